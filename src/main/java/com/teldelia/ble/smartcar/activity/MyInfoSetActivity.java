/*
 * Lets a logged-in user edit their profile: avatar, gender, birthday, address, and the mood and
 * email text. Each edit starts from a dialog or picker, then sends a SOAP request through mRequest
 * tagged with a REQUEST_ type. RequestResponeCallBackFun routes the reply by that tag. On status
 * "y" it writes the pending value into the shared user object in ExampleApplication, saves that
 * object's string form to the local users table and refreshes the views. Values chosen by the user
 * sit in fields between the request and its reply. The avatar follows camera or gallery, then
 * crop, then a confirm dialog, then upload.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.AvaterBean;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.ChooseDialog;
import com.teldelia.ble.smartcar.view.CityChooseDialog;
import com.teldelia.ble.smartcar.view.DateChooseDialog;
import com.teldelia.ble.smartcar.view.GenderDialog;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人信息设置
 * 
 */
public class MyInfoSetActivity extends BaseActivity implements
		Interface.GetStrCallBK, Interface.CommonValueCallBk {
	/** Request Type **/
	// 性别
	private String mSex = "";
	// 出生日期
	private String mBirthday = "";
	// 地址
	private String mProvince = "";
	/**
	 * mProvince, mCity, mCounty and mAddress hold the address picked in setValue until the
	 * REQUEST_ADDRESS reply shows and stores it.
	 */
	private String mCity = "";
	private String mCounty = "";
	private String mAddress = "";

	private int CALLBK_GENDER = 101;

	// 请求
	private int REQUEST_GENDER = 1001;// 性别
	/**
	 * Each tag is set on mRequest just before its SOAP call and comes back as getResponeType(), so
	 * the REQUEST_ values must stay distinct from one another.
	 */
	private int REQUEST_BIRTHDAY = 1002;// 生日
	private int REQUEST_ADDRESS = 1003;// 地址
	private int REQUEST_HEADIMAGE = 1004;// 头像
	private int REQUEST_MOOD = 1005;// 心情说明

	/** Layout **/
	// 头像
	private ImageView myinfo_head_iv;

	private LinearLayout me_mm2;// 性别
	private LinearLayout me_mm3;// 出生日期
	private LinearLayout me_mm4;// 地址

	private TextView address_tv;
	private TextView sex_tv;
	private TextView age_tv;
	private TextView meName_tv;
	private TextView info_tv;
	private TextView email_tv;
	// 账号
	private TextView account_tv;
	// 签名
	private EditText myinfoset_et;
	// 完成
	private Button finish_btn;

	/**
	 * Assigned to this in initData; used to inflate the avatar popup and to read string resources.
	 */
	private Context mContext;

	/** Values **/
	// 性别
	private GenderDialog myGenderDialog;

	// 日期
	private DateChooseDialog myDateChooseDialog;
	// 地址
	private CityChooseDialog myCityChooseDialog;
	// 头像
	private ChooseDialog myHeadDialog;

	/**
	 * Set only by the crop result in onActivityResult; upload_img compresses it, so an upload
	 * needs a finished crop first.
	 */
	private Bitmap bitmap = null;

	// 定义选择的Item
	private int FORRESULT_GETPHOTOFROMCAMERA = 101;
	/**
	 * These codes go to startActivityForResult and are matched in onActivityResult to move from
	 * camera or gallery to crop, and then from crop to the confirm dialog.
	 */
	private int FORRESULT_GETPHOTOFROMLOCAL = 102;
	private int FORRESULT_CUT = 103;

	/**
	 * Points at PHOTO_FILE_NAME in the external storage root; the camera writes the photo there
	 * and onActivityResult reads it back.
	 */
	private File tempFile;// 拍照后保存的图片文件
	private static final String PHOTO_FILE_NAME = "avater_photo.jpg";

	// 用户信息
	private UserInfoBean mUserInfo;

	/**
	 * Turns true after any focus change on the mood or email field. Once true, finish_btn sends
	 * modifyMood instead of just closing.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_set);
		init();
	}

	@Override
	public void initView() {

		// 头像
		myinfo_head_iv = (ImageView) findViewById(R.id.myinfo_head_iv);

		// 性别
		me_mm2 = (LinearLayout) findViewById(R.id.me_mm2);
		// 出生日期
		me_mm3 = (LinearLayout) findViewById(R.id.me_mm3);
		// 地址
		me_mm4 = (LinearLayout) findViewById(R.id.me_mm4);
		// 地址内容
		address_tv = (TextView) findViewById(R.id.address_tv);
		// 年龄
		age_tv = (TextView) findViewById(R.id.age_tv);
		// 名字
		meName_tv = (TextView) findViewById(R.id.meName_tv);
		// 性别生日地址
		info_tv = (TextView) findViewById(R.id.info_tv);
		// 性别
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		// email
		email_tv = (TextView) findViewById(R.id.email_tv);
		// 账号
		account_tv = (TextView) findViewById(R.id.account_tv);
		myinfoset_et = (EditText) findViewById(R.id.myinfoset_et);
		finish_btn = (Button) findViewById(R.id.finish_btn);
	}

	@Override
	public void setListener() {

		myinfo_head_iv.setOnClickListener(this);
		me_mm2.setOnClickListener(this);
		me_mm3.setOnClickListener(this);
		me_mm4.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		// hasFocus is not checked, so both gaining and losing focus set flag and enable the
		// button.
		myinfoset_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				flag = true;
				finish_btn.setEnabled(true);
			}
		});
		email_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				flag = true;
				finish_btn.setEnabled(true);
			}
		});
	}

	@Override
	public void initData() {
		// lu is created here and must exist before the isLogin check below.
		lu = new LoginUtil(this, this);
		mContext = this;
		myHeadDialog = new ChooseDialog(this);
		myHeadDialog.setValueCallBK(this);
		myCityChooseDialog = new CityChooseDialog(this);
		myCityChooseDialog.setValueCallBK(this);
		myDateChooseDialog = new DateChooseDialog(this);
		// The birthday is joined as year-month-day, for example "1990", "5", "3" gives "1990-5-3".
		// It is sent at once and also kept in mBirthday for the reply handler.
		myDateChooseDialog.setBirthdayListener(new DateChooseDialog.OnBirthListener() {
			@Override
			public void onClick(String year, String month, String day) {
				mBirthday = year + "-" + month + "-" + day;
				modifyBirthday(mBirthday);
				myDateChooseDialog.dismiss();
			}
		});
		myGenderDialog = new GenderDialog(this);
		myGenderDialog.setValueCallBK(this);

		// If the check fails, the screen finishes and returns before reading mUserInfo, because
		// every line after this one dereferences it.
		if (lu.isLogin(20006)) {
			mUserInfo = ExampleApplication.getInstance().getmUserInfo();
		} else {
			finish();
			return;
		}

		// 头像
		application.imageLoader.displayImage(mUserInfo.getPic(),myinfo_head_iv, application.headoptions);

		// 详细信息
		meName_tv.setText(mUserInfo.getUserId());
		// updateInfo needs mUserInfo, so it can only run after the login check has filled it.
		updateInfo();
		
		account_tv.setText(ExampleApplication.getInstance().getAccount());
		sex_tv.setText(mUserInfo.getSex());
		age_tv.setText(mUserInfo.getBirthDay());
		email_tv.setText(mUserInfo.getEmail());
		myinfoset_et.setText(mUserInfo.getMeto());
		// The stored address has the form "province-city-county[detail]", and only the part before
		// "[" is shown. For example, "P-C-D[P C D]" gives "P-C-D", and a value with no "[" is
		// shown whole.
		String[] ad = mUserInfo.getAddress().split("\\[");
		String address = "";
		if (ad != null) {
			if (ad.length > 0) {
				address = ad[0];
			}
		}
		address_tv.setText(address);
	}

	@Override
	public void onClick(View v) {
		// The dialog rows only open dialogs; their callbacks (setValue or the birthday listener)
		// send the actual update request.
		switch (v.getId()) {
		case R.id.myinfo_head_iv:// 头像
			handImage();
			break;
		case R.id.me_mm2:// 性别
			myGenderDialog.show();
			// The dialog receives the gender text currently on screen.
			myGenderDialog.setSex(sex_tv.getText().toString());
			break;
		case R.id.me_mm3:// 年龄
			
			myDateChooseDialog.setDate(2015, 3, 29);
			
			myDateChooseDialog.show();
			break;
		case R.id.me_mm4:// 地址
			myCityChooseDialog.show();
			break;
		case R.id.finish_btn:// 修改心情
			// If neither text field ever changed focus, nothing is sent and the screen just
			// closes.
			if(flag){
				modifyMood();
			}else{
				finish();
			}
			break;
		default:
			break;
		}

	}

	// 修改心情
	private void modifyMood() {
		// Both meto and email are sent, but on success only meto is written back into the shared
		// user object.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", mUserInfo.getUserId());
		map.put("meto", myinfoset_et.getText().toString());
		map.put("email",email_tv.getText().toString());
		this.mRequest.setRequestResponeType(REQUEST_MOOD);
		this.mRequest.SoapRequest("UpdataMemberMeto", map);
		showWaitDialog();
	}

	// 弹出选择头像来源的浮层
	public void handImage() {
		// The popup is full width and wrap height, shown at gravity 0 with offset 0,0 relative to
		// its own content view.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.changeavatar_popubox, null);
		final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// A background drawable, together with outside-touchable and focusable, lets outside taps
		// and the back key dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(contentView, 0, 0, 0);

		// Touches that the three text views do not consume dismiss the popup. Returning false
		// leaves the event unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pop.dismiss();
				return false;
			}
		});

		TextView take = (TextView) contentView
				.findViewById(R.id.room_setting_take_tv);
		TextView choose = (TextView) contentView
				.findViewById(R.id.room_setting_choose_tv);
		TextView cancle = (TextView) contentView
				.findViewById(R.id.room_setting_cancle_tv);
		
		take.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				// 直接拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (hasSdcard()) {
					// The old photo is deleted first, so onActivityResult finds a file only if
					// this capture saved one; a cancelled capture then skips cropping.
					deleteTempFile();
					// With EXTRA_OUTPUT set, the photo is written to the file, and
					// onActivityResult rebuilds the same path instead of reading the result
					// intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
					startActivityForResult(intent, FORRESULT_GETPHOTOFROMCAMERA);
				} else {
					displayToast(mContext.getResources().getString(R.string.sd_disable));
				}
			}
		});
		choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				// 照片
				Intent intent = new Intent(Intent.ACTION_PICK);
				// Any image MIME type may be picked; the chosen Uri comes back in data.getData().
				intent.setType("image/*");// 相片类型
				startActivityForResult(intent, FORRESULT_GETPHOTOFROMLOCAL);
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 判断手机外部存储是否可用
	 */
	private boolean hasSdcard() {
		// Storage counts as available only in MEDIA_MOUNTED state; a read-only mount returns
		// false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only shows the text and closes the city dialog; no request is sent from here.
	 */
	@Override
	public void GetStrCallBKFun(String Province) {
		address_tv.setText(Province);
		myCityChooseDialog.dismiss();
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {

		// State 10001 parses the reply, and 10002 closes the wait dialog and shows a network
		// error. Any other state does nothing.
		switch (requestResponeBean.getResponeState()) {
		case 10001: {
			if (requestResponeBean.getResponeType() == REQUEST_HEADIMAGE) // 头像
			{
				String strResponeContent = requestResponeBean
						.getResponeContent();
				// MyGjson parses the reply into an AvaterBean; a null result or null status skips
				// all updates.
				Type type = new TypeToken<AvaterBean>() {
				}.getType();
				AvaterBean baseBean = new AvaterBean();
				MyGjson myGjson = new MyGjson(this, type, strResponeContent,
						baseBean);
				baseBean = (AvaterBean) myGjson.getObj();

				if (baseBean != null) {
					if (baseBean.getStatus() != null) {
						// On "y" the new picture URL goes into the shared user, is saved to the
						// database and is reloaded into the view. The info toast shows for any
						// non-null status, success or not.
						if (baseBean.getStatus().equals("y")) {
							ExampleApplication.getInstance().getmUserInfo()
									.setPic(baseBean.getUrl());
							mUserInfo = ExampleApplication.getInstance()
									.getmUserInfo();
							updateDataBase(mUserInfo.getUserId(),
									mUserInfo.toString());
							application.imageLoader.displayImage(
									mUserInfo.getPic(), myinfo_head_iv,
									application.headoptions);
						} 
						displayToast(baseBean.getInfo());
					}
				}
				dismissWaitDialog();
			} else if (requestResponeBean.getResponeType() ==  REQUEST_MOOD) {
				String strResponeContent = requestResponeBean
						.getResponeContent();
				Type type = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean baseBean = new BaseBean();
				MyGjson myGjson = new MyGjson(this, type, strResponeContent,
						baseBean);
				baseBean = (BaseBean) myGjson.getObj();

				if (baseBean != null) {
					if (baseBean.getStatus() != null) {
						// Success shows the message, stores the mood, sets result 20007 and closes
						// the screen. Failure keeps the screen open and shows the server's
						// message.
						if (baseBean.getStatus().equals("y")) {
							displayToast(baseBean.getInfo());
							ExampleApplication.getInstance().getmUserInfo()
							.setMeto(myinfoset_et.getText().toString());
							setResult(20007);
							finish();
						}else{
							displayToast(baseBean.getInfo());
						}
					}
				}
				dismissWaitDialog();
			} else {
				// The gender, birthday and address replies share BaseBean parsing. The value
				// applied on success comes from the fields saved when the request was sent, not
				// from the reply.
				String strResponeContent = requestResponeBean
						.getResponeContent();
				Type type = new TypeToken<BaseBean>() {
				}.getType();
				BaseBean baseBean = new BaseBean();
				MyGjson myGjson = new MyGjson(this, type, strResponeContent,
						baseBean);
				baseBean = (BaseBean) myGjson.getObj();

				if (baseBean != null) {
					if (baseBean.getStatus() != null) {
						if (baseBean.getStatus().equals("y")) {
							if (requestResponeBean.getResponeType() == REQUEST_GENDER) {
								sex_tv.setText(mSex);
								ExampleApplication.getInstance()
										.getmUserInfo().setSex(mSex);
								mUserInfo = ExampleApplication.getInstance()
										.getmUserInfo();
								updateDataBase(mUserInfo.getUserId(),
										mUserInfo.toString());
								updateInfo();
							} else if (requestResponeBean.getResponeType() == REQUEST_BIRTHDAY) {
								age_tv.setText(mBirthday);
								ExampleApplication.getInstance()
										.getmUserInfo()
										.setBirthDay(mBirthday);
								mUserInfo = ExampleApplication.getInstance()
										.getmUserInfo();
								updateDataBase(mUserInfo.getUserId(),
										mUserInfo.toString());
								updateInfo();
							} else if (requestResponeBean.getResponeType() == REQUEST_ADDRESS) {
								// The label shows "P-C-D", but the stored address adds the detail
								// in brackets, for example "P-C-D[P C D]"; initData and updateInfo
								// strip the bracket part again.
								address_tv.setText(mProvince + "-" + mCity
										+ "-" + mCounty);
								ExampleApplication.getInstance()
										.getmUserInfo()
										.setAddress(
												mProvince + "-" + mCity + "-"
														+ mCounty + "["
														+ mAddress + "]");
								mUserInfo = ExampleApplication.getInstance()
										.getmUserInfo();
								updateDataBase(mUserInfo.getUserId(),
										mUserInfo.toString());
								updateInfo();
							}
						}
						displayToast(baseBean.getInfo());
					}
				}
				dismissWaitDialog();
			}

			break;
		}
		case 10002: {
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		}
		default:
			break;
		}

	}

	private void updateInfo() {
		// The summary uses only the first "-" part of the address, the province. For example,
		// "P-C-D[P C D]" gives "P", and with gender "male" and birthday "1990-5-3" the line reads
		// "male 1990-5-3 P".
		String[] location = mUserInfo.getAddress().split("-");
		String location_t = "";
		if (location != null) {
			if (location.length > 0)
				location_t = mUserInfo.getAddress().split("-")[0];
		}

		String str = mUserInfo.getSex() + " " + mUserInfo.getBirthDay() + " "
				+ location_t;
		info_tv.setText(str);
	}

	@Override
	public void OnResponse(String result, int RequestResponeType) {

	}

	@Override
	public void setValue(Object mValue, int callbk_type) {
		// The callback type picks the action: 30001 sends gender, 30002 sends address and 30003
		// uploads the cropped avatar.
		if (callbk_type == 30001) {// 性别
			mSex = (String) mValue;
			modifySex(mSex);
		} else if (callbk_type == 30002) {// 地址
			// The value must have at least three '-'-separated parts. For example, "P-C-D" gives
			// province P, city C, county D and mAddress "P C D".
			mProvince = ((String) mValue).split("-")[0];
			mCity = ((String) mValue).split("-")[1];
			mCounty = ((String) mValue).split("-")[2];
			mAddress = mProvince + " " + mCity + " " + mCounty;
			modifyAddress(mProvince, mCity, mCounty, mAddress);
		} else if (callbk_type == 30003) {
			upload_img();// 上传头像
		}
	}

	/**
	 * 上传图片
	 */
	public void upload_img() {
		try {
			// 把Bitmap对象解析成流
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

			// The image is compressed as JPEG at quality 100. Closing a ByteArrayOutputStream has
			// no effect, so toByteArray still returns the full data afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);

			byteStream.flush();
			byteStream.close();
			byte[] bts = byteStream.toByteArray();
			// Base64.DEFAULT inserts line breaks in the encoded text; that text is what the server
			// receives as imgBytes.
			byte[] by = Base64.encode(bts, Base64.DEFAULT);
			String imageBase64 = new String(by);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("username", mUserInfo.getUserId());
			map.put("imgBytes", imageBase64);

			this.mRequest.setRequestResponeType(REQUEST_HEADIMAGE);
			this.mRequest.SoapRequest("UpdataMemberPic", map);
			showWaitDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改性别
	 * 
	 * @param sex
	 */
	private void modifySex(String sex) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", this.mUserInfo.getUserId());
		map.put("sex", sex);

		this.mRequest.setRequestResponeType(REQUEST_GENDER);
		this.mRequest.SoapRequest("UpdataMemberSex", map);
		showWaitDialog();
	}

	/**
	 * 修改出生日期
	 * 
	 * @param birthday
	 */
	private void modifyBirthday(String birthday) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", this.mUserInfo.getUserId());
		map.put("birthday", birthday);
		this.mRequest.setRequestResponeType(REQUEST_BIRTHDAY);
		this.mRequest.SoapRequest("UpdataMemberBirthday", map);
		showWaitDialog();
	}

	/**
	 * 修改地址
	 */
	private void modifyAddress(String Stringprovince, String Stringcity,
			String Stringcounty, String Stringaddress) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("username", this.mUserInfo.getUserId());
		map.put("province", Stringprovince);
		map.put("city", Stringcity);
		map.put("county", Stringcounty);
		map.put("address", Stringaddress);
		this.mRequest.setRequestResponeType(REQUEST_ADDRESS);
		this.mRequest.SoapRequest("UpdataMemberAddress", map);
		showWaitDialog();
	}

	/**
	 * 更新用户信息
	 * 
	 * @param user_id
	 * @param user_info
	 */
	public void updateDataBase(String user_id, String user_info) {
		// Updates the users row whose users_id matches, replacing users_allinfo with the given
		// text; callers pass mUserInfo.toString(), so that format is what gets saved.
		String[] args = { user_id };
		ContentValues cv = new ContentValues(); // 实例化ContentValues
		cv.put("users_allinfo", user_info);
		dbHandler.updateData("users", cv,
				"users_id=?", args);
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// resultCode is not checked here; whether the temp file exists decides whether cropping
		// starts.
		if (requestCode == FORRESULT_GETPHOTOFROMCAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				if (tempFile.exists()) {
					Uri uri = Uri.fromFile(tempFile);
					crop(uri);
				}
			} else {
				displayToast(mContext.getResources().getString(
						R.string.sd_disable));
			}
		} else if (requestCode == FORRESULT_GETPHOTOFROMLOCAL) {
			// data is null when the picker is cancelled, so nothing is cropped.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == FORRESULT_CUT) {
			// 取消裁剪时没有返回数据
			if (data == null) {
				return;
			}
			// The cropped image comes back in the "data" extra because crop asks for return-data.
			// The confirm dialog it opens later triggers the upload through setValue.
			bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				myHeadDialog.show();
				myHeadDialog.setImageView(bitmap);
			}
		}
	}

	private void crop(Uri uri) {
		// Asks the system crop activity for a 1:1 box scaled to 250 by 250 pixels, returned inside
		// the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 输出图片大小
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 去除人脸检测
		intent.putExtra("return-data", true); // 若为false则表示不返回数据
		startActivityForResult(intent, FORRESULT_CUT);
	}

	/**
	 * 删除拍照的临时文件
	 */
	private void deleteTempFile() {
		tempFile = new File(Environment.getExternalStorageDirectory(),
				PHOTO_FILE_NAME);
		tempFile.delete();

	}

	@Override
	public void back(View view) {
		// The back button sets result 20007 before finishing, the same result that a successful
		// mood save sets.
		setResult(20007);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. The back key sets the same result and finishes, and
		// returning false leaves the event to the default handling.
		if (keyCode == 4) {
			setResult(20007);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
