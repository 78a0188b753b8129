/*
 * Lists the user's registered cars for traffic-violation lookup. initData calls requestData, and
 * so does a return from the add-car screen carrying result code HELPER_GETUSERCAR_LIST.
 * requestData sends GetUserCar_list with the username under that tag. The callback parses
 * BreakRulesBean, replaces mdata with its car list (an empty list if null) and sets a new adapter.
 * A tapped car's fields are passed as strings to BGHelperBreakRulesDetailActivity. The list's
 * empty view is the TextView that also receives the server's info text.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGHelperBreakRulesAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BreakRulesBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 车辆违章登记界面
 */
public class BGHelperBreakRulesActivity extends BaseActivity {
	private ListView breakrules_list = null;
	List<BreakRulesBean.BreakRules> mdata = new ArrayList<BreakRulesBean.BreakRules>();
	/**
	 * Used three ways: as the request tag, as the request code for the add-car screen, and as the
	 * result code that triggers a reload.
	 */
	public static int HELPER_GETUSERCAR_LIST = 101;

	private LinearLayout helper_breakkurles_addcar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the result code equals HELPER_GETUSERCAR_LIST. The request code is not
		// checked, and any other result, such as a cancel, leaves the list as it is.
		if(resultCode==HELPER_GETUSERCAR_LIST){
			requestData();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.helper_breakkurles_addcar:// 添加车辆
			intent.setClass(this,BGHelperBreakRulesAddCarActivity.class);
			break;

		default:
			break;
		}
		// Runs after the switch for every click. setListener registers this listener only on
		// helper_breakkurles_addcar, so the intent always has its class set.
		startActivityForResult(intent, HELPER_GETUSERCAR_LIST);
	}
	
	@Override
	public void RequestResponeCallBackFun(RequestResponeBean bean) {
		switch (bean.getResponeState()) {
		// 请求成功
		case 10001:
			int type = bean.getResponeType();
			String json = bean.getResponeContent();
			if (type == HELPER_GETUSERCAR_LIST) {
				Type jsons = new TypeToken<BreakRulesBean>() {
				}.getType();
				BreakRulesBean brb = new BreakRulesBean();
				MyGjson<BreakRulesBean> jsonstr = new MyGjson<BreakRulesBean>(
						this, jsons, json, brb);
				brb = (BreakRulesBean) jsonstr.getObj();
				if (brb != null && brb.getStatus() != null) {
					if (brb.getStatus().equals("y")) {// 请求成功
						// mdata is replaced with the bean's list object, and the item click
						// handler reads this new list.
						mdata = brb.getCar_list();
					} else {
						// On a status other than "y", mdata is kept and the info text goes into
						// emptyDesc. That text is visible only while the list is empty.
						emptyDesc.setText(brb.getInfo());
					}
					// A null car list becomes an empty list, so the adapter and the click handler
					// never receive null.
					if (mdata == null) {
						mdata = new ArrayList<BreakRulesBean.BreakRules>();
					}
					BGHelperBreakRulesAdapter adapter = new BGHelperBreakRulesAdapter(
							mCtx, mdata, R.layout.helper_breakrulsquery_item);
					breakrules_list.setAdapter(adapter);
				}
			}
			dismissWaitDialog();
			break;
		case 10002:
			dismissWaitDialog();
			// Network failure shows a toast and leaves the current list unchanged.
			displayToast(R.string.network_error);
			break;
		}
	}

	@Override
	public void OnResponse(String body, int count) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_breakrulsquery);
		breakrules_list = (ListView) findViewById(R.id.breakrules_list);
		// emptyDesc is inherited. Pointing it at breakrules_empty makes the callback's info text
		// appear in this list's empty view.
		emptyDesc = (TextView) findViewById(R.id.breakrules_empty);//此处必须重新赋值emptyDesc
		breakrules_list.setEmptyView(emptyDesc);
		
		helper_breakkurles_addcar=(LinearLayout) findViewById(R.id.helper_breakkurles_addcar);
	}

	@Override
	public void setListener() {
		helper_breakkurles_addcar.setOnClickListener(this);
		breakrules_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				BreakRulesBean.BreakRules br = mdata.get(position);
				bundle.putString("autoid", br.getAutoId());
				bundle.putString("name", br.getName());
				// Appending "" turns getFq() and getKf() into strings whatever their type. A null
				// value becomes the text "null".
				bundle.putString("fk", br.getFq() + "");
				bundle.putString("kf", br.getKf() + "");
				bundle.putString("img", br.getImg());
				intent.setClass(mCtx, BGHelperBreakRulesDetailActivity.class);
				intent.putExtras(bundle);
				mCtx.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		TextView titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText(R.string.bgh_trafreg);
		requestData();
	}

	private void requestData() {
		// params is inherited. Each call overwrites the same "username" key, so repeated reloads
		// send one entry.
		params.put("username", application.getmUserInfo().getUserId());
		mRequest.setNameSpace("http://www.carforum.example/",
				"http://www.carforum.example/api/service.asmx");
		mRequest.setRequestRespone(this);
		mRequest.setRequestResponeType(HELPER_GETUSERCAR_LIST);
		mRequest.SoapRequest("GetUserCar_list", params);
	}
}
