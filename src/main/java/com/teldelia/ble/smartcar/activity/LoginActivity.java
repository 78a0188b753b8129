/*
 * Runs the login screen for two kinds of login: account and password, or a QQ, Weibo or WeChat
 * identity obtained through ShareSDK. Every server call goes through the shared mRequest. Each
 * caller sets a response-type code just before SoapRequest, and RequestResponeCallBackFun switches
 * on that code when the reply comes back. A successful password login starts a second lookup for
 * the user's profile. A successful third-party authorization starts a bind check instead. Both end
 * by storing the profile in the ExampleApplication singleton and a local "users" table, then
 * either finishing with RETURN_CODE or going on to LeaderActivity.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.teldelia.bean.ServerNormalErrRes;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LoginBind_Activity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.registerandlogin.RegisterActivityNew;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.CommonUtils;
import com.teldelia.ble.smartcar.utils.MD5Utils;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.volleyrequest.JsonObjectRequestNative;
import com.teldelia.widget.AlertDialog;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 *
 */
public class LoginActivity extends BaseActivity implements OnClickListener, PlatformActionListener, Callback{
	/**
	 * Response-type codes passed to mRequest.setRequestResponeType and read back through
	 * getResponeType, so the single callback can tell which request a reply answers.
	 */
	public static final int RESU_LOGIN = 101;
	public static final int RESU_GETUSERINFOR = 102;
	public static final int GET_USEINFO=103;
	public static final int GET_USEINFOBYUSERID=104;
	public static final int GET_CHECKISBIND = 105;
	private EditText passwordEditText;
	private EditText usernameEditText;
	private ImageView login_qq_iv;
	private ImageView login_weibo_iv;
	private ImageView login_weixin_iv;
	private ImageView mIvIDClear;
	private ImageView mIvPsdClear;
	/**
	 * 跳转原页面的标示
	 */
	private int RETURN_CODE = -1;
	private boolean progressShow;
	private boolean autoLogin = false;
	/**
	 * Filled from the saved account, from the field on each login attempt, from the field again
	 * after a successful login, or from a mobile number returned by another screen; its form
	 * decides which profile lookup runs.
	 */
	private String currentUsername;
	/**
	 * Trimmed plain text as typed; it is hashed again after a successful login before being
	 * stored.
	 */
	private String currentPassword;
	/**
	 * Read from the "isSkip" extra; when true, a completed login opens LeaderActivity before
	 * finishing.
	 */
	private boolean isSkip=false;
	/**
	 * Set when a third-party icon is tapped, whichever dialog button is pressed: WeChat 0, QQ 1,
	 * Weibo 2.
	 */
	private int mThridType;
	private Intent mIntent;
	private ServerNormalErrRes mServerNormalErrRes;
	private String mSuccessTag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	@Override
	public void initView() {
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		mIvIDClear = (ImageView)findViewById(R.id.iv_id_clear);
		mIvPsdClear = (ImageView)findViewById(R.id.iv_psd_clear);
		login_qq_iv = (ImageView)findViewById(R.id.login_qq_iv);
		login_weibo_iv = (ImageView)findViewById(R.id.login_weibo_iv);
		login_weixin_iv = (ImageView)findViewById(R.id.login_weixin_iv);
	}


	@Override
	public void setListener() {
		// Any non-empty change to the account field wipes the password, even appending one
		// character, so a password is never left paired with an edited account.
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// initLogin's setText also fires this, but at that point the password field is
				// still empty.
				if(!TextUtils.isEmpty(s)) {
					passwordEditText.setText(null);
					mIvIDClear.setVisibility(View.VISIBLE);
				} else {
					mIvIDClear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Only toggles the clear icon for the password field; the password has no other watcher
		// logic.
		passwordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(s)) {
					mIvPsdClear.setVisibility(View.VISIBLE);
				} else {
					mIvPsdClear.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		findViewById(R.id.findpwd).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.getLogin).setOnClickListener(this);
		findViewById(R.id.login_qq_iv).setOnClickListener(this);
		findViewById(R.id.login_weibo_iv).setOnClickListener(this);
		findViewById(R.id.login_weixin_iv).setOnClickListener(this);
		// Both clear icons go through the activity's onClick, where the ID clear also empties the
		// password.
		mIvIDClear.setOnClickListener(this);
		mIvPsdClear.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Defaults to -1 when absent; this value is later handed to setResult, so the caller
		// receives it as the result code.
		RETURN_CODE = getIntent().getIntExtra("returncode", -1);
		isSkip = getIntent().getBooleanExtra("isSkip", false);
		initLogin();
	}
	/**
	 * 回填已保存的登录账号
	 */
	public void initLogin(){
		// A null account means nothing was saved. After a third-party login the account is stored
		// as "", so the field is filled with empty text in that case.
		String username = ExampleApplication.getInstance().getAccount();
		if(username==null) {
			return;
		}
		usernameEditText.setText(username);
		currentUsername = usernameEditText.getText().toString().trim();
	}
	/**
	 * 通过手机号码获取用户信息
	 * @param mobile
	 */
	public void getUserInfoByMobile(String mobile){		
		HashMap<String, Object> getuserinfobymobile=new HashMap<String, Object>();
		getuserinfobymobile.put("mobile", mobile);
		// The type must be set before SoapRequest, because the reply is routed only by it; the
		// mobile and email lookups share GET_USEINFO and are handled identically.
		mRequest.setRequestResponeType(GET_USEINFO);
		mRequest.SoapRequest("GetUserInfoByMobile", getuserinfobymobile);		
	}

	/**
	 * 通过用户ID获取用户信息
	 *
	 */
	public void getUserInfoByUserId(String uid){
		LogUtils.e("----没有登录--存在用户ID-------联网获取用户信息");
		HashMap<String, Object> getuserinfobyuserId=new HashMap<String, Object>();
		// The user ID is sent under the key "username".
		getuserinfobyuserId.put("username", uid);
		mRequest.setRequestResponeType(GET_USEINFOBYUSERID);
		mRequest.SoapRequest("GetUserInfo", getuserinfobyuserId);		
	}
	
	/**
	 * 通过email获取用户信息
	 * @param email
	 */
	public void getUserInfoByEmail(String email){		
		HashMap<String, Object> getuserinfobyemail=new HashMap<String, Object>();
		getuserinfobyemail.put("email", email);
		mRequest.setRequestResponeType(GET_USEINFO);
		mRequest.SoapRequest("GetUserInfoByEmail", getuserinfobyemail);		
	}
	


	/**
	 * 登录
	 */
	public void getLogin(View view) {
		
		if (!CommonUtils.isNetWorkConnected(this)) {
			// Duration 0 is Toast.LENGTH_SHORT; nothing is sent while offline.
			Toast.makeText(this, R.string.network_isnot_available, 0).show();
			return;
		}
		currentUsername = usernameEditText.getText().toString().trim();
		currentPassword = passwordEditText.getText().toString().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.user_name_cannot_be_empty, 0).show();
			return;
		}

		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, 0).show();
			return;
		}
		// The MD5 of the trimmed password is stored globally and sent in place of the plain text.
		String md5Password = MD5Utils.MD5(currentPassword);
		ExampleApplication.getInstance().setPWD(md5Password);
		HashMap<String,Object> user =new HashMap<String, Object>();
        user.put("username",currentUsername);
        user.put("password", md5Password);
        mRequest.setRequestResponeType(RESU_LOGIN);
        mRequest.SoapRequest("user_login", user);
        // The wait dialog stays up until the login callback or a later lookup reply dismisses it.
        showWaitDialog();
	}

	public void register(View view) {
		Intent intent;

		// Any non-null view selects password recovery and a null view selects registration;
		// onClick passes a throwaway View for the find-password link just to take the first
		// branch.
		if(view!=null) {
			intent = new Intent(this, FindPwdActivity.class);
			intent.putExtra("title", "找回密码");
		}else{
			intent = new Intent(this, MobileRegisterActivity.class);
			intent.putExtra("title", "注册");
		}

		
		
		// Request code 20001 is shared with the bind screen and handled in onActivityResult.
		startActivityForResult(intent,20001);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
			return;
		}
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
	}


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd:
			register(new View(LoginActivity.this));
			break;

		case R.id.getLogin:
			// getLogin never reads its view argument, so null is enough here.
			getLogin(null);
			break;
			
		case R.id.register:
			register(null);
			break;
			
		case R.id.iv_id_clear:
			// Clearing the account fires the watcher with empty text, which hides the ID clear
			// icon.
			usernameEditText.getText().clear();
			if(!StringUtils.isEmpty(passwordEditText.getText().toString())) {
				passwordEditText.getText().clear();
			}
			break;
			
		case R.id.iv_psd_clear:
			passwordEditText.getText().clear();
			break;
			
		case R.id.login_qq_iv:
			// Only the positive button starts authorization; the negative button just closes the
			// dialog.
			new AlertDialog(this).builder().setMsg("布古汽车生活想要打开QQ").setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
			.setPositiveButton("打开", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
		            authorize(qq);	            	
				}
			}).setNegativeTextClor(getResources().getColor(R.color.login_dialog_cancle_gravy)).setNegativeTextSize(16).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			mThridType = 1;	
			break;
			
		case R.id.login_weibo_iv:
			new AlertDialog(this).builder().setMsg("布古汽车生活想要打开微博").setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
			.setPositiveButton("打开", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					authorize(weibo);
				}
			}).setNegativeTextClor(getResources().getColor(R.color.login_dialog_cancle_gravy)).setNegativeTextSize(16).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			mThridType = 2;	
			break;
			
		case R.id.login_weixin_iv:
			new AlertDialog(this).builder().setMsg("布古汽车生活想要打开微信").setPositiveTextSize(16).setPositiveTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
			.setPositiveButton("打开", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					authorize(wechat);
				}
			}).setNegativeTextClor(getResources().getColor(R.color.login_dialog_cancle_gravy)).setNegativeTextSize(16).setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			}).show();
			mThridType = 0;	
			break;
			
		default:
			break;
		}
	}
	
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// The listener must be set before showUser, since the result arrives only through
		// onComplete, onError or onCancel with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responebean) {
		// State 10001 carries a server reply to parse; 10002 is reported as a network error.
		switch (responebean.getResponeState()) {
		case 10001:
			if (responebean.getResponeType()==RESU_LOGIN) {//登录
				String str=responebean.getResponeContent();
				LogUtils.e("---登录成功返回的字符串---"+str);				
				Type listType=new TypeToken<BaseBean>(){}.getType();
				BaseBean mErrBean = new BaseBean(); 
				// MyGjson parses the reply as a BaseBean, with mErrBean passed as the fallback
				// object.
				MyGjson<BaseBean> mGson=new MyGjson<BaseBean>(LoginActivity.this, listType,str,mErrBean);
				BaseBean entity = mGson.getObj();
				if (entity!=null&&entity.getStatus()!=null) {
					if (entity.getStatus().equals("y")){						
						if (responebean.getResponeType()==RESU_LOGIN) {//登录															
							// The account is re-read from the field at this point and stored
							// globally along with the MD5 of currentPassword.
							currentUsername = usernameEditText.getText().toString();	
							ExampleApplication.getInstance().setAccount(currentUsername);//设置全局变量
					    	ExampleApplication.getInstance().setPWD(MD5Utils.MD5(currentPassword));//设置全局变量
					    } 
						//获取用户信息
						if (currentUsername.split("@").length>1) {//使用email登录
							getUserInfoByEmail(currentUsername);
						}else if (Pattern.matches("(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$", currentUsername)) {//手机号码登录
							getUserInfoByMobile(currentUsername);							
						}else {
							getUserInfoByUserId(currentUsername);
						}					
					}else {
						// The server's info text explains the refusal; the dialog is closed
						// because no further request follows.
						displayToast(entity.getInfo());
						dismissWaitDialog();
					}	
				}				
			}			
			else if (responebean.getResponeType()==GET_USEINFO || responebean.getResponeType()==GET_USEINFOBYUSERID||responebean.getResponeType()==GET_CHECKISBIND) {
				String str=responebean.getResponeContent();
				LogUtils.e("获取用户信息------"+str);
				Type listType1=new TypeToken<UserInfoBean>(){}.getType();
				UserInfoBean alldata = new UserInfoBean();
				MyGjson<UserInfoBean> mGson1=new MyGjson<UserInfoBean>(LoginActivity.this, listType1,str,alldata);
				UserInfoBean entity1 = mGson1.getObj();
				if (entity1!=null&&entity1.getStatus()!=null) {
					if (entity1.getStatus().equals("y")){

						if(responebean.getResponeType()==GET_CHECKISBIND){
							// An isband value ending in "0" finishes a third-party login: the
							// profile is stored and the saved account is cleared to "".
							if(entity1.getIsband() != null && entity1.getIsband().endsWith("0")){ // 第三方登录已经绑定
								LogUtils.e("----用户信息----第三方---已绑定---"+entity1.toString());
								ExampleApplication.getInstance().setmUserInfo(entity1);//设置全局变量
								ExampleApplication.getInstance().setUserId(entity1.getUserId());
								setResult(RETURN_CODE);
								// The account is set before saveUserInfoToLocal, so the local row
								// records an empty login account for a third-party login.
								ExampleApplication.getInstance().setAccount("");
								saveUserInfoToLocal(entity1);
								if(isSkip){
									startActivity(new Intent(LoginActivity.this, LeaderActivity.class));
									this.finish();
								}else{
									finish();
								}
							}else
							if(entity1.getIsband() != null && entity1.getIsband().endsWith("1") && openid != null && !openid.equals("")){
								// 跳转到第三方登陆绑定账号
								Intent intent = new Intent(LoginActivity.this, LoginBind_Activity.class);
								intent.putExtra("openid", openid);
								intent.putExtra("type", mType);
								startActivityForResult(intent, 20001);
							}
						}

						// Account-login path; bind-check replies never reach it because their type
						// is GET_CHECKISBIND.
						if (responebean.getResponeType()==GET_USEINFO || responebean.getResponeType()==GET_USEINFOBYUSERID){
                            LogUtils.e("---用户信息---账号登录---"+entity1.toString());
                            ExampleApplication.getInstance().setmUserInfo(entity1);//设置全局变量
                            ExampleApplication.getInstance().setUserId(entity1.getUserId());
                            setResult(RETURN_CODE);
                            saveUserInfoToLocal(entity1);
                            if(isSkip){
                                startActivity(new Intent(LoginActivity.this, LeaderActivity.class));
                                this.finish();
                            }else{
                                finish();
                            }
                        }

					}
					// Reached only when the reply parsed with a non-null status, whatever that
					// status was.
					dismissWaitDialog();
				}
			} 			
			break;
		case 10002:
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;

		default:
			break;
		}

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20001) {
            // Result 20002 brings a "mobilecode" extra that is put into the account field, which
            // also clears the password through the watcher. Result 20016 closes this screen with
            // RETURN_CODE.
            if (resultCode == 20002)
         {
                String newMobile = data.getExtras().getString("mobilecode");
                currentUsername = newMobile;            
                usernameEditText.setText(currentUsername);
            } else if(resultCode == 20016) {
                setResult(RETURN_CODE);
                finish();
            }
        }
    }

	@Override
	public void OnResponse(String s, int reqcode) {
		
	}

	/**
	 * 保存用户信息到本地数据库
	 * @param userBean
	 */
	public void saveUserInfoToLocal(UserInfoBean userBean){
		// Deleting by users_id before inserting keeps at most one row per user.
		dbHandler.deleteData("users", "users_id=?", new String[]{userBean.getUserId()}); // 清除该用户的旧数据
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("users_id", userBean.getUserId());
		mContentValues.put("users_loginaccount", ExampleApplication.getInstance().getAccount());
		// The whole bean is stored as its toString text, with the save time in epoch milliseconds.
		mContentValues.put("users_allinfo", userBean.toString());
		mContentValues.put("recorddate", System.currentTimeMillis());
		dbHandler.insertData("users", null, mContentValues);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// Only user-info results are forwarded. The platform name and data are packed as [name,
		// map] and posted through UIHandler, so handleMessage does the UI work and the request.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), arg2 };
			UIHandler.sendMessage(msg, this);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		// On failure, the stored authorization and cookies are dropped so the next tap authorizes
		// from scratch.
		if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
            platform.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
        // Prints the stack trace for every action, not only user-info requests.
        arg2.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if(action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL,this);
        }
	}
	
	/**
	 * Message codes shared between the ShareSDK callbacks and handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
	/**
	 * Stays set after handleMessage returns, so the bind-check reply can still pass openid and
	 * mType to the bind screen.
	 */
	private String openid = "";
	private int mType = -1 ;
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
        case MSG_AUTH_CANCEL: {
            displayToast(R.string.auth_cancel);
        }
        break;
        case MSG_AUTH_ERROR: {
            displayToast(R.string.auth_fail);
        }
        break;
        case MSG_AUTH_COMPLETE: {
            // The layout matches what onComplete packs: index 0 holds the platform name.
            Object[] objs = (Object[]) msg.obj;
            String platform = (String) objs[0];
            
            Platform mPlatform = ShareSDK.getPlatform(platform);
            
            // The openid is taken from the platform's stored user ID; an empty or null value skips
            // the bind check.
            openid = mPlatform.getDb().getUserId();
            if(openid != null && !openid.equals("")){
            	mType = getType(platform);
            	checkUser(mType,openid);            	
            }    
            // The account is removed right after the openid is read, whether or not a check was
            // sent, so each tap needs a new authorization.
            mPlatform.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
        }
        break;
		}
		// Returns false for every message.
		return false;
	}

	private void thirdLogin(int thridType, String resId) {
		String json = new String();
		
		if (0 == thridType) {
			// wechat ifname
			json = FastJsonUtils.kv2Json("wechatid", resId);

		} else if (1 == thridType) {
			// qq ifname
			json = FastJsonUtils.kv2Json("qqid", resId);
		} else if (2 == thridType) {
			// sina ifame
			json = FastJsonUtils.kv2Json("sinaid", resId);
		}
		
		try {
			new JsonObjectRequestNative(LoginActivity.this);
			JsonObjectRequestNative.post("http://login.example:8888/third-login", new JSONObject(json),
					"third-login", new VolleyCallBackInterface<JSONObject>() {

						@Override
						public void onSuccessResponse(JSONObject json) {
							LogUtils.w("三方登录获取id成功" + json.toString());
							try {
								mSuccessTag = (String) json
										.get("success");

								if (!"true".equals(mSuccessTag)) {

									mServerNormalErrRes = FastJsonUtils.json2Object(
											json.toString(),
											ServerNormalErrRes.class);

									if (1 == mServerNormalErrRes
											.getErr()) {
										mIntent = new Intent(LoginActivity.this,
												RegisterActivityNew.class);
										mIntent.putExtra("Jump_Tag",
												"login_third");
										mIntent.putExtra("third_type", mThridType);
										mIntent.putExtra("third_id", openid);
										startActivity(mIntent);
										LoginActivity.this.finish();
									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						}

						@Override
						public void onErrResponse(VolleyError error) {
							
								showCustomDialog("网络异常，请检查网络");
								
							LogUtils.w("三方登录获取id失败");
						}
					});
		} catch (JSONException e) {
			Log.w("thirdlogin", "第三方登录 json 初始化 失败");
		}
	}

	private void showCustomJumpDialog(String tips) {
		new AlertDialog(this).builder().setMsg(tips)
				.setNegativeTextSize(16)
				.setNegativeTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
				.setNegativeButton("好", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}

				}).show();
	}

	private void showCustomDialog(String tips) {

		new AlertDialog(this)
				.builder()
				.setMsg(tips)
				.setNegativeTextSize(16)
				.setNegativeTextClor(getResources().getColor(R.color.login_dialog_ok_bule))
				.setNegativeButton("好", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}

				}).show();

	}

	/**
	 * Maps a ShareSDK platform name to the type code sent in the bind check: QQ 1, SinaWeibo 2,
	 * Wechat 3, anything else 0. These numbers differ from mThridType's 0/1/2 numbering.
	 */
	private int getType(String platform){
		if(platform.equals("QQ")){
			return 1;
		}else if(platform.equals("SinaWeibo")){
			return 2;
		}else if(platform.equals("Wechat")){
			return 3;
		}else{
			return 0;
		}		
	}

	/**
	 * Sends the platform code and openid to Check_Second_Login_IsBind; the reply comes back as
	 * GET_CHECKISBIND and the wait dialog stays up until then.
	 */
	public void checkUser(int type,String openid){
		HashMap<String, Object> pamas = new HashMap<String, Object>();
		pamas.put("type", type);
		pamas.put("openid", openid);
		mRequest.setRequestResponeType(GET_CHECKISBIND);
		mRequest.SoapRequest("Check_Second_Login_IsBind", pamas);
		showWaitDialog();
	}
	
}
