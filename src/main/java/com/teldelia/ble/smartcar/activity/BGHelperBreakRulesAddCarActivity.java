package com.teldelia.ble.smartcar.activity;

import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;

/**
 * 违章登记添加车辆: 与 AddUserCarActivity 是同一个界面, 成功后以 101 返回刷新列表
 */
public class BGHelperBreakRulesAddCarActivity extends AddUserCarActivity {
}
