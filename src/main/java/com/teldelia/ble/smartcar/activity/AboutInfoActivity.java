/*
 * Shows the about-information screen, with the app version, links that open the official site and
 * a microblog page through ACTION_VIEW, the user-agreement dialog and a feedback screen. onClick
 * routes clicks on all five views by view id. Fast repeated taps on the logo open a password
 * dialog, which starts ProjectActivity when the entered text matches a fixed string. The network
 * callbacks do nothing.
 */
package com.teldelia.ble.smartcar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.ProjectActivity;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.ble.smartcar.view.UserAgreementDialog;
import com.teldelia.common.utils.ToastUtils;

public class AboutInfoActivity extends BaseActivity {

    private RelativeLayout helpandback_rl = null;
    private TextView guanwang_tv, accept_tv, weibo_tv, version;
    private ImageView mIvLogo;

    /**
     * Number of logo taps in a row, each less than 1000 ms after the one before.
     */
    private int count = 0;
    private long mCurrentTimeMillis;
    /**
     * Time of the previous logo tap; it starts at 0, so the first tap always resets count.
     */
    private long mOldTimeMillis;

    private int REQUEST_CODE = 100;
    private UserAgreementDialog agreementDialog;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_info);
        init();
    }


    @Override
    public void initView() {

        this.helpandback_rl = (RelativeLayout) findViewById(R.id.helpandback_rl);
        this.guanwang_tv = (TextView) findViewById(R.id.guanwang_tv);
        accept_tv = (TextView) findViewById(R.id.accept_tv);
        weibo_tv = (TextView) findViewById(R.id.weibo_tv);
        version = (TextView) findViewById(R.id.version);
        // Puts a V before the version name, so 1.2.0 shows as V1.2.0.
        version.setText("V" + CommonUtils.getAppVersionName(this));
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
    }

    @Override
    public void setListener() {
        this.helpandback_rl.setOnClickListener(this);
        this.guanwang_tv.setOnClickListener(this);
        accept_tv.setOnClickListener(this);
        weibo_tv.setOnClickListener(this);
        mIvLogo.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpandback_rl:
                startActivity(new Intent(AboutInfoActivity.this,
                        FeedbackActivity.class));
                break;

            case R.id.guanwang_tv:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse("http://www.vendor.example"));
                startActivity(intent2);
                break;

            case R.id.accept_tv:
                // The dialog is created on first use and reused on later taps.
                if (agreementDialog == null) {
                    agreementDialog = new UserAgreementDialog(this);
                }
                agreementDialog.show();
                break;
            case R.id.weibo_tv:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://weibo.com/u/0000000000"));
                startActivity(intent);
                break;
            case R.id.iv_logo:
                // 连续快速点击logo后弹出工程模式密码输入框
                mCurrentTimeMillis = System.currentTimeMillis();
                // Tap 1 resets count to 0, and taps 2 to 6, each within a second, raise it to 5,
                // so the dialog first appears on the sixth tap. Further quick taps keep count at 5
                // or more and show another dialog each time.
                if (mCurrentTimeMillis - mOldTimeMillis < 1000) {
                    count++;
                } else {
                    count = 0;
                }
                // This is updated on every tap, so the gap is measured between neighbouring taps,
                // not from the first tap.
                mOldTimeMillis = mCurrentTimeMillis;
                if (count >= 5) {
                    final EditText et = new EditText(this);
                    // Removes the EditText's underline background inside the dialog.
                    et.setBackground(null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle("请输入工程模式密码").setView(et)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The comparison is exact and case-sensitive; a wrong entry
                                    // only shows a toast, and the dialog closes either way.
                                    if (et.getText().toString().equals("ENGINEERING_PASSWORD")) {
                                        Intent intent = new Intent(AboutInfoActivity.this, ProjectActivity.class);
                                        AboutInfoActivity.this.startActivity(intent);
                                    } else {
                                        ToastUtils.showShort(AboutInfoActivity.this, "请输入正确的工程密码");
                                    }
                                }
                            });
                    // A null listener just dismisses the dialog.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void OnResponse(String response, int requestCode) {

    }


    @Override
    public void RequestResponeCallBackFun(RequestResponeBean rp_Bean) {

    }
}
