/*
 * Shows the guidance screen that follows adding a car. It relabels the bind button as completion,
 * hides the secondary link while keeping its space, and finishes on back, the link or the button.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;

/**
 * 添加车辆成功 用户添加胎压设备  添加设备的 指引页
 */

public class AddUserCarSucessActivity extends BaseActivity {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private Button mBtnBindDevice;
    private TextView mTvUnbindDevice;

    @Override
    public void initData() {

    }

    @Override
    protected void onViewClick(int viewId) {

        switch (viewId) {

            // Back and the link both close the screen.
            case R.id.iv_back:
            case R.id.tv_unbind_device:
                this.finish();
                break;

            // The button also only closes the screen.
            case R.id.btn_bind_device:
                this.finish();
                break;

        }

    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_user_car_sucess);
        mBtnBindDevice = (Button) findViewById(R.id.btn_bind_device);
        mTvUnbindDevice = (TextView) findViewById(R.id.tv_unbind_device);
        mBtnBindDevice.setText("添加完成");
        // INVISIBLE hides the link but keeps its layout space, unlike GONE.
        mTvUnbindDevice.setVisibility(View.INVISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mIvBack = (ImageView) findViewById(R.id.iv_back);

    }

    @Override
    public void initListener() {

        mIvBack.setOnClickListener(this);
        mBtnBindDevice.setOnClickListener(this);
        mTvUnbindDevice.setOnClickListener(this);

    }

}
