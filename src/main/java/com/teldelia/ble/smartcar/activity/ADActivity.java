/*
 * Shows a full-screen advertisement image, whose address comes from the launching intent, and
 * counts down before moving on to LeaderActivity. initData loads the image with Glide and starts a
 * one-second java.util.Timer. Each tick moves to the UI thread to lower the counter and relabel
 * the skip button, and the last tick opens LeaderActivity. Tapping the skip button goes straight
 * to LeaderActivity, while tapping the image opens ShowADActivity with the web address. Every exit
 * path cancels the shared timer and finishes this activity, so the countdown cannot navigate a
 * second time.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;

import java.util.Timer;
import java.util.TimerTask;

public class ADActivity extends BaseActivity {

    private Button mBtnJump;
    private ImageView mIvAD;
    private String mImageUrl;
    private String mWebUrl;
    private Intent mIntent;
    /**
     * One timer drives the countdown, and once it is cancelled it can take no new tasks.
     */
    private Timer timer  =new Timer();
    private int delayTime;

    @Override
    public void initData() {
        // Starts at 4, so the ticks at 1 s, 2 s and 3 s show 3, 2 and 1, and the tick at 4 s
        // reaches 0 and navigates.
        delayTime = 4;
        mIntent = getIntent();
        mImageUrl = mIntent.getStringExtra("AD_URL");
        mWebUrl = mIntent.getStringExtra("AD_WEB_URL");
        // 加载广告
        Glide.with(this)
                .load(mImageUrl)
                .dontTransform()
                .dontAnimate()
                .placeholder(getResources().getDrawable(R.mipmap.imag_load_default))
                .error(getResources().getDrawable(R.mipmap.imag_load_default))
                .into(mIvAD);
        // The first tick comes after one second, and it then repeats every second until cancel.
        timer.schedule(task, 1000,1000);
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer tasks run on the timer's background thread, so the button update and the
            // activity start are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    delayTime--;
                    if (delayTime > 0) {
                        mBtnJump.setText(delayTime +" 跳过");
                    } else {
                        timer.cancel();
                        Intent newIntent = new Intent(ADActivity.this, LeaderActivity.class);
                        startActivity(newIntent);
                        finish();
                    }
                }
            });
        }
    };

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.btn_jump:
                timer.cancel();
                Intent intent = new Intent(this, LeaderActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_ad:
                timer.cancel();
                Intent intent1 = new Intent(this, ShowADActivity.class);
                intent1.putExtra("AD_WEB_URL",mWebUrl);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_ad);
        mBtnJump = (Button) findViewById(R.id.btn_jump);
        mIvAD = (ImageView) findViewById(R.id.iv_ad);

    }

    @Override
    public void initListener() {
        mBtnJump.setOnClickListener(this);
        mIvAD.setOnClickListener(this);
    }
}
