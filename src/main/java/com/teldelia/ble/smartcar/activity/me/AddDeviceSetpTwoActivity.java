/*
 * Runs the second step: it shows pairing instructions, with a different image and text for one
 * device type. On Next, it opens the matching third-step screen if Bluetooth is on, passing the
 * device type along. If Bluetooth is off or the device has no adapter, a dialog offers the system
 * enable request. A successful enable then continues the same way in onActivityResult.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.a1s.AddA1sSetpThreeActivity;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.widget.AlertDialog;

/**
 * 添加设备前往配对的 设备 步骤2
 */

public class AddDeviceSetpTwoActivity extends BaseActivity {

    /**
     * 蓝牙管理
     */
    private BluetoothManager mBluetoothManager;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ImageView mIvBack;
    private TextView mTvNext;
    private Intent mAddIntent;
    private Intent mIntent;
    private String mDeviceType;
    private ImageView imageShow;
    private TextView tv_tips_two;
    private TextView tv_tips_one;
    /**
     * The request code that onActivityResult matches to recognise the Bluetooth enable result.
     */
    private final static int REQUEST_ENABLE_BT = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 打开蓝牙开关 跳转到 下一个页面
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {

            LogUtils.d("打开蓝牙成功");

            // Uses the same routing as Next: types containing FreeGo2 go to
            // AddA1sSetpThreeActivity, and all others go to AddDeviceSetpThreeActivity.
            mAddIntent = new Intent(this, mDeviceType.contains("FreeGo2") ? AddA1sSetpThreeActivity.class : AddDeviceSetpThreeActivity.class);
            mAddIntent.putExtra("USER_DEVICE_TYPE", mDeviceType);
            startActivity(mAddIntent);
            finish();
        }

    }

    @Override
    public void initData() {

        mIntent = getIntent();
        mDeviceType = mIntent.getStringExtra("USER_DEVICE_TYPE");
        // Uses the views found in initView, so those must already be set. This check needs an
        // exact match, while routing uses contains.
        if (mDeviceType.equals("FreeGo2")) {
            imageShow.setImageResource(R.mipmap.ab2_pic);
            tv_tips_two.setText(getResources().getString(R.string.add_g1s_info));
            tv_tips_one.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onViewClick(int viewId) {

        switch (viewId) {
            // 返回上一页
            case R.id.iv_back:
                finish();
                break;
            // 前往下一个页面
            case R.id.tv_next_step:

                // 在 ui activity 中 获取 各个 管理者对象
                mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                // ble -----判断蓝牙设备是否打开
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                // 判断当前连接设备 的 蓝牙是否开闭
                if (!(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())) {
                    if (mDeviceType.contains("FreeGo2")) {
                        mAddIntent = new Intent(this, AddA1sSetpThreeActivity.class);
                    } else {
                        mAddIntent = new Intent(this, AddDeviceSetpThreeActivity.class);
                    }
                    mAddIntent.putExtra("USER_DEVICE_TYPE", mDeviceType);
                    startActivity(mAddIntent);
                    finish();
                }
                // 未打开蓝牙开关 打开
                else {

                    new AlertDialog(AddDeviceSetpTwoActivity.this).builder().setMsg("打开蓝牙来允许 胎压助手 连接到配件").setNegativeTextClor(getResources().getColor(R.color.text_color_pure_nine)).setNegativeTextSize(16).setNegativeButton("取消", new View.OnClickListener() {

                        // Cancel runs no extra code.
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule)).setPositiveTextSize(16).setPositiveButton("打开", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            BluetoothAdapter adapter = mBluetoothAdapter;
                            // The user's answer arrives in onActivityResult with
                            // REQUEST_ENABLE_BT.
                            Intent intentOpenBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(intentOpenBluetooth, REQUEST_ENABLE_BT);

                        }
                    }).show();
                }
        }
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_add_device_step_two);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvNext = (TextView) findViewById(R.id.tv_next_step);
        imageShow = (ImageView) findViewById(R.id.imageShowId);
        tv_tips_two = (TextView) findViewById(R.id.tv_tips_two);
        tv_tips_one = (TextView) findViewById(R.id.tv_tips_one);
    }

    @Override
    public void initListener() {

        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

    }

}
