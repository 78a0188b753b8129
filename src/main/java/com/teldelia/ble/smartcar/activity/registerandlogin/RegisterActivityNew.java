/*
 * Drives a single screen in three modes, chosen by the "Jump_Tag" extra: register ("下一步",
 * agreement shown), reset password ("忘记密码") and bind a third-party account to a phone
 * ("login_third"). The id field takes a phone number or email. "获取验证码" checks the format and
 * requests a code by SMS or email, then starts a 60-second lockout on the button. "下一步" posts the
 * id and code for checking. A good check either binds the third-party account or opens
 * ConfirmPasswordActivity with the returned bugooid and token. Each failure is shown through
 * showCustomDialog.
 */
package com.teldelia.ble.smartcar.activity.registerandlogin;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.BugooIDBean;
import com.teldelia.bean.ChangeUserIPReq;
import com.teldelia.bean.InspectVerCodeReq;
import com.teldelia.bean.InspectVerCodeRes;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.view.UserAgreementDialog;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.volley.volleyrequest.JsonObjectRequestNative;
import com.teldelia.widget.AlertDialog;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号/邮箱 注册Activity
 */
public class RegisterActivityNew extends BaseActivity {

    private TextView      mTvNextStep;  // 下一步
    private TextView      mTvLogin;     // 密码登陆
    private TextView      mTvTitle;      // Title
    private TextView      mTvGetCode;   // 获取验证码
    private TextView      mTvUserProtocl;  // 用户使用条约和隐私政策
    private ImageView     mIvPsdClear;  //  验证码编辑框内容清除
    private ImageView     mIvIdClear;  //  手机号编辑框内容清除
    private ImageView     mIvBack;
    private EditText      mEtId;        // 手机号/邮箱输入编辑框
    private EditText      mEtPsd;       // 验证码输入编辑框
    /**
     * Trimmed copies of the two inputs, refreshed from the EditTexts on each button press rather
     * than kept in sync while typing.
     */
    private String        mUserID;
    private String        mVerCode;
    private CheckBox      mCbUserProtocl;   // 是否同意用户条约
    private Intent        mIntent;
    /**
     * Mode selector read once in initData; later branches compare it with "忘记密码" and
     * "login_third", and any other value, null included, means plain registration.
     */
    private String        mJumpTag;
    private UserAgreementDialog agreementDialog;
    private LinearLayout mLlUserProtocl;
    /**
     * Gate checked before verifying the code; the checkbox updates it in registration mode, and
     * the other two modes set it true because the agreement row is hidden there.
     */
    private Boolean agreeProtocl = false;
    private InspectVerCodeReq mInspectVerCodeReq;
    /**
     * Holds the "success" field of the code-check reply, compared against the string "true".
     */
    private String            mSuccessTag;
    /**
     * Third-party login type and id, passed into ChangeUserIPReq in bind mode; the type defaults
     * to -1 when the extra is absent.
     */
    private int               mThirdType;
    private String            mThirdID;

    /**
     * Inflates the layout and looks up every view used later; the listeners and initData need
     * these fields filled first.
     */
    @Override
    public void initView() {

        setContentView(R.layout.activity_register_new);
        mTvNextStep         = (TextView) findViewById(R.id.tv_next_step);
        mTvLogin            = (TextView) findViewById(R.id.tv_login);
        mTvTitle            = (TextView) findViewById(R.id.tv_title);
        mTvGetCode          = (TextView) findViewById(R.id.tv_get_ver_code);
        mTvUserProtocl      = (TextView) findViewById(R.id.tv_user_protocl);
        mIvPsdClear = (ImageView) findViewById(R.id.iv_psd_clear);
        mIvIdClear = (ImageView) findViewById(R.id.iv_id_clear);
        mIvBack             = (ImageView) findViewById(R.id.iv_back);


        mEtId               = (EditText) findViewById(R.id.et_id);
        mEtPsd              = (EditText) findViewById(R.id.et_password);
        mCbUserProtocl      = (CheckBox) findViewById(R.id.cb_user_protocl);
        mLlUserProtocl      = (LinearLayout) findViewById(R.id.ll_user_protocl);



    }

    @Override
    public void initListener() {
        // Each view registered with this is handled by its id in the switch of onViewClick.
        mTvNextStep.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mIvIdClear.setOnClickListener(this);
        mIvPsdClear.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvUserProtocl.setOnClickListener(this);
        // Mirrors the checkbox state into agreeProtocl on each click, so the flag follows the box
        // only in registration mode, the one mode where the box is visible.
        mCbUserProtocl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbUserProtocl.isChecked()){
                    agreeProtocl = true;
                }else {
                    agreeProtocl = false;
                }
            }
        });

            mEtPsd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Shows the clear icon of the code field when the text passed to the callback
                    // is non-empty and hides it otherwise; the icon's click handler empties the
                    // field.
                    if (!TextUtils.isEmpty(s)){
                        mIvPsdClear.setVisibility(View.VISIBLE);
                    }else {
                        mIvPsdClear.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        // Same toggle for the clear icon of the id field.
        mEtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!TextUtils.isEmpty(s)){
                    mIvIdClear.setVisibility(View.VISIBLE);
                }else {
                    mIvIdClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void initData() {
        // Reads the mode and third-party extras, then sets the title, the button text and the
        // visibility of the agreement row and login link to match.
        mIntent = getIntent();
        mJumpTag = mIntent.getStringExtra("Jump_Tag");
        mThirdType = mIntent.getIntExtra("third_type",-1);
        mThirdID = mIntent.getStringExtra("third_id");
        if ("忘记密码".equals(mJumpTag)){
            // Forgot-password mode hides the agreement row, so the flag is forced true or "下一步"
            // could never pass the agreement check.
            agreeProtocl = true;
            mLlUserProtocl.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.GONE);
            mTvTitle.setText("重置密码");
            mTvNextStep.setText("下一步");

        }else if ("login_third".equals(mJumpTag)) {
            agreeProtocl = true;
            mLlUserProtocl.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.GONE);
            mTvTitle.setText("绑定手机号");
            mTvNextStep.setText("绑定");
        }else {
            mLlUserProtocl.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.VISIBLE);
            mTvTitle.setText("注册");
            mTvNextStep.setText("下一步");
        }
        // Builds the agreement link from two string resources, the first in grey and the second in
        // blue, in one TextView.
        mTvUserProtocl.setText(Html.fromHtml("<font color='#666666'>"+getResources().getString(R.string.accept_part1)+"</font>"+"<font color='#13b6f1'>"+getResources().getString(R.string.accept_part2)+"</font>"));
    }


    @Override
    protected void onViewClick(int resId) {
        switch (resId){
            case R.id.tv_next_step:
                // Checks run in order: id empty, then code empty, then agreement; only the first
                // failing check shows a dialog.
                mUserID = mEtId.getText().toString().trim();
                mVerCode = mEtPsd.getText().toString().trim();
                // 1.检查手机号
                if (StringUtils.isEmpty(mUserID)){
                    showCustomDialog("请输入手机号/邮箱");
                }else if (StringUtils.isEmpty(mVerCode)){  // 检查验证码
                    showCustomDialog("请输入验证码");
                }else if (!agreeProtocl){
                    showCustomDialog("请同意使用条款和隐私政策");
                }else {
                    mInspectVerCodeReq =  new InspectVerCodeReq(mUserID,mVerCode);
                    // The instance is discarded; only the static post call below is used.
                    new JsonObjectGzip(getApplicationContext());
                    // Posts the id and code; the reply decides between binding, moving on to
                    // password confirmation, or the "验证码有误" dialog.
                    JsonObjectGzip.post("http://api.example:8888/register-sms", mInspectVerCodeReq, "inspect-vercode", new VolleyCallBackInterface<JSONObject>() {
                        private BugooIDBean mBugooIDBean;
                        private InspectVerCodeRes mInspectVerCodeRes;
                        private ChangeUserIPReq mChangeUserIPReq;

                        @Override
                        public void onSuccessResponse(JSONObject object) {
                            LogUtils.e("验证验证码正确---------"+object.toString());
                            try {
                                // A JSONException here, such as a missing "success" field, is only
                                // printed, so the user sees no dialog.
                                mSuccessTag = (String) object.get("success");
                                if ("true".equals(mSuccessTag)){
                                    mInspectVerCodeRes = FastJsonUtils.json2Object(object.toString(),InspectVerCodeRes.class);
                                    // The first entry of the returned list supplies the bugooid
                                    // and token used by both following branches.
                                    mBugooIDBean = mInspectVerCodeRes.getList().get(0);
                                    if ("login_third".equals(mJumpTag)){
                                        // In bind mode the request carries bugooid, token, an
                                        // empty string, the third-party type and the third-party
                                        // id, in that order.
                                        mChangeUserIPReq = new ChangeUserIPReq(mBugooIDBean.getBugooid(), mBugooIDBean.getToken(), "", mThirdType, mThirdID);
                                        LogUtils.e("-------------"+mChangeUserIPReq.toString());
                                        new JsonObjectGzip(RegisterActivityNew.this);
                                        JsonObjectGzip.post("http://api.example:8888/modify-account", mChangeUserIPReq, "third_bind", new VolleyCallBackInterface<JSONObject>() {
                                            String mSuccesTag;
                                            @Override
                                            public void onSuccessResponse(JSONObject object) {
                                                try {
                                                    mSuccesTag = (String) object.get("success");
                                                    if ("true".equals(mSuccesTag)){
                                                        LogUtils.w("绑定三方成功----请求服务器成功");
                                                        // Binding succeeded, so the screen closes and the
                                                        // user returns to the screen that started it.
                                                        finish();
                                                    }else {
                                                        LogUtils.w("绑定三方失败----请求服务器成功");
                                                        showCustomDialog("绑定失败，请重试");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onErrResponse(VolleyError error) {
                                                LogUtils.w("绑定三方失败");
                                                showCustomDialog("绑定失败，请重试");
                                            }
                                        });

                                    }else {
                                        // Registration and reset both continue in
                                        // ConfirmPasswordActivity, which gets the mode, bugooid
                                        // and token; finish removes this screen from the back
                                        // stack.
                                        Intent intent = new Intent(RegisterActivityNew.this, ConfirmPasswordActivity.class);
                                        intent.putExtra("Jump_Tag",mJumpTag);
                                        intent.putExtra("bugooid",mBugooIDBean.getBugooid());
                                        intent.putExtra("token",mBugooIDBean.getToken());
                                        startActivity(intent);
                                        finish();
                                    }

                                }else {
                                    showCustomDialog("验证码有误，请核对");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrResponse(VolleyError error) {
                            // A network or server error shows the same message as a wrong code.
                            showCustomDialog("验证码有误，请核对");
                        }
                    });
                }
                break;
            case R.id.tv_get_ver_code:
                mUserID = mEtId.getText().toString().trim();
                String mUrl;
                String mFrontKey;
                String mRuleKey;
                // 判断手机号/邮箱是否有误
                if (StringUtils.isEmpty(mUserID)){
                   // Bind mode asks for a phone number only, while the other modes accept a phone
                   // number or an email.
                   if("login_third".equals(mJumpTag)){
                       showCustomDialog("请输入手机号");
                   }else {
                       showCustomDialog("请输入手机号/邮箱");
                   }

                    // 1.2 手机号/邮箱格式有误，提示重新输入
                }else if(!Pattern.matches("(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$", mUserID) && !Pattern.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", mUserID)){
                    if("login_third".equals(mJumpTag)){
                        showCustomDialog("手机号有误，请核对");
                    }else {
                        showCustomDialog("手机号/邮箱有误，请核对");
                    }

                    // 1.3 手机号/邮箱填写正确，向服务器请求验证码
                }else {
                    // The lockout starts and the button is disabled before the request is sent, so
                    // a failed request still leaves the button locked until the countdown ends.
                    mCountDownTimer.start();
                    mTvGetCode.setEnabled(false);
                    // 获取短信,发送网络请求到服务器获取验证码
                    if (Pattern.matches("(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$",mUserID)){   // 1.3.1 手机号
                        mUrl = "http://api.example:8888/getverfication-sms";
                        mFrontKey = "phonenumber";
                    }else {
                        // 1.3.2 获取邮箱验证码，发送网络请求到服务器获取验证码
                        mUrl = "http://api.example:8888/getverfication-email";  // 邮箱url
                        mFrontKey = "email";
                    }
                    // The rule value is "user" in reset mode and "new" otherwise.
                    if ("忘记密码".equals(mJumpTag)){
                        mRuleKey = "user";
                    }else {
                        mRuleKey = "new";
                    }
                    try {
                        new JsonObjectRequestNative(getApplicationContext());
                          // Builds the request body from the field names mFrontKey and "rule" and
                          // the values mUserID and mRuleKey.
                          JSONObject jsonObject = new JSONObject(FastJsonUtils.kvs2Json(mFrontKey, "rule", mUserID, mRuleKey));
                        JsonObjectRequestNative.post(mUrl, jsonObject, "get_vercode", new VolleyCallBackInterface<JSONObject>() {
                            @Override
                            public void onSuccessResponse(JSONObject object) {
                                showCustomDialog("验证码发送成功，请查收");

                            }

                            @Override
                            public void onErrResponse(VolleyError error) {
                                // A failure is only logged; the countdown keeps running and no
                                // dialog appears.
                                LogUtils.w("获取短信/邮箱验证码失败");
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_psd_clear:
                // Clearing the text also hides the matching icon at once, without waiting for the
                // watcher.
                mEtPsd.getText().clear();
                mIvPsdClear.setVisibility(View.GONE);
                break;
            case R.id.iv_id_clear:
                mEtId.getText().clear();
                mIvIdClear.setVisibility(View.GONE);
                break;
            // The login link and the back arrow both just close this screen.
            case R.id.tv_login:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_user_protocl:
                // Creates the agreement dialog on first use and reuses the same instance on later
                // taps.
                if (agreementDialog == null){
                    agreementDialog = new UserAgreementDialog(this);
                }
                agreementDialog.show();

                break;
        }
    }

    /* 自定义Dialog */
    private void showCustomDialog(String msg ) {
        // Builds a one-button dialog whose "好" button has an empty handler, so tapping it only
        // closes the dialog.
        new AlertDialog(RegisterActivityNew.this).builder()
                .setMsg(msg).setNegativeTextSize(16)
                .setNegativeTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
                .setNegativeButton("好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Lasts 60000 ms and ticks every 1000 ms; it is created with the activity and restarted from
     * the code button.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left using integer division, so 59990 ms shows as "59S".
            mTvGetCode.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the 60 seconds are up.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
        }
    };


}
