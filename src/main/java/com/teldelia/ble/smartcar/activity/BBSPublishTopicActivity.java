/*
 * Lets a user write a forum topic with a title, a body, face icons and attached images, then
 * submits it through a SOAP call. initData parses the face.xml asset into face groups, lays the
 * group tabs out in a grid with one column per group, and fills a pager with one FaceFragment per
 * group; tapping a tab or swiping a page keeps the two in step. Two buttons toggle the face and
 * image panels, and showing either panel hides the other. The publish button's background follows
 * whether both text fields hold text. Publishing sends the fields, the forum id from the intent
 * and the Base64 images, and the screen closes with a result when the server answers status "y".
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.FaceClassifyAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.ClassifyBean;
import com.teldelia.ble.smartcar.bean.FaceBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.fra.FaceFragment;
import com.teldelia.ble.smartcar.other.MySaxHandler;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.PublishImageShowView;
import com.teldelia.gz.jhq.network.SoapNetRequest;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 发表帖子的界面，可以选择表情，图片等
 */
public class BBSPublishTopicActivity extends BaseActivity {
	/**
	 * Intent extra key for the forum id; the area screen puts its chosen fid under the same "fid"
	 * string.
	 */
	public static final String FID = "fid";
	/**
	 * Response type set on the request so that RequestResponeCallBackFun can recognise the topic
	 * reply.
	 */
	public static final int SUBMIT_TOPIC=1001;
	private ImageView publishface_iv, publishpho_iv;

	private RelativeLayout publishface_rl, publishimageshow_rl;
	private ArrayList<ClassifyBean> mClassifyList;
	private ArrayList<ArrayList<FaceBean>> mGroupFaceItemList;
	private EditText publishface_title_et, publishface_maintext_et;
	private android.support.v4.app.FragmentManager fm;
	private MySaxHandler mMsh;
	private HashMap<String, String> mMapAll;
	private FaceClassifyAdapter mClassifyAdapter;
	private MyFragmentPagerAdapter mFragmentAdapter;
	private PublishImageShowView mView;
	/**
	 * Image paths from the image chooser, replaced in onActivityResult; getImageByte64 reads them
	 * when the topic is submitted.
	 */
	private List<String> mImagePathList;
	private TextView account_publish_tv;
	private GridView publishface_gv;
	private ViewPager publishface_vp;
	private String fid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The face pages are built anew, as FaceFragment takes its groups and the text field in
		// its constructor, which a restored fragment would not get.
		super.onCreate(null);
		setContentView(R.layout.activity_bbspublish_topic);
		init();
	}

	@Override
	public void initView() {
		publishface_iv = (ImageView) findViewById(R.id.publishface_iv);
		publishface_rl = (RelativeLayout) findViewById(R.id.publishface_rl);
		publishimageshow_rl = (RelativeLayout) findViewById(R.id.publishimageshow_rl);
		publishface_gv = (GridView) findViewById(R.id.publishface_gv);
		publishface_vp = (ViewPager) findViewById(R.id.publishface_vp);
		publishface_title_et = (EditText) findViewById(R.id.publishface_title_et);
		publishface_maintext_et = (EditText) findViewById(R.id.publishface_maintext_et);
		publishpho_iv = (ImageView) findViewById(R.id.publishpho_iv);
		account_publish_tv = (TextView) findViewById(R.id.account_publish_tv);
	}

	@Override
	public void setListener() {
		publishface_iv.setOnClickListener(this);
		publishface_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				publishface_vp.setCurrentItem(position);
				mClassifyAdapter.setSelectPosition(position);
			}
		});
		// Returning false lets the text field still handle the touch, so it takes focus as usual
		// while the face panel closes.
		publishface_maintext_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				publishface_rl.setVisibility(View.GONE);
				return false;
			}
		});
		publishpho_iv.setOnClickListener(this);
		account_publish_tv.setOnClickListener(this);
		// Both watchers apply the same rule: the publish button shows publish_bg only while the
		// title and the body are both non-empty, otherwise commentbg. For example, typing a title
		// while the body is empty leaves commentbg.
		publishface_title_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (publishface_title_et.getText().toString().length() <= 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.commentbg);
				}
				if (publishface_maintext_et.getText().toString().length() <= 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.commentbg);
				}
				if (publishface_title_et.getText().toString().length() > 0
						&& publishface_maintext_et.getText().toString()
						.length() > 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.publish_bg);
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
		publishface_maintext_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				if (publishface_title_et.getText().toString().length() <= 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.commentbg);
				}
				if (publishface_maintext_et.getText().toString().length() <= 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.commentbg);
				}
				if (publishface_title_et.getText().toString().length() > 0
						&& publishface_maintext_et.getText().toString()
						.length() > 0) {
					account_publish_tv
							.setBackgroundResource(R.drawable.publish_bg);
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
	}

	@Override
	public void initData() {
		mImagePathList = new ArrayList<String>();
		fm = getSupportFragmentManager();
		// analysisData fills mMsh, so it has to run before the face groups, classes and map are
		// read from it.
		analysisData();
		mGroupFaceItemList = mMsh.getmGroupFaceItemList();
		mClassifyList = mMsh.getmClassifyList();
		mMapAll = mMsh.getmMapAll();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab takes a fifth of the screen width. On a 1080 px wide screen a column is 216 px,
		// and eight groups make the grid 1728 px wide, with all tabs in one row.
		int columnWidth = dm.widthPixels / 5;
		int gvWidth = mClassifyList.size() * columnWidth;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gvWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		publishface_gv.setLayoutParams(lp);
		publishface_gv.setColumnWidth(columnWidth);
		publishface_gv.setNumColumns(mClassifyList.size());
		mClassifyAdapter = new FaceClassifyAdapter(this, mClassifyList);
		publishface_gv.setAdapter(mClassifyAdapter);
		mFragmentAdapter = new MyFragmentPagerAdapter(fm);
		// Keeping every group's page alive means that swiping back to a page does not rebuild its
		// FaceFragment.
		publishface_vp.setOffscreenPageLimit(mClassifyList.size());
		publishface_vp.setAdapter(mFragmentAdapter);
		publishface_vp.setOnPageChangeListener(new MyOnPageChangeListener());
		fid=getIntent().getStringExtra(FID);
		// The image panel's view goes under publishimageshow_rl, which the photo button shows or
		// hides.
		mView = new PublishImageShowView(this, this);
		publishimageshow_rl.addView(mView.getView());
		// The same button-background rule as the text watchers, applied once to the starting text.
		if (publishface_title_et.getText().toString().length() <= 0) {
			account_publish_tv.setBackgroundResource(R.drawable.commentbg);
		}
		if (publishface_maintext_et.getText().toString().length() <= 0) {
			account_publish_tv.setBackgroundResource(R.drawable.commentbg);
		}
		if (publishface_title_et.getText().toString().length() > 0
				&& publishface_maintext_et.getText().toString().length() > 0) {
			account_publish_tv.setBackgroundResource(R.drawable.publish_bg);
		}
	}

	private void analysisData() {

		InputStream is;
		try {
			is = getAssets().open("face.xml");
			InputSource iS = new InputSource(is);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);// MySaxHandler reads the local names
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			mMsh = new MySaxHandler();
			reader.setContentHandler(mMsh);
			reader.parse(iS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.publishface_iv:
				// Opening the face panel first hides the soft keyboard. Then, 300 ms later, it
				// shows the panel and hides the image panel, so the two are not shown together.
				// Tapping again while the panel is visible just hides it.
				if (publishface_rl.getVisibility() == View.GONE) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							BBSPublishTopicActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							publishface_rl.setVisibility(View.VISIBLE);
							if (publishimageshow_rl.getVisibility() == View.VISIBLE) {
								publishimageshow_rl.setVisibility(View.GONE);
							}
						}
					}, 300L);
				} else {
					publishface_rl.setVisibility(View.GONE);
				}
				break;
			// The photo button works the other way round: showing the image panel hides the face
			// panel, and a second tap hides the image panel.
			case R.id.publishpho_iv:
				if (publishimageshow_rl.getVisibility() == View.GONE) {
					publishimageshow_rl.setVisibility(View.VISIBLE);
					if (publishface_rl.getVisibility() == View.VISIBLE) {
						publishface_rl.setVisibility(View.GONE);
					}
				} else {
					publishimageshow_rl.setVisibility(View.GONE);
				}
				break;
			// An empty title or body stops here with a toast, so submitTopic runs only when both
			// are filled.
			case R.id.account_publish_tv:
				if (publishface_title_et.getText().toString().length() <= 0) {
					displayToast(getResources().getString(R.string.titlenull));
					return;
				}
				if (publishface_maintext_et.getText().toString().length() <= 0) {
					displayToast(getResources().getString(R.string.tiezicontentnull));
					return;
				}
				submitTopic();
				break;
		}
	}
	/**
	 * 提交帖子
	 */
	private void submitTopic(){
		if (publishface_title_et.getText().toString().equals("")) {
			displayToast(getResources().getString(R.string.titlenotnull));
			return;
		}
		if (publishface_maintext_et.getText().toString().equals("")) {
			displayToast(getResources().getString(R.string.titlecontentnotnull));
			return;
		}
		// SOAP parameters for AddTopic: the user id, the body, the title, the forum id from the
		// intent and the joined image string.
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("username", application.getmUserInfo().getUserId());
		map.put("postmessage", publishface_maintext_et
				.getText().toString());
		map.put("posttitle", publishface_title_et
				.getText().toString());
		map.put("fid", fid);
		map.put("imgBytes", getStrImage());
		SoapNetRequest sr=new SoapNetRequest();
		sr.setNameSpace("http://bbs.example/", "http://bbs.example/tools/forum.asmx");
		sr.setRequestRespone(this);
		// The reply comes back through RequestResponeCallBackFun tagged with SUBMIT_TOPIC; the
		// wait dialog shown next is dismissed there.
		sr.setRequestResponeType(SUBMIT_TOPIC);
		sr.SoapRequest("AddTopic", map);
		showWaitDialog();
	}
	@Override
	public void OnResponse(String result, int responseType) {
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestRespone) {
		switch (requestRespone.getResponeState()) {
			// State 10002 is shown as a network error, and 10001 carries the server reply. No
			// other state is handled in this switch.
			case 10002:
				dismissWaitDialog();
				displayToast(R.string.network_error);
				break;
			case 10001:
				int responsetype = requestRespone.getResponeType();
				String result=requestRespone.getResponeContent();
				if (responsetype==SUBMIT_TOPIC) {
					BaseBean baseBean = new MyGjson<BaseBean>(this,
							new TypeToken<ArticlesBean>() {
							}.getType(), result, new BaseBean()).getObj();
					// On status "y" the activity sets result 20010 and finishes. For any non-null
					// status, success or not, the server's info text is then shown as a toast.
					if (baseBean !=null && baseBean.getStatus()!=null) {
						if (baseBean.getStatus().equals("y")) {
							setResult(20010);
							finish();
						}
						displayToast(baseBean.getInfo());
					}
				}
				dismissWaitDialog();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 20011 replaces the attached paths with the returned "imagePathList" and refreshes
		// the image panel; result 20012 closes this screen as well.
		if (requestCode == 20001) {
			if (resultCode == 20011) {
				mImagePathList.clear();
				mImagePathList.addAll(data
						.getStringArrayListExtra("imagePathList"));
				mView.setImagePathList(mImagePathList);
			} else if (resultCode == 20012) {
				finish();
			}
		}
	}

	/**
	 * 获取图片ByteString
	 */
	public List<String> getImageByte64(){
		List<String> strList = new ArrayList<String>();
		for (int i = 0; i < mImagePathList.size() - 1; i++) {
			Bitmap bit = BitmapFactory.decodeFile(mImagePathList.get(i)
					.split("file://")[1]);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Each image is re-encoded as JPEG at quality 100 and then as Base64 with DEFAULT
			// flags, which wraps the text into lines.
			bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] bytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
			String strImage = new String(bytes);
			strList.add(strImage);
		}
			
		return strList;
	}
	/**
	 * 获取图片ByteString拼接后的字符串(多张图片)
	 */
	public String getStrImage(){
		// A comma goes before each encoded image: images A and B give ",A,B", and no images give
		// an empty string.
		String strImage="";
		List<String> ByteStr=getImageByte64();
		if(ByteStr!=null){
			for (int i = 0; i < ByteStr.size(); i++) {
				strImage+=","+ByteStr.get(i);
			}
		}
		return strImage;
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Swiping the face pager moves the tab highlight, the reverse of the grid's item
			// click.
			mClassifyAdapter.setSelectPosition(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mClassifyList.size();
		}

		@Override
		public Fragment getItem(int arg0) {

			// FragmentPagerAdapter calls getItem only for a position that has no fragment yet.
			// Each page gets its group index, all face groups, the face map and the body text
			// field.
			return new FaceFragment(mCtx, arg0, mGroupFaceItemList, mMapAll,
					publishface_maintext_et);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return super.isViewFromObject(arg0, arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}

	}

}
