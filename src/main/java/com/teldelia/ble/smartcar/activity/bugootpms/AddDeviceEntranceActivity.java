/*
 * Entry screen for adding a device. The add button and the three feature tiles (real-time, log,
 * setting) all lead to SelectDeviceTypeActivity. The add button goes there directly. Each tile
 * first shows a dialog asking the user to add a device, and only the dialog's positive button goes
 * on. In both paths this screen finishes right after starting the next one, so pressing back never
 * returns to it.
 */
package com.teldelia.ble.smartcar.activity.bugootpms;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.me.addstep.SelectDeviceTypeActivity;
import com.teldelia.widget.AlertDialog;
import com.teldelia.widget.AppTitleBar;

/**
 * 添加设备信息入口页面
 */
public class AddDeviceEntranceActivity extends BaseActivity {
    /**
     * 添加设备
     */
    private TextView mTvAddDevice;
    /**
     * title标题
     */
    private AppTitleBar mTitle;
    private LinearLayout mLlRealTime;
    private LinearLayout mLlLog;
    private LinearLayout mLlSetting;
    private Intent mSelectDeviceIntent;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById lookups below, or they would find
        // nothing. initListener relies on all five fields being filled here.
        setContentView(R.layout.activity_add_deivce_entrance);
        mTitle = (AppTitleBar) findViewById(R.id.titlebar);
        mTvAddDevice = (TextView) findViewById(R.id.tv_add_device);
        mLlRealTime = (LinearLayout) findViewById(R.id.ll_realtime);
        mLlLog = (LinearLayout) findViewById(R.id.ll_log);
        mLlSetting = (LinearLayout) findViewById(R.id.ll_setting);
    }

    @Override
    public void initListener() {
        // Only the left title button does anything: it closes this screen. The right one is left
        // empty.
        mTitle.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                AddDeviceEntranceActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The activity itself is the click listener for these four views, and their ids are
        // exactly the cases handled in onViewClick.
        mTvAddDevice.setOnClickListener(this);
        mLlRealTime.setOnClickListener(this);
        mLlLog.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.tv_add_device:
                //选择要添加的设备
                mSelectDeviceIntent = new Intent(AddDeviceEntranceActivity.this, SelectDeviceTypeActivity.class);
                // The selection screen is started before this one finishes, so it replaces this
                // entry screen in the back stack.
                startActivity(mSelectDeviceIntent);
                AddDeviceEntranceActivity.this.finish();
                break;

            // All three tiles fall through to one branch. Without a device none of them opens its
            // feature; each only shows the same prompt.
            case R.id.ll_realtime:
            case R.id.ll_log:
            case R.id.ll_setting:
                //没有设备时，先提示用户添加设备
                new AlertDialog(AddDeviceEntranceActivity.this).builder()
                        .setMsg("添加设备后，开启完整功能")
                        .setNegativeTextSize(16)
                        .setNegativeTextClor(getResources().getColor(R.color.text_color_pure_nine))
                        .setNegativeButton("稍后", new View.OnClickListener() {
                            // Choosing later does nothing further, and the user stays on this
                            // entry screen.
                            @Override
                            public void onClick(View v) {
                                //啥也不做
                            }
                        })
                        .setPositiveTextSize(16)
                        .setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
                        .setPositiveButton("去添加", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //选择要添加的设备
                                mSelectDeviceIntent = new Intent(AddDeviceEntranceActivity.this, SelectDeviceTypeActivity.class);
                                // This is the same start-then-finish sequence as the add button,
                                // so both paths leave the back stack in the same state.
                                startActivity(mSelectDeviceIntent);
                                AddDeviceEntranceActivity.this.finish();
                            }
                        })
                        .show();
                break;
        }
    }
}
