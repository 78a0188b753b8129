package com.teldelia.ble.smartcar.activity;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;

/**
 * 主界面: 胎压, 论坛, 助手, 我的 四个入口
 */
public class LeaderActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_leader);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onViewClick(int viewId) {
    }
}
