/*
 * Hosts a three-tab home screen and handles some server replies and activity results for it. Each
 * tab indicator is built by composeLayout, which appends its icon and label to two lists in tab
 * order, so list index 0, 1 and 2 match the home, smart and no-smoke tabs. onTabChanged and
 * updateTab share currentId: updateTab reads it as the previous tab so it can reset that icon, and
 * only afterwards is it set to the new tab. OnResponse stores downloaded tobacco records through a
 * content provider insert. onActivityResult forwards most unhandled results to other components as
 * an OPENACTION broadcast.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.beforebean.SmokeInfor;
import com.teldelia.ble.smartcar.beforebean.SmokeList;
import com.teldelia.ble.smartcar.beforebean.User;
import com.teldelia.ble.smartcar.provider.SmokeProvider;
import com.teldelia.ble.smartcar.provider.UserDataProvider;
import com.teldelia.ble.smartcar.synctaskmanager.HandlerManager;
import com.teldelia.ble.smartcar.synctaskmanager.RunnableDbInsert;
import com.teldelia.ble.smartcar.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SettingTyActivity_backup extends BaseActivity implements TabHost.OnTabChangeListener,View.OnTouchListener{
	/**
	 * Request ids matched against the id passed to OnResponse, not against activity request codes,
	 * so the overlap with CHANGE_PWD and CHANGE_PHONE does not clash.
	 */
	private static final int RESU_GETHOME=113;
	private static final int RESU_UPDATESMOKE=114;
	public  static final int SELECT_PHOTO_REQUEST_CODE = 200;// 從相冊獲取照片
	public static final int CUT_PHOTO_REQUEST_CODE = 201;// 剪切图片
	public static final int OPEN_PHOTO_REQUEST_CODE = 202;// 打開相機
	/**
	 * Request codes checked in onActivityResult. CHANGE_PWD has no case of its own there, so it
	 * falls through to the default broadcast branch.
	 */
	public static final int BIND=111;
	public static final int CHANGE_EMAIL=112;
	public static final int CHANGE_PHONE=114;
	public static final int CHANGE_PWD=113;
	private User user=null;
	/**
	 * Action of the broadcast that onActivityResult uses to forward results it does not handle
	 * itself.
	 */
	public final static String OPENACTION="com.teldelia.ble.jieyan.otheraction";
	/**
	 * Index of the selected tab. Inside updateTab it still holds the previously selected tab.
	 */
	private int currentId=0;
	private TabHost mTabHost;
	/**
	 * Parallel lists filled by composeLayout in tab-creation order. Index i is the icon and label
	 * of tab i.
	 */
	private List<ImageView> imageList1=new ArrayList<ImageView>();
	private List<TextView> tvlist1=new ArrayList<TextView>();
	/**
	 * Set in onCreate after the views exist, so getInstance returns null until the first onCreate
	 * has run.
	 */
	private static SettingTyActivity_backup instance;//唯一的当前实例
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tyhome);
		if(user==null)
		{
			// The extra must hold a User or be absent. When it is absent, user stays null and
			// getUser_2 returns null.
			Object obj=getIntent().getSerializableExtra("user");
			user=(User)obj;
		}
		initView();
		instance=this;
		initListener();
	}

	@Override
	public void initView() {
		mTabHost=(TabHost)findViewById(R.id.tabhost);
		// setup() must run before addTab when the TabHost comes from findViewById rather than from
		// a TabActivity.
		mTabHost.setup();
		
		// The order of these composeLayout calls fixes the list indices that updateTab hard-codes:
		// home is 0, smart is 1, no-smoke is 2.
		TabHost.TabSpec homespec=mTabHost.newTabSpec("ac_home").setIndicator(composeLayout(getResources().getString(R.string.ac_home),R.drawable.home_hover))
				.setContent(R.id.home);
		TabHost.TabSpec smartspec=mTabHost.newTabSpec("ac_smart").setIndicator(composeLayout(getResources().getString(R.string.ac_smart),R.drawable.huo))
				.setContent(R.id.smart);
		TabHost.TabSpec settingspec=mTabHost.newTabSpec("ac_nosmoke").setIndicator(composeLayout(getResources().getString(R.string.ac_nosmoke),R.drawable.zs))
				.setContent(R.id.nosmoke);
		mTabHost.addTab(homespec);
		mTabHost.addTab(smartspec);
		mTabHost.addTab(settingspec);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setOnTouchListener(this);
		// Tab 0 already became current when the first tab was added, so this call does not trigger
		// the listener. updateTab is therefore called directly to highlight the starting tab.
		mTabHost.setCurrentTab(currentId);
		updateTab(currentId);
	}
	
	public static SettingTyActivity_backup getInstance()
	{
		return instance;
	}
	
	/**
	 * 自定义布局
	 * @param title
	 * @param drawId
	 * @return
	 */
	public View composeLayout(String title,int drawId)
	{
		// Builds a vertical indicator with the icon above a single-line label. Both views are
		// recorded in imageList1 and tvlist1 so updateTab can recolor them later by index.
		LinearLayout layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView imageView=new ImageView(this);
		imageList1.add(imageView);
		imageView.setImageResource(drawId);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Adds a 5-pixel top margin, since setMargins takes pixels.
		params.setMargins(0, 5,0, 0);
		layout.addView(imageView,params);
		TextView text=new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		text.setText(title);
		text.setTextColor(getResources().getColor(R.color.maintextcolor));
		// The float overload of setTextSize uses sp units, so this is 13sp.
		text.setTextSize(13);
		tvlist1.add(text);
		layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
	}
	public static void addText(String info)
	{
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the bound-device data every time the activity becomes visible.
		ExampleApplication.getInstance().getDeviceData();//获取绑定设备
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	public void setListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

		public void showTest(View view)
		{
			//产看历史抽吸次数
			if(!ExampleApplication.getInstance().isBinded())
			{
				displayToast("请先绑定设备");
				return ;
			}
			Intent intent=new Intent(this,TestDataShowActivity.class);
			startActivity(intent);
		}
	private void initListener() {
		
	}

	@Override
	public void OnResponse(String s, int id) {
		// A null reply string is treated as a network failure for every request id.
		if(s == null)
		{
			displayToast(R.string.network_error);
			return;
		}
		Gson gson=new Gson();
		switch (id) {
		case RESU_UPDATESMOKE:
			// The wait dialog is dismissed before parsing, so it also closes when the reply code
			// is non-zero or the list is empty.
			dismissWaitDialog();
			SmokeList smokeList=gson.fromJson(s, SmokeList.class);
			if(smokeList.getCode() != 0)
			{
				return;
			}
			// The timestamp is saved before the item list is checked, so a reply with a null or
			// empty list still advances the last-update time.
			ExampleApplication.getInstance().setUpdate(smokeList.getTimestamp());//最后更新时间
			List<SmokeInfor> list=smokeList.getItems();
			if(list == null)
			{
				return;
			}
			int length=list.size();
			if(length == 0)
			{
				return;
			}
			// Builds one ContentValues row per item. lasttime is the local receive time in
			// milliseconds, not a server value.
			ContentValues[] contentValuesArray=new ContentValues[length];
			for(int i=0;i<length;i++)
			{
				SmokeInfor smokeInfor=list.get(i);
				ContentValues contentValues=new ContentValues();
				contentValues.put("tobaccoId", smokeInfor.getTobaccoId());
				contentValues.put("barcode", smokeInfor.getBarcode());
				contentValues.put("brandName", smokeInfor.getBrandName());
				contentValues.put("name", smokeInfor.getName());
				contentValues.put("CO", smokeInfor.getCO());
				contentValues.put("length", smokeInfor.getLength());
				contentValues.put("nicotine", smokeInfor.getNicotine());
				contentValues.put("numberOfPackage", smokeInfor.getNumberOfPackage());
				contentValues.put("price", smokeInfor.getPrice());
				contentValues.put("lasttime", System.currentTimeMillis());
				contentValuesArray[i]=contentValues;
			}
			// The whole array goes to HandlerManager as a single RunnableDbInsert targeting the
			// smoke provider URI.
			HandlerManager.getInstance().run(new RunnableDbInsert(this,SmokeProvider.SmokeColumns.CONTENT_URI, contentValuesArray));
			displayToast("烟草资料同步成功");
			break;

		default:
			break;
		}
	}
	
	public void logout()
	{
		// Logout clears the token, deletes the cached icon file and removes every user row,
		// because the null selection matches all rows. It then opens LoginActivity and finishes
		// this activity.
		ExampleApplication.getInstance().clearToken();
		File file=new File(Utils.iconImgPath);
		file.delete();
		getContentResolver().delete(UserDataProvider.UserDatasColumns.CONTENT_URI, null, null);
		Intent intent=new Intent(this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BIND:
			// Only a cancelled bind shows a toast. Any other bind result is ignored here.
			if(resultCode == RESULT_CANCELED)
			{
				displayToast("未绑定打火机");
			}
			break;
		case CHANGE_EMAIL:
		case CHANGE_PHONE:
			break;
		default:
			{
				// Results without a data Intent are dropped rather than broadcast.
				if(data == null)
				{
					return;
				}
				// Copies the result's extras into the broadcast and adds the request code as arg0
				// and the result code as arg1, so receivers can tell the results apart.
				Intent intent=new Intent(OPENACTION);
				intent.putExtras(data);
				intent.putExtra("arg0", requestCode);
				intent.putExtra("arg1", resultCode);
				sendBroadcast(intent);
			}
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// updateTab runs before currentId changes, because it uses the old value to restore the
		// previous tab's normal icon.
		if(tabId.equals("ac_smart"))
		{
			updateTab(1);
			currentId=1;
		}else if(tabId.equals("ac_home"))
		{
			updateTab(0);
			currentId=0;
		}
		else if(tabId.equals("ac_nosmoke"))
		{
			updateTab(2);
			currentId=2;
		}
		mTabHost.setCurrentTabByTag(tabId);
	}
	
	private void updateTab(int id)
	{
		// Every label is recolored: the selected one gets common_newcolor and the rest get
		// maintextcolor.
		for(int i=0;i<tvlist1.size();i++)
		{
			TextView text=tvlist1.get(i);
			if(id == i)
			{
				text.setTextColor(getResources().getColor(R.color.common_newcolor));
			}
			else
			{
				text.setTextColor(getResources().getColor(R.color.maintextcolor));
			}
		}
		// Only two icons change: the new tab gets its hover image and the previous tab reverts.
		// For example, going from tab 2 to tab 1 sets huo_hover on tab 1 and zs on tab 2, and
		// leaves the home icon untouched.
		switch (id) {
		case 0:
			imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.home_hover));
			if(currentId == 1)
			{
				imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.huo));
			}
			else if(currentId == 2)
			{
				imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.zs));
			}
			break;
		case 1:
			{
				imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.huo_hover));
				if(currentId == 0)
				{
					imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.home));
				}
				else if(currentId == 2)
				{
					imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.zs));
				}
			}
			break;
		case 2:
			{
				imageList1.get(2).setImageDrawable(getResources().getDrawable(R.drawable.zs_hover));
				if(currentId == 0)
				{
					imageList1.get(0).setImageDrawable(getResources().getDrawable(R.drawable.home));
				}
				else if(currentId == 1)
				{
					imageList1.get(1).setImageDrawable(getResources().getDrawable(R.drawable.huo));
				}
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 获取用户
	 */
	public User getUser_2() {
		// Returns the User read from the launching intent, or null if none was passed.
		return user;
	}
}
