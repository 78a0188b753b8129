/*
 * Reuses the add-car form from its parent. initData fills the form from the car in the intent and
 * locks the frame-number field. command() switches the parent's save to "update".
 */
package com.teldelia.ble.smartcar.activity.me;

import com.teldelia.greendao.entity.UserCarDetial;

/**
 * 车辆详情: 显示 USER_CAR_DETIAL 的车辆, 可核对修改后通过 /info-car "update" 保存。
 * 车架号是车辆的标识, 不能修改。INTENT_TAG 为 QUERY_TRAFFIC_RESULT_ERROR 时来自违章查询的核对。
 */
public class CarDetialActivity extends AddUserCarActivity {

    @Override
    public void initData() {
        super.initData();
        UserCarDetial car = getIntent().getParcelableExtra("USER_CAR_DETIAL");
        // With no car in the intent the form stays as the parent left it, but the frame number is
        // still locked.
        if (car != null) {
            show(car);
        }
        mEtCarcode.setEnabled(false);
        mTitleBar.setTitle_text("QUERY_TRAFFIC_RESULT_ERROR".equals(getIntent().getStringExtra("INTENT_TAG"))
                ? "核对车辆信息" : "车辆详情");
    }

    @Override
    protected String command() {
        return "update";
    }
}
