/*
 * Lists the Bluetooth devices stored in DevicesProvider and lets the user turn the adapter on or
 * off and pair with or bind a device. A ContentObserver on the devices URI posts ONNotifyHomelist
 * to a main-thread Handler, so updateViews re-queries and rebuilds the list whenever the provider
 * changes. A broadcast receiver follows adapter state changes to update the switch icon. Tapping
 * an unbonded device starts pairing through reflection, and tapping a bonded one asks the
 * application to bind it. onDestroy undoes the registrations and device search started in
 * onCreate.
 */
package com.teldelia.ble.smartcar.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.BluetoothDeviceVo;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.provider.DevicesProvider;
import com.teldelia.ble.smartcar.view.ShowAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements
		View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Message code sent by HomeObserver and handled by the Handler below.
	 */
	public static final int ONNotifyHomelist = 101;
	
	private ImageView blueswitch;
	private TextView searchenable;
	
	private ListView homelist;		
	private List<BluetoothDeviceVo> homes = new ArrayList<BluetoothDeviceVo>();
	private ShowAdapter simpleAdapter;
	
	private HomeObserver observer;
	private BluetoothAdapter adapter;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The state extras default to STATE_OFF. Only the final ON and OFF states change the
			// UI in updateState; transitional states leave it as it is.
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int now = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				int before = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF);
				updateState(now, before);
			} else if(action.equals("com.teldelia.ble.taiya.actionbindresult")){
				// 绑定结果暂不处理
			}
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage and the view
	 * updates in updateViews run on the UI thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ONNotifyHomelist){
				updateViews();
			}
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setResult(RESULT_CANCELED);
		initView();
		// The observer needs the Handler, so it is created here before being registered, and the
		// first updateViews fills the list.
		observer = new HomeObserver(handler);
		registerContentObservers();
		updateViews();
		// Starts the application's device search; stopfindDevice in onDestroy is its counterpart.
		ExampleApplication.getInstance().findDevice(true);
		
		adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
	}

	protected void updateState(int now, int before) {
		if (now == BluetoothAdapter.STATE_ON) {
			blueswitch.setImageResource(R.drawable.switch_open);
			searchenable.setVisibility(View.VISIBLE);
		} else if (now == BluetoothAdapter.STATE_OFF) {
			blueswitch.setImageResource(R.drawable.switch_close);
			searchenable.setVisibility(View.GONE);
		}
	}
	
	private void registerContentObservers(){
		Uri home = DevicesProvider.DevicesColumns.CONTENT_URI;
		// Passing true means changes to any URI under the devices URI also notify the observer.
		getContentResolver().registerContentObserver(home, true, observer);
	}
	
	@Override
	public void initView() {
		blueswitch = (ImageView) findViewById(R.id.blueswitch);
		searchenable = (TextView) findViewById(R.id.searchenable);

		homelist = (ListView) findViewById(R.id.lists);
		homelist.setLongClickable(true);
		homelist.setOnItemClickListener(this);
		homelist.setOnItemLongClickListener(this);

		blueswitch.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the adapter state because the receiver only reports changes; this sets the
		// correct switch icon whenever the screen comes to the front.
		if (adapter.isEnabled()) {
			blueswitch.setImageResource(R.drawable.switch_open);
			searchenable.setVisibility(View.VISIBLE);
		} else {
			blueswitch.setImageResource(R.drawable.switch_close);
			searchenable.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		getContentResolver().unregisterContentObserver(observer);
		ExampleApplication.getInstance().stopfindDevice();
	}

	public void viewClick(View v) {
		finish();
	}

	protected void updateViews(){
		// Builds a fresh list and a new adapter on every call instead of updating the old one.
		homes = new ArrayList<BluetoothDeviceVo>();
		// Reads the nick, mac and userid columns of every device row. If the cursor is null the
		// list stays empty and the empty view is shown.
		Cursor c=getContentResolver().query(DevicesProvider.DevicesColumns.CONTENT_URI, null, null, null, null);
		if (c != null) {
			while(c.moveToNext()){
				BluetoothDeviceVo home=new BluetoothDeviceVo();
				home.setName(c.getString(c.getColumnIndex("nick")));;
				home.setAddress(c.getString(c.getColumnIndex("mac")));
				home.setUserid(c.getString(c.getColumnIndex("userid")));
				homes.add(home);
			}
			c.close();
		}
		simpleAdapter = new ShowAdapter(this, homes);
		homelist.setAdapter(simpleAdapter);
		homelist.setEmptyView(findViewById(R.id.emptyview));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.blueswitch) {
			if (adapter.isEnabled()) {
				// enable and disable only start the change; the icon is updated later by the
				// ACTION_STATE_CHANGED broadcast.
				adapter.disable();
			} else {
				adapter.enable();
			}
		} 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reads the device from the row view's tag. Returning true consumes the long press, so no
		// item click follows it.
		BluetoothDeviceVo home = (BluetoothDeviceVo) view.getTag();
		final String homename = home.getName();
		final String mac = home.getAddress();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Pairing and binding both need the adapter on; otherwise a toast is shown and nothing
		// else happens.
		if (!adapter.isEnabled()) {
			displayToast(R.string.ms_toast6);
			return;
		}
		BluetoothDeviceVo home = (BluetoothDeviceVo) view.getTag();
		final String homename = home.getName();
		final String mac = home.getAddress();
		// getRemoteDevice throws IllegalArgumentException if the stored mac is not a valid
		// Bluetooth address.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(mac);
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			Boolean returnValue = false;
			try {
				// createBond is called through reflection, and its Boolean tells whether pairing
				// started. An early return or any caught exception leaves the value false, so the
				// finally block shows the failure toast. A device that is already bonding matches
				// neither branch and is ignored.
				Method createBondMethod = BluetoothDevice.class
						.getMethod("createBond");
				Log.d("BlueToothTestActivity", "开始配对");
				returnValue = (Boolean) createBondMethod.invoke(device);
				if(!returnValue){
					return;
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}finally{			
				if(!returnValue){
					displayToast("配对失败");
				}else{
					displayToast("正在配对");
				}
			}
		} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			ConnnectHome(home);
		}

	}

	class HomeObserver extends ContentObserver {

		private Handler handler;
		
		public HomeObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Every change becomes one ONNotifyHomelist message, and each one triggers a full list
			// rebuild.
			handler.obtainMessage(ONNotifyHomelist).sendToTarget();
		}

	}

	private void ConnnectHome(BluetoothDeviceVo homemii) {
		// Binding is handed to the application singleton along with the chosen device's name,
		// address and user id.
		ExampleApplication.getInstance().bindDevice(homemii);
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {

	}

	@Override
	public void OnResponse(String responedata, int requestcode) {

	}
}
