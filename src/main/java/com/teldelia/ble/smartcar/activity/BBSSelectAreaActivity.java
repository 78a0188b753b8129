/*
 * Lists the child forums of one forum and opens the chosen one, either as a topic list or as the
 * topic publish screen. initData reads the forum id and a "to" mode from the intent extras and
 * sends a GetChildforum SOAP request. The reply arrives in RequestResponeCallBackFun, which on
 * status "y" replaces childforums and binds it to the list. The click listener reads the same
 * childforums list by position, so each row matches its entry.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGBBSChildForumsAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ChildForumsBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 区域专区
 */
public class BBSSelectAreaActivity extends BaseActivity {
	public static final String FID="fid";
	public static final String TO="to";
	private ListView bbs_select_area_list;
	/**
	 * Response type checked in the callback to recognise the child forum reply.
	 */
	public static final int GET_CHILD_FORUM=110;
	/**
	 * Replaced by the server's list on success; the adapter and the click listener both index this
	 * same list.
	 */
	List<ChildForumsBean.ChildForm> childforums=new ArrayList<ChildForumsBean.ChildForm>();
	private String fid;
	private String to;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void OnResponse(String result, int responseType) {
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestRespone) {
		switch (requestRespone.getResponeState()) {
		// Only the success state fills the list. On any other state the wait dialog is just dismissed.
		case 10001:
			int responeType = requestRespone.getResponeType();
			String result = requestRespone.getResponeContent();
			if (responeType == GET_CHILD_FORUM) {
				ChildForumsBean childForumsBean = new MyGjson<ChildForumsBean>(
						this, new TypeToken<ChildForumsBean>() {
						}.getType(), result, new ChildForumsBean()).getObj();
				// A null bean, a null status or any status other than "y" leaves the list unbound,
				// and only the dialog is dismissed.
				if (childForumsBean!=null && childForumsBean.getStatus() != null
						&& childForumsBean.getStatus().equals("y")) {
					childforums=childForumsBean.getChildforum();
					BGBBSChildForumsAdapter bbsChildForumsAdapter=new BGBBSChildForumsAdapter(mCtx, childforums, R.layout.bbs_select_area_item);
					bbs_select_area_list.setAdapter(bbsChildForumsAdapter);
				}
			}
			dismissWaitDialog();
			break;
		default:
			dismissWaitDialog();
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.bbs_select_area);
		bbs_select_area_list = (ListView) findViewById(R.id.bbs_select_area_list);
	}

	@Override
	public void setListener() {
		bbs_select_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position,
					long id) {
				Intent intent=new Intent();
				Bundle bBundle=new Bundle();
				// "list" opens BGBBSListActivity with the child fid, isdesc set to 1 and the area
				// title as its heading.
				if (to.equals("list")) {
					bBundle.putString("get_form_list_id",childforums.get(position).getFid());
					bBundle.putInt("get_form_list_isdesc", 1);
					bBundle.putString("get_form_list_title", getResources().getString(R.string.areapart));
					intent.setClass(mCtx, BGBBSListActivity.class);
				}else if (to.equals("tiezi")) {
					// The publish screen reads the fid under its own FID key, which is the same
					// "fid" string.
					intent.setClass(mCtx, BBSPublishTopicActivity.class);
					bBundle.putString(FID, childforums.get(position).getFid());
				}
				intent.putExtras(bBundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		((TextView)findViewById(R.id.titlename)).setText("区域专区");
		Bundle bBundle=getIntent().getExtras();
		fid=bBundle.getString(FID);
		to = bBundle.getString(TO);
		HashMap<String, Object> hashMap=new HashMap<String,Object>();
		hashMap.put("fid", fid);
		// The reply arrives in RequestResponeCallBackFun tagged with GET_CHILD_FORUM, and the wait
		// dialog shown next is dismissed there for every state.
		mRequest.setNameSpace("http://bbs.example/", "http://bbs.example/tools/forum.asmx");
		mRequest.setRequestRespone(this);
		mRequest.setRequestResponeType(GET_CHILD_FORUM);
		mRequest.SoapRequest("GetChildforum", hashMap);
		showWaitDialog();
	}
	@Override
	public void onClick(View v) {
	}

}
