/*
 * Shows the signed-in user's profile screen: avatar, nickname and device bind status, with actions
 * for logout, changing the phone number and replacing the avatar. When the view is created, it
 * first paints the last locally saved avatar. It then reads the nickname and avatar URL from the
 * user content provider and downloads the image on a worker thread, which posts back through
 * handler. Replacing the avatar runs the camera or gallery, then the system crop activity, writes
 * the cropped PNG to Utils.iconImgPath and uploads it. Server replies for logout and upload both
 * arrive in OnResponse and are told apart by their tag.
 */
package com.teldelia.ble.smartcar.fra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.activity.ChangeEmailActivity;
import com.teldelia.ble.smartcar.beforebean.ImageUrl;
import com.teldelia.ble.smartcar.beforebean.ResultCode;
import com.teldelia.ble.smartcar.beforebean.ResultCode2;
import com.teldelia.ble.smartcar.beforebean.User;
import com.teldelia.ble.smartcar.provider.UserDataProvider;
import com.teldelia.ble.smartcar.utils.ExecuteDownloadUserImg;
import com.teldelia.ble.smartcar.utils.JsonUtils;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.ble.smartcar.view.image.FormatTools;
import com.teldelia.ble.smartcar.view.image.ImageFileCache;
import com.teldelia.ble.smartcar.view.image.ImageMemoryCache;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MeFragment extends FragmentLay implements OnClickListener {
	private TextView me_bindstatus;
	private ImageView imgImageView;
	private TextView nick;
	private TextView status;
	private User user = null;
	/**
	 * Edge length in pixels of the circular avatar and of the square crop output; onCreate
	 * replaces it with the width of the imglogo drawable.
	 */
	private int size = 200;
	/**
	 * Request tag for the avatar upload, matched in OnResponse.
	 */
	public static final int POSTIMG = 102;
	/**
	 * Codes accepted by handler: IMAGEBITMAP shows and caches a bitmap under its URL, and USERIMG
	 * shows it as a circle and saves it to private storage.
	 */
	public static final int IMAGEBITMAP = 103;
	public static final int USERIMG = 104;
	public Dialog dialog;
	public static final int imgsize = 200;
	private ImageFileCache fileCache;
	private ImageMemoryCache memoryCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawable is decoded only to read its width; the bitmap itself is not kept.
		size = BitmapFactory.decodeResource(getResources(), R.drawable.imglogo)
				.getWidth();
		fileCache = new ImageFileCache();
		memoryCache = new ImageMemoryCache(activity);
	}

	/**
	 * A Handler made with no looper argument binds to the looper of the thread that constructs the
	 * fragment, so download threads post here to have view updates run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case IMAGEBITMAP:
				ImageUrl result = (ImageUrl) msg.obj;
				getImage(result);
				break;
			case USERIMG:
				ImageUrl tMap = (ImageUrl) msg.obj;
				getUserImage(tMap);
				break;
			default:
				break;
			}

		};
	};

	// Forwards activity results delivered by broadcast to onActivityResult
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.teldelia.ble.jieyan.otheraction")) {
				onActivityResult(intent.getIntExtra("arg0", -1),
						intent.getIntExtra("arg1", -1), intent);
			}
		}
	};

	/**
	 * Does nothing for a null bitmap. Otherwise it shows a circle cut to size and writes the full,
	 * uncropped bitmap as bytes to the app-private file iconimg.png. MODE_PRIVATE truncates any
	 * earlier copy, and write failures are only logged.
	 */
	protected void getUserImage(ImageUrl img) {
		Bitmap bmap = img.getBitmap();
		if (bmap != null) {
			imgImageView.setImageBitmap(Utils.createCircleImage(bmap, size));
			FormatTools ft = FormatTools.getInstance();
			byte[] bt = ft.Bitmap2Bytes(bmap);
			FileOutputStream fos = null;
			try {
				fos = activity.openFileOutput("iconimg.png",
						Context.MODE_PRIVATE);
				fos.write(bt, 0, bt.length);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the bitmap as is, without the circle mask, and stores it under its URL in both caches
	 * so getBitmap can find it later.
	 */
	protected void getImage(ImageUrl img) {
		imgImageView.setImageBitmap(img.getBitmap());
		fileCache.saveBitmap(img.getBitmap(), img.getUrl());
		memoryCache.addBitmapToCache(img.getUrl(), img.getBitmap());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_tab_me, null);
		initView(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
		loadImg();
	}

	/**
	 * Paints the avatar in two stages: first the copy saved at Utils.iconImgPath by an earlier
	 * crop, so something shows at once (a missing file is only logged), then a fresh download.
	 */
	private void loadData() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(Utils.iconImgPath);
			Bitmap bmap = FormatTools.getInstance().InputStream2Bitmap(fis);
			imgImageView.setImageBitmap(bmap);
			fis.close();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the first row with userid 0 is used; with no such row the nickname keeps its layout
		// text and no download starts.
		Cursor cursor = activity
				.getContentResolver()
				.query(UserDataProvider.UserDatasColumns.CONTENT_URI, null, "userid=?",
						new String[] { Integer.toString(0) }, null);
		if (cursor.moveToNext()) {
			String usernick = cursor
					.getString(cursor.getColumnIndex("usernick"));
			String userimg = cursor
					.getString(cursor.getColumnIndex("img"));
			// An empty or null nickname falls back to a fixed placeholder label.
			nick.setText(TextUtils.isEmpty(usernick) ? "匿名用户" : usernick);
			// The download runs off the calling thread and reports back through handler.
			new Thread(new ExecuteDownloadUserImg(handler, userimg)).start();
		}
		status.setText(R.string.home_status);

	}

	private void initView(View v) {
		me_bindstatus = (TextView) v.findViewById(R.id.me_bindstatus);
		nick = (TextView) v.findViewById(R.id.me_nick);
		status = (TextView) v.findViewById(R.id.me_status);
		imgImageView = (ImageView) v.findViewById(R.id.me_img);

		v.findViewById(R.id.exit_login).setOnClickListener(this);
		v.findViewById(R.id.me_mm3).setOnClickListener(this);
		v.findViewById(R.id.me_mm4).setOnClickListener(this);
		v.findViewById(R.id.me_mm5).setOnClickListener(this);
		v.findViewById(R.id.me_mm9).setOnClickListener(this);
		imgImageView.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read again on every start so the label reflects binding changes made while the fragment
		// was stopped.
		if (ExampleApplication.getInstance().isBinded()) {
			me_bindstatus.setText(R.string.me_title3);
		} else {
			me_bindstatus.setText(R.string.me_title2);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Request tag for the logout call, distinct from POSTIMG (102).
	 */
	private static final int RESU_LOGOUT = 0;

	@Override
	public void OnResponse(String resultMsg, int tag) {
		// A null body is treated as a network failure for either request.
		if (resultMsg == null) {
			Log.e("MeFragment", "net 错误-------------------");
			displayToast(R.string.network_error);
			return;
		}
		Gson gson = new Gson();
		if (tag == RESU_LOGOUT) {
			ResultCode result = gson.fromJson(resultMsg, ResultCode.class);
			// A non-zero code only adds a toast, with one specific server message replaced by a
			// localized string; the local logout below runs either way.
			if (result.getCode() != 0) {
				if (result.getMessage().equals("签名错误")) {
					displayToast(R.string.me_title6);
				} else {
					displayToast(result.getMessage());
				}
			}
			activity.logout();
		} else if (tag == POSTIMG) {
			ResultCode2 result = gson.fromJson(resultMsg, ResultCode2.class);
			if (result.getCode() != 0) {
				displayToast(result.getMessage());
				return;
			} else {
				// On success the server returns a new token and expiry along with the updated
				// user, and these replace the stored session values.
				ExampleApplication.getInstance().setExpire(
						Long.valueOf(result.getExpiresIn()));
				ExampleApplication.getInstance().setToken(result.getToken());
				Utils.saveUser(activity, result.getUser());
				displayToast("用户头像修改成功");
			}
		}
	}

	/**
	 * Looks in memory first, then on disk; a disk hit is copied into memory so the next lookup is
	 * served there. Returns null when neither cache has the URL.
	 */
	public Bitmap getBitmap(final String url) {
		Bitmap b = memoryCache.getBitmapFromCache(url);
		if (b == null) {
			b = fileCache.getImage(url);
			if (b != null)
				memoryCache.addBitmapToCache(url, b);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_login:
			logout();
			break;
		case R.id.me_mm4:// 修改手机号码
			changPhone();
			break;
		case R.id.me_img:// 头像设置
			changeImg();
			break;
		case R.id.me_mm9:
			break;
		default:
			break;
		}
	}

	/**
	 * Started through the activity rather than the fragment, so request 114 comes back to the
	 * activity's onActivityResult.
	 */
	private void changPhone() {
		Intent i = new Intent(activity, ChangeEmailActivity.class);
		i.putExtra("type", 3);
		i.putExtra("content", getResources().getString(R.string.personal_title6));
		activity.startActivityForResult(i, 114);
	}

	/**
	 * Builds the avatar source chooser. The dialog field is assigned before show, and the camera
	 * and gallery listeners read it when clicked to dismiss the chooser.
	 */
	private void changeImg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
		View v = activity.getLayoutInflater().inflate(
				R.layout.settings_manage_infor_img_choice, null);
		TextView photo = (TextView) v.findViewById(R.id.photo);
		TextView photos = (TextView) v.findViewById(R.id.photos);
		TextView sina = (TextView) v.findViewById(R.id.sinaimg);
		TextView tencent = (TextView) v.findViewById(R.id.tencentimg);
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera writes its full-size picture to icontmp.png on external storage
				// instead of returning it; case 202 in onActivityResult reads that same path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				// 指定开启系统相机的Action
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory() + "/icontmp.png")));
				// Started on the fragment, so result 202 comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, 202);
				dialog.dismiss();

			}
		});
		sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tencent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		photos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any failure to start the picker, such as no app handling ACTION_PICK, shows
					// a toast instead of crashing; the chooser is dismissed either way.
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 200);
				} catch (Exception activityNotFoundException) {
					Toast.makeText(activity, "设备不支持设置头像",
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		builder.setView(v);
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		File fc;
		switch (requestCode) {
		case 200:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					// Asks for a square crop (aspect 1:1) scaled to size by size and returned
					// inline in the result extras because return-data is true; with size 200 the
					// result is a 200x200 bitmap.
					Intent i = new Intent(
							"com.android.camera.action.CROP");
					i.setDataAndType(uri, "image/*");
					i.putExtra("crop", "true");
					i.putExtra("aspectX", 1);
					i.putExtra("aspectY", 1);
					i.putExtra("outputX", size);
					i.putExtra("outputY", size);
					i.putExtra("return-data", true);
					startActivityForResult(i, 201);
				}
			} else {
				// Also shown when the pick is cancelled or returns no intent.
				displayToast("设备不支持头像设置");
			}
			break;
		case 201:
			if (resultCode == Activity.RESULT_OK && intent != null) {

				// The cropped bitmap comes from the extra named data. It is drawn as a circle,
				// then written as lossless PNG over any earlier file at Utils.iconImgPath, which
				// loadData reads on the next visit.
				fc = new File(Utils.iconImgPath);
				try {
					Bitmap bitmap = (Bitmap) intent.getParcelableExtra("data");
					imgImageView.setImageBitmap(Utils.createCircleImage(bitmap,
							size));
					fc.delete();
					fc.createNewFile();
					FileOutputStream fos = new FileOutputStream(fc);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so the upload is attempted with whatever is at the path
					// even if writing the new file threw.
					uploadImg(fc);
				}
			} else {
				displayToast("设备不支持头像设置");
			}
			break;

		case 202:
			// There is no intent check here because the camera's output went to the file named in
			// EXTRA_OUTPUT, so only the result code matters.
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = Uri.fromFile(new File(
						Environment.getExternalStorageDirectory()
								+ "/icontmp.png"));
				Intent i = new Intent(
						"com.android.camera.action.CROP");
				i.setDataAndType(uri, "image/*");
				i.putExtra("crop", "true");
				i.putExtra("aspectX", 1);
				i.putExtra("aspectY", 1);
				i.putExtra("outputX", size);
				i.putExtra("outputY", size);
				i.putExtra("return-data", true);
				startActivityForResult(i, 201);
			}
			break;
		}
	}

	/**
	 * Posts the file at this path to the avatar endpoint; the reply arrives in OnResponse with tag
	 * POSTIMG.
	 */
	private void uploadImg(final File file) {
		String url = "/user/avatar";
		request.postFileRequest(url, file.getPath(), POSTIMG);
	}

	/**
	 * Asks the auth endpoint to drop the current token by sending grantType drop_token and the
	 * token as a JSON body; the reply arrives in OnResponse with tag RESU_LOGOUT.
	 */
	private void logout() {
		String url = "/auth";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("grantType", "drop_token");
		map.put("token", ExampleApplication.getInstance().getToken());
		String sted = JsonUtils.getJson(map);
		request.postJsonRequest(url, sted, RESU_LOGOUT);
	}

	private void loadImg() {

	}

}
