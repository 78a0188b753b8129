/*
 * Home screen that only routes: each of the four entry views opens one screen. The tyre entry
 * picks its target from the local database at click time, so devices added or removed elsewhere
 * change where it leads without this screen reloading.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.bugootpms.AddDeviceEntranceActivity;
import com.teldelia.ble.smartcar.activity.bugootpms.SelectDeviceActivity;
import com.teldelia.ble.smartcar.activity.me.MyBugooActivity;
import com.teldelia.greendao.daoUtils.GreenDaoUtils;

/**
 * 主界面: 胎压, 论坛, 助手, 我的 四个入口
 */
public class LeaderActivity extends BaseActivity {

    @Override
    public void initView() {
        // Runs first in BaseActivity.onCreate, so the views exist before initListener looks them
        // up.
        setContentView(R.layout.activity_leader);
    }

    @Override
    public void initListener() {
        findViewById(R.id.leader_tpms).setOnClickListener(this);
        findViewById(R.id.leader_forum).setOnClickListener(this);
        findViewById(R.id.leader_helper).setOnClickListener(this);
        findViewById(R.id.leader_me).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onViewClick(int viewId) {
        // Ids not listed fall through with no action.
        switch (viewId) {
            case R.id.leader_tpms:
                // 本地还没有设备时先去添加设备, 否则选择要查看的设备
                boolean noDevice = GreenDaoUtils.getInstance().getDaoSession().getTPMDeviceDetialDao().count() == 0;
                startActivity(new Intent(this, noDevice ? AddDeviceEntranceActivity.class : SelectDeviceActivity.class));
                break;
            case R.id.leader_forum:
                startActivity(new Intent(this, BuGooBBSActivity.class));
                break;
            case R.id.leader_helper:
                startActivity(new Intent(this, BuGooHelperActivity.class));
                break;
            case R.id.leader_me:
                startActivity(new Intent(this, MyBugooActivity.class));
                break;
        }
    }
}
