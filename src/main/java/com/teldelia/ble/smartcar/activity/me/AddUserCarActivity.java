/*
 * Car form screen. initData loads the saved account ids, the province and brand pickers fill their
 * labels through setValue and onActivityResult, and save assembles the plate and codes, posts
 * them, and closes only on a success reply. Subclasses reuse the layout and flow by overriding
 * command and calling show to prefill an existing car.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserCarsDetialReq;
import com.teldelia.ble.smartcar.CarBandChooseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.BGHelperBreakRulesActivity;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.view.ProvinceJCChooseDialog;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.greendao.entity.UserCarDetial;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.AppTitleBar;

import org.json.JSONObject;

/**
 * 添加车辆: 昵称、车牌 (省份简称 + 号码)、车架号、发动机号、品牌, 通过 /info-car "add" 上传。
 * 成功后以 101 返回, 违章查询车辆列表据此刷新。
 */
public class AddUserCarActivity extends BaseActivity implements Interface.CommonValueCallBk {
    /**
     * Request code for the brand picker. onActivityResult ignores every other code.
     */
    private static final int REQUEST_BRAND = 1;
    protected TextView mTvPlateProvince;
    protected TextView mTvBrand;
    protected EditText mEtNickname;
    protected EditText mEtPlate;
    protected EditText mEtCarcode;
    protected EditText mEtEnginecode;
    protected AppTitleBar mTitleBar;
    /**
     * Never null after initData. If parsing yields null, an empty object stands in, and save sends
     * whatever a fresh UserBugooIdRes holds.
     */
    private UserBugooResSer.UserBugooIdRes mIds;

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_user_car);
        mTitleBar = (AppTitleBar) findViewById(R.id.titlebar);
        mTvPlateProvince = (TextView) findViewById(R.id.tv_plate_province);
        mTvBrand = (TextView) findViewById(R.id.tv_car_brand);
        mEtNickname = (EditText) findViewById(R.id.et_car_nickname);
        mEtPlate = (EditText) findViewById(R.id.et_car_plate);
        mEtCarcode = (EditText) findViewById(R.id.et_carcode);
        mEtEnginecode = (EditText) findViewById(R.id.et_enginecode);
    }

    @Override
    public void initListener() {
        mTvPlateProvince.setOnClickListener(this);
        mTvBrand.setOnClickListener(this);
        findViewById(R.id.btn_save_car).setOnClickListener(this);
        // Finishing through the back title button calls no setResult, so the caller gets
        // RESULT_CANCELED and does not refresh.
        mTitleBar.setOnTitleClickListener(new AppTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void initData() {
        mIds = FastJsonUtils.json2Object(SPUtils.getString(this, "user_bugooid_detial"), UserBugooResSer.UserBugooIdRes.class);
        if (mIds == null) {
            mIds = new UserBugooResSer.UserBugooIdRes();
        }
    }

    @Override
    protected void onViewClick(int viewId) {
        if (viewId == R.id.tv_plate_province) {
            ProvinceJCChooseDialog dialog = new ProvinceJCChooseDialog(this, R.style.MyFullDialog);
            dialog.setValueCallBK(this);
            dialog.show();
        } else if (viewId == R.id.tv_car_brand) {
            startActivityForResult(new Intent(this, CarBandChooseActivity.class), REQUEST_BRAND);
        } else if (viewId == R.id.btn_save_car) {
            save();
        }
    }

    @Override
    public void setValue(Object value, int action) {
        // Only action 30004 with a non-empty value updates the province. The casts require that
        // value to be a String.
        if (action == 30004 && !StringUtils.isEmpty((String) value)) {
            mTvPlateProvince.setText((String) value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the brand screen must return an Intent carrying a
        // brand extra whenever it reports RESULT_OK.
        if (requestCode == REQUEST_BRAND && resultCode == RESULT_OK) {
            mTvBrand.setText(data.getStringExtra("brand"));
        }
    }

    /** "add" for a new car, "update" in the car detail screen */
    protected String command() {
        return "add";
    }

    private void save() {
        // Whatever the province label shows is prepended. For example, label 京 with input " ab123
        // " gives 京AB123.
        String plate = mTvPlateProvince.getText().toString() + mEtPlate.getText().toString().trim().toUpperCase();
        String carcode = mEtCarcode.getText().toString().trim().toUpperCase();
        String enginecode = mEtEnginecode.getText().toString().trim().toUpperCase();
        // The typed plate is checked before the province is added. Nickname and brand are
        // optional.
        if (mEtPlate.getText().toString().trim().isEmpty() || carcode.isEmpty() || enginecode.isEmpty()) {
            ToastUtils.showShort(this, getString(R.string.car_info_required));
            return;
        }
        String nickname = mEtNickname.getText().toString().trim();
        // An empty nickname falls back to the full plate. The null arguments leave those car
        // fields out of the request's values.
        UserCarsDetialReq req = new UserCarsDetialReq(command(), String.valueOf(mIds.getBugooid()), mIds.getToken(), carcode,
                nickname.isEmpty() ? plate : nickname, mTvBrand.getText().toString(), null, null, null, null, enginecode, plate,
                null, null, null);
        new JsonObjectGzip(this);
        JsonObjectGzip.post("http://bugoo.example:8888/info-car", req, "user_cars", new VolleyCallBackInterface<JSONObject>() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // optString turns a JSON boolean true into "true", so both a boolean and a string
                // true count as success.
                if ("true".equals(response.optString("success"))) {
                    ToastUtils.showShort(AddUserCarActivity.this, getString(R.string.car_saved));
                    // Result 101 makes the list screen reload. A failure reply keeps the form open
                    // for another try.
                    setResult(BGHelperBreakRulesActivity.HELPER_GETUSERCAR_LIST);
                    finish();
                } else {
                    ToastUtils.showShort(AddUserCarActivity.this, getString(R.string.car_save_failed));
                }
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // On network errors the screen stays open with the entered values.
                ToastUtils.showShort(AddUserCarActivity.this, getString(R.string.network_error));
            }
        });
    }

    /** fills the form with a car, for the detail screen */
    protected void show(UserCarDetial car) {
        // A null plate is treated as empty and leaves the province label and plate field
        // unchanged.
        String plate = car.getPlate() == null ? "" : car.getPlate();
        if (!plate.isEmpty()) {
            // The first character is the province abbreviation and the rest is the number, so
            // 京AB123 splits into 京 and AB123, the reverse of save.
            mTvPlateProvince.setText(plate.substring(0, 1));
            mEtPlate.setText(plate.substring(1));
        }
        mEtNickname.setText(car.getNickname());
        mEtCarcode.setText(car.getCarcode());
        mEtEnginecode.setText(car.getEnginecode());
        mTvBrand.setText(car.getBrand());
    }
}
