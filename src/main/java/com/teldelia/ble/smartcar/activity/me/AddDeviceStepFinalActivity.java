/*
 * Shows the final step of adding a device: the bind button is relabelled as a success message and
 * the underlined secondary link is hidden. Back, the button and the link each simply finish the
 * screen.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;

/**
 * 添加设备前往配对的 设备 最终步骤
 */

public class AddDeviceStepFinalActivity extends BaseActivity {

    private ImageView mIvBack;
    private Button mBtnBindCar;
    private Intent mAddCarIntent;
    private TextView mTvUnBindNow;

    @Override
    public void initData() {
    }

    @Override
    protected void onViewClick(int viewId) {

        switch (viewId) {

            // All three click targets just close this screen.
            case R.id.iv_back:
            case R.id.btn_bind_car:
            case R.id.tv_unbind_car:
                finish();
                break;
        }

    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_device_step_final);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnBindCar = (Button) findViewById(R.id.btn_bind_car);
        mBtnBindCar.setText("添加成功");
        mTvUnBindNow = (TextView) findViewById(R.id.tv_unbind_car);
        // 设置下划线

        mTvUnBindNow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        mTvUnBindNow.getPaint().setAntiAlias(true);

        mTvUnBindNow.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

        mIvBack.setOnClickListener(this);
        mBtnBindCar.setOnClickListener(this);
        mTvUnBindNow.setOnClickListener(this);

    }

}
