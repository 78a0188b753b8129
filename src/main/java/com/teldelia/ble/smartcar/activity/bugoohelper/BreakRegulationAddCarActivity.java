package com.teldelia.ble.smartcar.activity.bugoohelper;

import com.teldelia.ble.smartcar.activity.me.AddUserCarActivity;

/**
 * 违章查询添加车辆: 与 AddUserCarActivity 是同一个界面
 */
public class BreakRegulationAddCarActivity extends AddUserCarActivity {
}
