/*
 * Collects a new password twice and submits its MD5 hash, choosing the endpoint from the Jump_Tag
 * extra. The forgot-password flow posts a change-password request with the bugooid and token from
 * the intent. Any other tag posts a check-in request with only the bugooid and the hash. initData
 * must run before a click so mJumpTag, mBugooid and mToken are loaded. Both paths share submit,
 * which finishes on a "true" success and otherwise shows a one-button dialog.
 */
package com.teldelia.ble.smartcar.activity.registerandlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.ChangeUserIPReq;
import com.teldelia.bean.RegisterReq;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.common.constant.UrlContants;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AlertDialog;

import org.json.JSONObject;

/**
 * 设置密码: 注册时提交到注册接口, 忘记密码时提交到修改密码接口
 */
public class ConfirmPasswordActivity extends BaseActivity {
    private EditText mEtPsd;
    private EditText mEtPsdConfirm;
    /**
     * Selects the flow: only the exact value 忘记密码 means reset, and anything else, including null,
     * means registration.
     */
    private String mJumpTag;
    /**
     * Defaults to 0 when the intent has no bugooid extra, and that 0 is then sent as is.
     */
    private int mBugooid;
    private String mToken;

    @Override
    public void initView() {
        setContentView(R.layout.activity_confirm_password);
        mEtPsd = (EditText) findViewById(R.id.et_password);
        mEtPsdConfirm = (EditText) findViewById(R.id.et_password_confirm);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mJumpTag = getIntent().getStringExtra("Jump_Tag");
        mBugooid = getIntent().getIntExtra("bugooid", 0);
        mToken = getIntent().getStringExtra("token");
        if ("忘记密码".equals(mJumpTag)) {
            ((TextView) findViewById(R.id.tv_title)).setText("重置密码");
        }
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == R.id.iv_back) {
            finish();
            return;
        }
        // Both fields are trimmed before comparing, so leading or trailing spaces neither count
        // toward the password nor cause a mismatch.
        String password = mEtPsd.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            showCustomDialog("请输入密码");
        } else if (!password.equals(mEtPsdConfirm.getText().toString().trim())) {
            showCustomDialog("两次输入的密码不一致");
        } else if ("忘记密码".equals(mJumpTag)) {
            // Only the MD5 of the password goes into either request body; the plain text is not
            // sent.
            submit(UrlContants.CHANGEPSD, new ChangeUserIPReq(mBugooid, mToken, MD5Utils.MD5(password), -1, ""));
        } else {
            submit(UrlContants.USER_CHECKIN, new RegisterReq(String.valueOf(mBugooid), null, null, MD5Utils.MD5(password), null));
        }
    }

    /**
     * Generic over the body type so both request classes share one callback; confirm_password is
     * passed along as the request tag.
     */
    private <T> void submit(String url, T body) {
        new JsonObjectGzip(this);
        JsonObjectGzip.post(url, body, "confirm_password", new VolleyCallBackInterface<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject object) {
                // A missing success key reads as "" and takes the failure branch, which keeps the
                // screen open so the user can retry.
                if ("true".equals(object.optString("success"))) {
                    Toast.makeText(ConfirmPasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showCustomDialog("密码设置失败，请稍后再试");
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                showCustomDialog("网络异常，请检查网络");
            }
        });
    }

    /**
     * The 好 button's listener is empty, so the dialog only informs and the screen stays as it was.
     */
    private void showCustomDialog(String msg) {
        new AlertDialog(this).builder().setMsg(msg).setNegativeTextSize(16)
                .setNegativeTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
                .setNegativeButton("好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
}
