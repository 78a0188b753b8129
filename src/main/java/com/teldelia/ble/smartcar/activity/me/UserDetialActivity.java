/*
 * Shows the signed-in user's profile and lets the user edit it and send the changes to the server.
 * initData fills the views from the cached profile (mUserDetialBugoo) or, when that is null, from
 * the login info (mUserInfo), and builds the birthday and region pickers. The isEdit flag switches
 * between read-only display and editing, and the edit button both enters edit mode and saves. A
 * new head photo goes camera or gallery, then crop, then Base64 upload. The icon URL that comes
 * back is kept in mUserImageUrl and sent with the next save.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.teldelia.base.BaseActivity;
import com.teldelia.bean.UploadUserPhotoReq;
import com.teldelia.bean.UserBugooResSer;
import com.teldelia.bean.UserDetialReq;
import com.teldelia.bean.UserDetialRes;
import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.registerandlogin.BindPhoneActivity;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.common.utils.FastJsonUtils;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.ResourceUtils;
import com.teldelia.common.utils.SPUtils;
import com.teldelia.common.utils.StringUtils;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.volley.VolleyCallBackInterface;
import com.teldelia.volley.requestwithgzip.JsonObjectGzip;
import com.teldelia.widget.ActionSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestResponeCallBack only because LoginUtil is built with this activity as its
 * callback; the callback body is empty.
 */
public class UserDetialActivity extends BaseActivity implements Interface.RequestResponeCallBack{
	
	private RelativeLayout mRlUserEmail;
	private RelativeLayout mRlUserAddress;
	private RelativeLayout mRlUserBirthday;
	private RelativeLayout mRlUserSex;
	private RelativeLayout mRlUserSignature;
	private RelativeLayout mRlUserPhone;
	private RelativeLayout mRlUserHead;
	private RelativeLayout mRlUserName;
	private TextView mTvEditDetial;
	private ImageView mIvback;
	private TextView mTvAddress;
	private ImageView mIvaddress;
	private TextView mTvBirthday;
	private ImageView mIvBirthday;
	private TextView mTvSex;
	private ImageView mIvSex;
	private EditText mEtEmail;
	private TextView mTvEmail;
	private ImageView mIvEmail;
	private TextView mTvSignature;
	private ImageView mIvSignature;
	private TextView mTvPhone;
	private ImageView mIvPhone;
	private TextView mTvName;
	private CircularImage mCivHead;
	private ImageView mIvHead;
	/**
	 * Rebuilt for every profile save and for the phone backfill in initData, so it only ever holds
	 * the most recent request.
	 */
	private UserDetialReq mUserDetialReq;
	private Intent mEditUserSignatureIntent;
	private String mUserID;
	private String mUserSignature;
	private String mUserEmail;
	private String mUserSex;
	private String mUserAddress;
	/**
	 * True means the read-only display state and false means editing. The edit button clears it,
	 * and it goes back to true only after the server confirms a save.
	 */
	private boolean isEdit = true;
	private LoginUtil mLoginUtil;
	/**
	 * Profile cached on the application. Null makes initData fall back to mUserInfo. A successful
	 * save updates it in place and stores it back.
	 */
	private UserDetialRes mUserDetialBugoo;
	private UserInfoBean mUserInfo;
	private ExampleApplication mExampleApplication;
	/**
	 * Parsed from the "user_bugooid_detial" shared-preferences JSON. It supplies the id and token
	 * sent with every request in this activity.
	 */
	private UserBugooResSer.UserBugooIdRes mUserBugooIdRes;
	private String mBugooidResJson;
	private TimePickerView mTimePickerView;
	private String mUserBrithday;
	private OptionsPickerView mAddressPickerView;
	private Intent mBindPhoneIntent;
	/**
	 * Set only when a photo upload answers success "true". When it is non-empty, the save request
	 * carries it.
	 */
	private String mUserImageUrl;
	/**
	 * The camera writes its capture to this name in the external storage root, and the file is
	 * deleted before each new capture.
	 */
	private static final String IMAGE_FILE_NAME = "user_photo.jpg";
	/**
	 * Request codes 100 to 102 and 110 to 111 are matched in onActivityResult to choose what to do
	 * with each result.
	 */
	private static final int CODE_GALLERY_REQUEST = 100;
	private static final int CODE_CAMERA_REQUEST = 101;
	private static final int CODE_RESULT_REQUEST_CROP = 102;
	/**
	 * Pixel size asked of the crop activity, so the uploaded head image is 250 by 250.
	 */
	private static int output_X = 250;
	private static int output_Y = 250;
	private static final int REQUEST_CODE_EDIT_USER_EMAIL = 110;
	private static final int REQUEST_CODE_EDIT_USER_SIGNATURE = 111;
	private File mTempUserHeadPhoto;
	private Bitmap mPhoto;
	private UploadUserPhotoReq mUploadUserPhotoReq;
	/**
	 * pros, cityList and districtList are parallel lists filled once by parseJson: index i is a
	 * province, cityList[i][j] its city and districtList[i][j][k] a district of that city.
	 */
	private ArrayList<String> pros = new ArrayList<String>();
	
	/**
	 * Scratch lists reused by parseJson. Each province and city gets a freshly allocated list, so
	 * entries already added are not overwritten.
	 */
	ArrayList<String> cities;
	ArrayList<List<String>> cityList = new ArrayList<List<String>>();
	ArrayList<String> district;
	ArrayList<List<String>> districts;
	ArrayList<List<List<String>>> districtList = new ArrayList<List<List<String>>>();

	/**
	 * Handles a result only when it is RESULT_OK. Each request code is checked with its own if, so
	 * at most one branch runs for a given code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("---onActivityResult---" + requestCode);
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_EDIT_USER_EMAIL) {
				// An empty returned email leaves the label's current text unchanged.
				mUserEmail = data.getStringExtra("user_email");
				LogUtils.d("email---" + mUserEmail);
				if (!StringUtils.isEmpty(mUserEmail)) {
					mTvEmail.setText(mUserEmail);
				}
			}
			// Same rule for the signature: an empty result keeps the text already shown.
			if (requestCode == REQUEST_CODE_EDIT_USER_SIGNATURE) {
				mUserSignature = data.getStringExtra("user_signature");
				LogUtils.d("signature---" + mUserSignature);
				if (!StringUtils.isEmpty(mUserSignature)) {
					mTvSignature.setText(mUserSignature);
				}
			}
			// The picked content Uri goes straight to the cropper.
			if (CODE_GALLERY_REQUEST == requestCode) {// 相册
				LogUtils.d("----相册");
				Uri rawPhotoUri = data.getData();
				cropRawPhoto(rawPhotoUri);
			}
			// The camera result intent is not read here. The branch reopens the file that
			// choseHeadImageFromCameraCapture told the camera to write.
			if (CODE_CAMERA_REQUEST == requestCode) {// 照相
				LogUtils.d("----照相");
				if (ResourceUtils.hasSDCard()) {
					File rawPhotoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					Uri rawPhotoUri = Uri.fromFile(rawPhotoFile);
					cropRawPhoto(rawPhotoUri);
				} else {
					ToastUtils.showShort(this, getResources().getString(R.string.sd_disable));
				}
			}
			// The cropped bitmap comes back inside the result extras because cropRawPhoto asks for
			// return-data.
			if (CODE_RESULT_REQUEST_CROP == requestCode) {// 裁剪
				LogUtils.d("----裁剪");
				if (data != null) {
					setHeadViewAndUpload(data);
				}
			}
		} else {
			LogUtils.w("获取 返回值 失败");
		}
	}

	/**
	 * Starts the system crop action on the given image, asking for a 1:1 square of output_X by
	 * output_Y pixels in JPEG. The result comes back under CODE_RESULT_REQUEST_CROP.
	 */
	private void cropRawPhoto(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		// Makes the cropper return the bitmap as the "data" extra, which setHeadViewAndUpload
		// reads instead of a file.
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CODE_RESULT_REQUEST_CROP);
	}

	/**
	 * Shows the cropped bitmap at once, then encodes it and uploads it. The returned URL is not
	 * saved to the profile here; it only waits in mUserImageUrl for the next save.
	 */
	private void setHeadViewAndUpload(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			mPhoto = extras.getParcelable("data");
			mCivHead.setImageBitmap(mPhoto);
		}
		// With no bitmap there is nothing to encode or upload.
		if (mPhoto == null) {
			return;
		}
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality 100 keeps the 250x250 crop at full JPEG quality before encoding.
			mPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();
			byte[] photoBytes = baos.toByteArray();
			// Base64.DEFAULT wraps the output with line breaks, so the string sent contains
			// newlines.
			byte[] encode = Base64.encode(photoBytes, Base64.DEFAULT);

			String photoencode = new String(encode);

			// The upload needs the parsed id and token. Without them the new head is shown locally
			// only.
			if (mUserBugooIdRes != null) {
				mUploadUserPhotoReq = new UploadUserPhotoReq(String.valueOf(mUserBugooIdRes.getBugooid()), mUserBugooIdRes.getToken(), photoencode);
				new JsonObjectGzip(this);
				JsonObjectGzip.post("http://server.example:8888/upload-icon", mUploadUserPhotoReq, "upload-user-photo", new VolleyCallBackInterface<JSONObject>() {
					private String mSuccessTag;

					@Override
					public void onSuccessResponse(JSONObject jsonObject) {
						LogUtils.d("上传头像通信成功---" + jsonObject.toString());
						try {
							// The server reports success as the string "true". Only then is the
							// icon URL kept for the next save.
							mSuccessTag = (String) jsonObject.get("success");
							if ("true".equals(mSuccessTag)) {
								mUserImageUrl = (String) jsonObject.get("iconurl");
							} else {
								LogUtils.w("上传头像通信成功----返回icourl失败");
							}
						} catch (JSONException e) {
							LogUtils.d("上传头像通信成功----解析返回json失败");
						}
					}

					@Override
					public void onErrResponse(VolleyError volleyError) {
						LogUtils.w("用户头像上传失败");
					}
				});
			}
		} catch (IOException e) {
			LogUtils.w("用户头像上传失败----转成base64编码失败");
		}
	}

	/**
	 * Uses the views found in initView, so it must run after it. When isLogin(20006) fails, the
	 * activity finishes and nothing below runs.
	 */
	@Override
	public void initData() {
		// The email field stays read-only until edit mode enables it.
		mEtEmail.setEnabled(false);
		mLoginUtil = new LoginUtil(this, this);
		mExampleApplication = ExampleApplication.getInstance();
		if (mLoginUtil.isLogin(20006)) {
			mUserDetialBugoo = ExampleApplication.getInstance().getUserDetialBugoo();
			mUserInfo = ExampleApplication.getInstance().getmUserInfo();
			LogUtils.e("---mUserInfo----" + mUserInfo.toString());
		} else {
			finish();
			return;
		}
		mBugooidResJson = SPUtils.getString(getApplicationContext(), "user_bugooid_detial");

		// the stored json carries the session token, so only its presence is logged
		LogUtils.d("----------" + !StringUtils.isEmpty(mBugooidResJson));
		// mUserBugooIdRes stays null when no session JSON is stored.
		if (!StringUtils.isEmpty(mBugooidResJson)) {
			mUserBugooIdRes = FastJsonUtils.json2Object(mBugooidResJson, UserBugooResSer.UserBugooIdRes.class);
		}
		if (mUserDetialBugoo != null) {
			mExampleApplication.imageLoader.displayImage(mUserDetialBugoo.getIconurl(), mCivHead, mExampleApplication.headoptions);
			mTvName.setText(mUserDetialBugoo.getUserid());
			mTvSex.setText(mUserDetialBugoo.getSex());
			mTvBirthday.setText(mUserDetialBugoo.getBrithday());
			mEtEmail.setText(mUserDetialBugoo.getEmail());
			// Places the cursor after the last character of the email.
			mEtEmail.setSelection(mUserDetialBugoo.getEmail().length());
			mTvSignature.setText(mUserDetialBugoo.getMeto());
			// Backfill: when the cached profile has no phone but the login info does, the profile
			// is re-sent to info-personal_2 with that mobile and flag 1. On success the cache gets
			// the number, so the next open skips this request.
			if (StringUtils.isEmpty(mUserDetialBugoo.getPhonenumber())) {
				if (mUserInfo != null && !StringUtils.isEmpty(mUserInfo.getMobile())) {
					mTvPhone.setText(mUserInfo.getMobile());
					mUserDetialReq = new UserDetialReq("update", String.valueOf(mUserBugooIdRes.getBugooid()), mUserBugooIdRes.getToken(), mUserDetialBugoo.getUserid(), mUserDetialBugoo.getMeto(),
							mUserDetialBugoo.getEmail(), mUserDetialBugoo.getSex(), mUserDetialBugoo.getBrithday(), mUserDetialBugoo.getLocat(), mUserInfo.getMobile(), 1);
					LogUtils.e("------------------" + mUserDetialReq.toString());
					new JsonObjectGzip(this);
					JsonObjectGzip.post("http://server.example:8888/info-personal_2", mUserDetialReq, "change_user_detial", new VolleyCallBackInterface<JSONObject>() {
						private String mSuccessTag;

						@Override
						public void onSuccessResponse(JSONObject jsonObject) {
							LogUtils.d("更改个人资料通信成功---" + jsonObject.toString());
							try {
								mSuccessTag = (String) jsonObject.get("success");
								if ("true".equals(mSuccessTag)) {
									LogUtils.w("绑定完成");
									mUserDetialBugoo.setPhonenumber(mUserInfo.getMobile());
									mApplication.setUserDetialBugoo(mUserDetialBugoo);
								} else {
									LogUtils.w("更改个人资料通信成功---更改失败");
								}
							} catch (JSONException e) {
								LogUtils.d("更改个人资料通信成功---解析返回数据失败");
							}
						}

						@Override
						public void onErrResponse(VolleyError volleyError) {
							LogUtils.w("---更改个人资料失败---");
							ToastUtils.showShort(UserDetialActivity.this, "网络不稳定，请检查网络");
						}
					});
				} else {
					// No phone is known anywhere, so the label reads 未绑定 and the phone arrow is
					// revealed.
					mTvPhone.setText("未绑定");
					mIvPhone.setVisibility(View.VISIBLE);
				}
			} else {
				mTvPhone.setText(mUserDetialBugoo.getPhonenumber());
			}
			mTvAddress.setText(mUserDetialBugoo.getLocat());
		} else {
			if (mUserInfo.getPic() != null) {
				mExampleApplication.imageLoader.displayImage(mUserInfo.getPic(), mCivHead, mExampleApplication.headoptions);
			}
			mTvName.setText(mUserInfo.getUserId());
			mTvSex.setText(mUserInfo.getSex());
			mTvBirthday.setText(mUserInfo.getBirthDay());
			mEtEmail.setText(mUserInfo.getEmail());
			mTvSignature.setText(mUserInfo.getMeto());
			if (StringUtils.isEmpty(mUserInfo.getMobile())) {
				mTvPhone.setText("未绑定");
				mIvPhone.setVisibility(View.VISIBLE);
			} else {
				mTvPhone.setText(mUserInfo.getMobile());
			}
			// Only the text before the first "[" is shown; for example "A[B" shows "A". split
			// returns at least one element, so without a "[" the whole string is kept.
			String[] address = mUserInfo.getAddress().split("\\[");
			String province = "";
			if(address != null && address.length>0){
				province = address[0];
			}
			mTvAddress.setText(province);
		}

		// The birthday picker's range runs from startDate to today, with today preselected.
		Calendar today = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		// Calendar months start at 0, so month 10 makes the earliest selectable date 1 November
		// 1949.
		startDate.set(1949, 10, 01);
		mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, View v) {// 选中事件回调
				// The chosen date is shown as yyyy-MM-dd text; that text is what a later save
				// sends.
				mTvBirthday.setText(getTime(date));
			}
		}).setType(TimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(true).isCyclic(false).setRangDate(startDate, today).setDate(today).build();

		// 解析省市区的json数据
		parseJson(ResourceUtils.geFileFromAssets(this, "province_data.json"));
		// parseJson has to run before this point, because setPicker below hands over the lists it
		// fills.
		mAddressPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				String address;
				String province = pros.get(options1);
				// For these six names the city level is left out of the text. For example,
				// choosing 北京市 and district X gives "北京市 X", while other provinces give "province
				// city district".
				if ("北京市".equals(province) || "上海市".equals(province) || "天津市".equals(province) || "重庆市".equals(province) || "澳门".equals(province) || "香港".equals(province)) {
					address = pros.get(options1) + " " + districtList.get(options1).get(option2).get(options3);
				} else {
					address = pros.get(options1) + " " + cityList.get(options1).get(option2) + " " + districtList.get(options1).get(option2).get(options3);
				}
				mTvAddress.setText(address);
			}
		}).setCyclic(false, false, false).setSelectOptions(0, 0, 0).build();

		/* 设置数据 */
		mAddressPickerView.setPicker(pros, cityList, districtList);
	}

	/**
	 * Expects an array of provinces, each shaped {name, city:[{name, area:[strings]}]}. The first
	 * JSONException ends parsing; what was added before it stays in the lists.
	 */
	private void parseJson(String assets) {
		try {
			JSONArray jsonArrayProvinces = new JSONArray(assets);
			for (int i = 0; i < jsonArrayProvinces.length(); i++) {
				JSONObject jsonObjectProvinces = jsonArrayProvinces.optJSONObject(i);
				String name = jsonObjectProvinces.getString("name");
				pros.add(name);
				JSONArray jsonArrayCity = jsonObjectProvinces.optJSONArray("city");
				cities = new ArrayList<String>();
				districts = new ArrayList<List<String>>();
				for (int j = 0; j < jsonArrayCity.length(); j++) {
					JSONObject jsonObjectCity = jsonArrayCity.optJSONObject(j);
					String city = jsonObjectCity.optString("name");
					cities.add(city);
					district = new ArrayList<String>();
					JSONArray jsonArrayDistrict = jsonObjectCity.optJSONArray("area");
					for (int k = 0; k < jsonArrayDistrict.length(); k++) {
						String districtStr = jsonArrayDistrict.getString(k);
						district.add(districtStr);
					}
					districts.add(district);
				}
				// Both lists are appended after the inner loop, so index i means the same province
				// in pros, cityList and districtList.
				districtList.add(districts);
				cityList.add(cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats with a new SimpleDateFormat on every call; for example, 7 March 1990 becomes
	 * "1990-03-07".
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Dispatches taps by view id. A row, its label and its arrow share one case. Head, address,
	 * birthday, sex, email and signature act only in edit mode, while back and phone binding
	 * always act.
	 */
	@Override
	protected void onViewClick(int id) {
		switch (id) {
		case R.id.civ_user_head:
		case R.id.iv_img_head:
		case R.id.rl_user_head:
			// In read-only mode a tap on the head does nothing.
			if (isEdit) {
				return;
			} else {
				new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setItemTextSize(18).setBootomTextSize(16)
						.addSheetItem("手机拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// Deletes the earlier capture first, so the crop step reads the photo just
						// taken.
						deleteTempHeadImage();
						choseHeadImageFromCameraCapture();
					}
				}).addSheetItem("本地照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						choseHeadImageFromGallery();
					}
				}).show();
			}
			break;

		// First press shows the edit arrows and enables email. Second press gathers every field
		// and saves, and leaves edit mode only when the server confirms, so a failed save keeps
		// the form editable.
		case R.id.tv_edit_detial:
			if (isEdit) {
				mIvaddress.setVisibility(View.VISIBLE);
				mIvBirthday.setVisibility(View.VISIBLE);
				mIvSex.setVisibility(View.VISIBLE);
				mIvEmail.setVisibility(View.VISIBLE);
				mIvSignature.setVisibility(View.VISIBLE);
				mIvHead.setVisibility(View.VISIBLE);
				mTvEditDetial.setText("完成");
				mEtEmail.setEnabled(true);
				isEdit = false;
			} else {
				mUserID = mTvName.getText().toString();
				mUserSignature = mTvSignature.getText().toString().trim();
				mUserEmail = mEtEmail.getText().toString().trim();
				mUserSex = mTvSex.getText().toString().trim();
				// An empty sex is sent as 保密.
				if (StringUtils.isEmpty(mUserSex)) {
					mUserSex = "保密";
				}
				mUserBrithday = mTvBirthday.getText().toString().trim();
				mUserAddress = mTvAddress.getText().toString().trim();
				// With no uploaded photo, the constructor without an image is used; otherwise the
				// new icon URL is sent along with 0.
				if (StringUtils.isEmpty(mUserImageUrl)) {
					mUserDetialReq = new UserDetialReq("update", String.valueOf(mUserBugooIdRes.getBugooid()), mUserBugooIdRes.getToken(), mUserID, mUserSignature, mUserEmail, mUserSex,
							mUserBrithday, mUserAddress);
				} else {
					mUserDetialReq = new UserDetialReq("update", String.valueOf(mUserBugooIdRes.getBugooid()), mUserBugooIdRes.getToken(), mUserID, mUserSignature, mUserEmail, mUserSex,
							mUserBrithday, mUserAddress, mUserImageUrl, 0);
				}
				LogUtils.e("------------------" + mUserDetialReq.toString());
				new JsonObjectGzip(this);
				JsonObjectGzip.post("http://server.example:8888/info-personal", mUserDetialReq, "change_user_detial", new VolleyCallBackInterface<JSONObject>() {
					private String mSuccessTag;

					@Override
					public void onSuccessResponse(JSONObject jsonObject) {
						LogUtils.d("更改个人资料通信成功---" + jsonObject.toString());
						try {
							mSuccessTag = (String) jsonObject.get("success");
							if ("true".equals(mSuccessTag)) {
								// Copies the saved values into the cached profile before the view
								// goes back to read-only.
								changeUserDetial2Application();
								mIvaddress.setVisibility(View.GONE);
								mIvBirthday.setVisibility(View.GONE);
								mIvSex.setVisibility(View.GONE);
								mIvEmail.setVisibility(View.GONE);
								mIvSignature.setVisibility(View.GONE);
								mIvHead.setVisibility(View.GONE);
								mTvEditDetial.setText("编辑");
								mEtEmail.setEnabled(false);
								isEdit = true;
							} else {
								LogUtils.w("更改个人资料通信成功---更改失败");
							}
						} catch (JSONException e) {
							LogUtils.d("更改个人资料通信成功---解析返回数据失败");
						}
					}

					@Override
					public void onErrResponse(VolleyError volleyError) {
						LogUtils.w("---更改个人资料失败---");
						ToastUtils.showShort(UserDetialActivity.this, "网络不稳定，请检查网络");
					}
				});
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_use_address:
		case R.id.tv_use_address:
		case R.id.iv_img_address:
			// The region and birthday pickers open only in edit mode; a choice writes straight
			// into the label.
			if (!isEdit) {
				mAddressPickerView.show();
			}
			break;
		case R.id.rl_use_birthday:
		case R.id.tv_use_birthday:
		case R.id.iv_img_birthday:
			if (!isEdit) {
				mTimePickerView.show();
			}
			break;
		case R.id.rl_use_sex:
		case R.id.tv_use_sex:
		case R.id.iv_img_sex:
			if (!isEdit) {
				new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setItemTextSize(18).setBootomTextSize(16)
						.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						mTvSex.setText("男");
					}
				}).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						mTvSex.setText("女");
					}
				}).show();
			}
			break;
		case R.id.rl_use_email:
		case R.id.tv_use_email:
		case R.id.iv_img_email:
			// Only enables the EditText; its text is read when the user saves.
			if (!isEdit) {
				LogUtils.d("---编辑用户email");
				mEtEmail.setEnabled(true);
			}
			break;
		case R.id.rl_use_signature:
		case R.id.tv_use_signature:
		case R.id.iv_img_sign:
			if (!isEdit) {
				LogUtils.d("---编辑用户signature");
				// The current signature goes to the editor as "Signature". The edited text comes
				// back as "user_signature" under REQUEST_CODE_EDIT_USER_SIGNATURE.
				mEditUserSignatureIntent = new Intent(this, EditUserSignatureActivity.class);
				String Signature = mTvSignature.getText().toString();
				mEditUserSignatureIntent.putExtra("Signature", Signature);
				startActivityForResult(mEditUserSignatureIntent, REQUEST_CODE_EDIT_USER_SIGNATURE);
			}
			break;
		case R.id.rl_use_phone:
		case R.id.tv_use_phone:
		case R.id.iv_img_phone:
			// Phone binding is not gated by isEdit and opens as a plain activity with no result.
			LogUtils.d("---编辑用户手机");
			mBindPhoneIntent = new Intent(this, BindPhoneActivity.class);
			startActivity(mBindPhoneIntent);
			break;
		}
	}

	/**
	 * Writes the values from the last save into the cached profile and stores it back on the
	 * application. The icon URL is replaced only when an upload succeeded. With no cached profile,
	 * nothing is stored.
	 */
	private void changeUserDetial2Application() {
		if (mUserDetialBugoo == null) {
			return;
		}
		mUserDetialBugoo.setMeto(mUserSignature);
		mUserDetialBugoo.setEmail(mUserEmail);
		mUserDetialBugoo.setSex(mUserSex);
		mUserDetialBugoo.setBrithday(mUserBrithday);
		mUserDetialBugoo.setLocat(mUserAddress);
		if(!StringUtils.isEmpty(mUserImageUrl)){
			mUserDetialBugoo.setIconurl(mUserImageUrl);
		}
		mExampleApplication.setUserDetialBugoo(mUserDetialBugoo);
	}

	/**
	 * The result of delete is ignored, so a missing file is not an error.
	 */
	private void deleteTempHeadImage() {
		File rawPhotoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
		rawPhotoFile.delete();
	}

	/**
	 * Points the camera at the external file so the capture is written there for onActivityResult
	 * to reopen. Without an SD card a toast is shown and the capture is started with no output
	 * location.
	 */
	private void choseHeadImageFromCameraCapture() {
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (ResourceUtils.hasSDCard()) {
			File rawPhotoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
			Uri rawPhotoUri = Uri.fromFile(rawPhotoFile);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, rawPhotoUri);
		} else {
			ToastUtils.showShort(this, getResources().getString(R.string.sd_disable));
		}
		startActivityForResult(cameraintent, CODE_CAMERA_REQUEST);
	}

	/**
	 * Lets the user pick any image through ACTION_GET_CONTENT; the result arrives under
	 * CODE_GALLERY_REQUEST.
	 */
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent();
		// 设置文件类型
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}

	/**
	 * Inflates the layout and looks up every view; initListener and initData use these fields, so
	 * this must run first.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_user_detial);
		mTvEditDetial = (TextView) findViewById(R.id.tv_edit_detial);
		mIvback = (ImageView) findViewById(R.id.iv_back);
		mIvaddress = (ImageView) findViewById(R.id.iv_img_address);
		mTvAddress = (TextView) findViewById(R.id.tv_use_address);
		mIvBirthday = (ImageView) findViewById(R.id.iv_img_birthday);
		mTvBirthday = (TextView) findViewById(R.id.tv_use_birthday);
		mIvSex = (ImageView) findViewById(R.id.iv_img_sex);
		mTvSex = (TextView) findViewById(R.id.tv_use_sex);
		mEtEmail = (EditText) findViewById(R.id.et_use_email);
		mIvEmail = (ImageView) findViewById(R.id.iv_img_email);
		mTvEmail = (TextView) findViewById(R.id.tv_use_email);
		mIvSignature = (ImageView) findViewById(R.id.iv_img_sign);
		mTvSignature = (TextView) findViewById(R.id.tv_use_signature);
		mIvPhone = (ImageView) findViewById(R.id.iv_img_phone);
		mTvPhone = (TextView) findViewById(R.id.tv_use_phone);
		mTvName = (TextView) findViewById(R.id.tv_username);
		mIvHead = (ImageView) findViewById(R.id.iv_img_head);
		mCivHead = (CircularImage) findViewById(R.id.civ_user_head);
		mRlUserHead = (RelativeLayout) findViewById(R.id.rl_user_head);
		mRlUserName = (RelativeLayout) findViewById(R.id.rl_username);
		mRlUserSignature = (RelativeLayout) findViewById(R.id.rl_use_signature);
		mRlUserEmail = (RelativeLayout) findViewById(R.id.rl_use_email);
		mRlUserPhone = (RelativeLayout) findViewById(R.id.rl_use_phone);
		mRlUserSex = (RelativeLayout) findViewById(R.id.rl_use_sex);
		mRlUserBirthday = (RelativeLayout) findViewById(R.id.rl_use_birthday);
		mRlUserAddress = (RelativeLayout) findViewById(R.id.rl_use_address);

	}

	/**
	 * Registers the activity as click listener on every row, label and arrow. onViewClick has no
	 * case for tv_username or rl_username, so taps on the name do nothing.
	 */
	@Override
	public void initListener() {
		mTvEditDetial.setOnClickListener(this);
		mIvback.setOnClickListener(this);
		mIvaddress.setOnClickListener(this);
		mTvAddress.setOnClickListener(this);
		mIvBirthday.setOnClickListener(this);
		mTvBirthday.setOnClickListener(this);
		mIvSex.setOnClickListener(this);
		mTvSex.setOnClickListener(this);
		mIvEmail.setOnClickListener(this);
		mTvEmail.setOnClickListener(this);
		mIvSignature.setOnClickListener(this);
		mTvSignature.setOnClickListener(this);
		mIvPhone.setOnClickListener(this);
		mTvPhone.setOnClickListener(this);
		mTvName.setOnClickListener(this);
		mIvHead.setOnClickListener(this);
		mCivHead.setOnClickListener(this);
		mRlUserHead.setOnClickListener(this);
		mRlUserName.setOnClickListener(this);
		mRlUserSignature.setOnClickListener(this);
		mRlUserEmail.setOnClickListener(this);
		mRlUserPhone.setOnClickListener(this);
		mRlUserSex.setOnClickListener(this);
		mRlUserBirthday.setOnClickListener(this);
		mRlUserAddress.setOnClickListener(this);

	}

	/**
	 * Required by the interface; this activity takes no action on these responses.
	 */
	@Override
	public void RequestResponeCallBackFun(RequestResponeBean bean) {

	}

}
