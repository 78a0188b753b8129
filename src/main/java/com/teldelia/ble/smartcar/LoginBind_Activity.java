/*
 * Binds an account to a third-party login that has already succeeded. The screen reads an openid
 * and a type code from its launching intent and checks the typed user name and the two password
 * fields. It then sends the name, the openid, the type and the MD5 of the password as a
 * Second_Login SOAP request tagged BIND_ACCOUNT. The reply arrives in RequestResponeCallBackFun,
 * and on status "y" it stores the user in the application object, saves a copy in the local users
 * table, returns result 20016 and closes.
 */
package com.teldelia.ble.smartcar;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.common.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 第三方登陆成功后绑定账号
 */
public class LoginBind_Activity extends BaseActivity {
    private EditText register_username_et;
    private EditText register_password_et;
    private EditText register_surepassword_et;
    private Button register_finish_btn;

    /**
     * Request type set on mRequest before the bind call and checked again in the reply, so only
     * the bind response is parsed as a user record.
     */
    public static final int BIND_ACCOUNT = 101;

    /**
     * Both are filled from the launching intent in initData; a missing type extra leaves -1, which
     * is sent unchanged in the request.
     */
    private String openid = "";
    private int type = -1;

    @Override
    public void initView() {
        register_username_et = (EditText) findViewById(R.id.register_username_et);
        register_password_et = (EditText) findViewById(R.id.register_password_et);
        register_surepassword_et = (EditText) findViewById(R.id.register_surepassword_et);
        register_finish_btn = (Button) findViewById(R.id.register_finish_btn);
    }

    @Override
    public void setListener() {
        register_finish_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the views are found by id inside it.
        setContentView(R.layout.activity_login_bind);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_finish_btn:
                // Checks run in order and stop at the first failure: empty name, empty password,
                // empty confirmation, then a mismatch; only when all pass is the request sent.
                if (TextUtils.isEmpty(register_username_et.getText().toString())) {
                    displayToast(R.string.user_name_cannot_be_empty);
                    return;
                }
                String etpassword = register_password_et.getText().toString();
                if (TextUtils.isEmpty(etpassword)) {
                    displayToast(R.string.reginputpwd);
                    return;
                }
                String etsurepassword = register_surepassword_et.getText().toString();
                if (TextUtils.isEmpty(etsurepassword)) {
                    displayToast(R.string.Password_cannot_be_empty2);
                    return;
                }
                // Exact, case-sensitive comparison, so "abc" and "abc " count as different and
                // block the request.
                if (!etpassword.equals(etsurepassword)) {
                    displayToast(R.string.Password_cannot_be_empty4);
                    return;
                }

                bindLogin();
                break;
        }
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean res) {
        switch (res.getResponeState()) {
            // In this branch the wait dialog is dismissed after handling, whatever the response
            // type or status turned out to be.
            case 10001:
                if (res.getResponeType() == BIND_ACCOUNT) {
                    String result = res.getResponeContent();
                    UserInfoBean userInfo = (UserInfoBean) new MyGjson(this, new TypeToken<UserInfoBean>() {
                    }.getType(), result, new UserInfoBean()).getObj();
                    // A null parse result or a missing status ends with no message; only "y"
                    // counts as success, and any other status shows the server's info text.
                    if (userInfo != null && userInfo.getStatus() != null) {
                        //登录或者注册成功
                        if (userInfo.getStatus().equals("y")) {
                            LogUtils.e("----用户信息----333----" + userInfo.toString());
                            ExampleApplication.getInstance().setmUserInfo(userInfo);
                            ExampleApplication.getInstance().setUserId(userInfo.getUserId());
                            // Result code 20016 tells the calling screen the bind succeeded; it is
                            // set before finish so it is delivered.
                            setResult(20016);
                            saveUserInfoToLocal(userInfo);
                            finish();
                        } else {
                            displayToast(userInfo.getInfo());
                        }
                    }

                }
                dismissWaitDialog();
                break;
            case 10002:
                dismissWaitDialog();
                Log.e("LoginBiedActivity", "net 错误-------------------");
                displayToast(R.string.network_error);
                break;
        }

    }

    @Override
    public void OnResponse(String result, int id) {

    }

    public void saveUserInfoToLocal(UserInfoBean ub) {

        // Any row with this user id is deleted before the insert, so the users table keeps one row
        // per id.
        String[] whereArgs = new String[]{ub.getUserId()};
        dbHandler.deleteData("users", "users_id" + "=?", whereArgs);
        ContentValues values = new ContentValues();
        values.put("users_id", ub.getUserId());
        // The stored login account comes from the application object, not from the name typed
        // here; the whole record is kept as its toString text with a millisecond timestamp.
        values.put("users_loginaccount", ExampleApplication.getInstance().getAccount());
        values.put("users_allinfo", ub.toString());
        values.put("recorddate", System.currentTimeMillis());

        dbHandler.insertData("users", null, values);

    }

    public void bindLogin() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("openid", openid);
        param.put("username", register_username_et.getText().toString());
        // Only the MD5 digest of the password is sent; the confirmation field serves just the
        // local match check.
        param.put("pwd", MD5Utils.MD5(register_password_et.getText().toString()));
        mRequest.setRequestResponeType(BIND_ACCOUNT);
        // The request type must be set before SoapRequest so the reply carries BIND_ACCOUNT; the
        // wait dialog stays up until RequestResponeCallBackFun dismisses it.
        mRequest.SoapRequest("Second_Login", param);
        showWaitDialog();
    }
}
