/*
 * Lists the saved records for the current device, numbered from 1, with each record's lasttime
 * shown as a timestamp. NotifyStatus requeries the SaveNums provider and rebuilds the adapter's
 * rows. It runs in onStart, and again whenever the provider reports a change while the activity is
 * started. HomeObserver turns each change notification into a handler message so the refresh runs
 * through handler. The title button broadcasts a one-byte write request, which requires a bound
 * device.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.provider.SaveNumsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestDataShowActivity extends BaseActivity {

	public static final int ONNotifyStatus=0;
	 /**
	  * Backing list shared with the adapter. NotifyStatus clears and refills it in place, so the
	  * adapter keeps the same reference.
	  */
	 private List<HashMap<String, String>> items=new ArrayList<HashMap<String,String>>();
	 private SimpleAdapter adapter;
	 private ListView lists;
	 private TextView status;
	 private HomeObserver observer;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testdata);
		// Observer callbacks are delivered through handler, so the refresh runs on the thread that
		// created handler.
		observer=new HomeObserver(handler);
		status=(TextView)findViewById(R.id.textView2);
		lists=(ListView)findViewById(R.id.listView1);
		// Maps each row's "times" key to textView1 and its "content" key to textView2 in
		// layout_times.
		adapter=new SimpleAdapter(this, items, R.layout.layout_times, new String[]{"times","content"}, new int []{R.id.textView1,R.id.textView2});
		lists.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 监听数据内容变化
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ONNotifyStatus)
			{
				NotifyStatus();
			}
		}
	};

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}


	
	@Override
	protected void onStart() {
		super.onStart();
		//显示最新数据
		NotifyStatus();
		// Registered in onStart and unregistered in onStop, so updates arrive only while the
		// activity is visible.
		registerObserver();
	}
	@Override
	protected void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(observer);
	}
	private void registerObserver()
	{
		Uri uri=SaveNumsProvider.SaveNumsColumns.CONTENT_URI;
		// Passing true also reports changes to URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(uri, true, observer);
	}
	
	//数据内容变化类
	class HomeObserver extends ContentObserver
	{

		private Handler handler;
		public HomeObserver(Handler handler) {
			super(handler);
			this.handler=handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Posts a message instead of refreshing directly, so the refresh goes through handler.
			handler.obtainMessage(ONNotifyStatus).sendToTarget();
		}
	}
	
	public void viewClick(View v)
	{
		if(v.getId() == R.id.ms_title1)
		{
			finish();
		}
		else if(v.getId() == R.id.ms_titleget)
		{
			//发送数据主动获取数据
			writeData();
		}
	}
	
	//写入获取数据的命令
	private void writeData()
	{
		if(!ExampleApplication.getInstance().isBinded())
		{
			displayToast("请先绑定设备");
			return ;
		}
			// Broadcasts the write action with a single-byte payload under the "data" extra.
			Intent intent=new Intent("com.teldelia.ble.taiya.actionwritedata");
			byte [] buf=new byte[]{(byte) 0xA1};
			intent.putExtra("data", buf);
			sendBroadcast(intent);
	}
	
	//显示最新的数据,存储的数据从1到最新
	protected void NotifyStatus()
	{
		// Rows are numbered 1, 2, 3 and so on, in the order the cursor returns them. The sort
		// order is null, so that order is the provider's default.
		int nums=1;
		String currentmac=ExampleApplication.getInstance().getStringValue("currentmac");
		// Without a current MAC, the list is left as it was, not cleared.
		if(TextUtils.isEmpty(currentmac))
		{
			return;
		}
		//从数据库获取历史抽吸次数
		Cursor cursor=getContentResolver().query(SaveNumsProvider.SaveNumsColumns.CONTENT_URI,null, "mac=?",new String[]{currentmac} , null);
		items.clear();
		while(cursor.moveToNext())
		{
			long lasttime=cursor.getLong(cursor.getColumnIndex("lasttime"));
			Time t=new Time();
			// lasttime is treated as seconds and multiplied by 1000 for Time.set. format2445 then
			// renders it in the compact yyyyMMddTHHmmss form.
			t.set(lasttime*1000);
			HashMap<String, String> item=new HashMap<String, String>();
			item.put("times", Integer.toString(nums++));
			item.put("content", t.format2445());
			items.add(item);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void OnResponse(String s, int id) {
		
	}
	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void setListener() {
		
	}
	
	
}
