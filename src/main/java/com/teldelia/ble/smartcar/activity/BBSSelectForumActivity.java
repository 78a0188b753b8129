/*
 * Shows the forum's boards as a list and sends a tapped board on to the next screen. initData sets
 * the title, points the shared mRequest at the forum SOAP service, registers this activity as the
 * callback, and sends a parameterless "GetForumCount" call behind a wait dialog.
 * RequestResponeCallBackFun parses the reply into a ForumsBean and, on status "y", swaps in the
 * new board list and a fresh adapter over it. The click listener reads forumsList by row position,
 * so the list and the adapter must hold the same object. setListener uses the list view, so
 * initView must run before it.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGBBSSelectForumAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ForumsBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择板块
 */
public class BBSSelectForumActivity extends BaseActivity {
	/**
	 * Request-type tag set on mRequest before the call; the response switch uses it to route the
	 * reply back here.
	 */
	public static final int BBS_GET_FORUM_COUNT = 110;
	/**
	 * Extra key for the board id, sent to both of the next screens.
	 */
	public static final String FID = "fid";
	private ListView bbs_select_area_list;

	/**
	 * Starts empty and is replaced wholesale by the parsed board list, never appended to.
	 */
	List<ForumsBean.ForumBean> forumsList = new ArrayList<ForumsBean.ForumBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void OnResponse(String result, int responeType) {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean aResponeObject) {
		// Only responses with state 10001 are handled; for any other state this method does
		// nothing, and the wait dialog is not dismissed here.
		if (aResponeObject.getResponeState() == 10001) {
			int aResponeType = aResponeObject.getResponeType();
			String ResponeBody = aResponeObject.getResponeContent();
			switch (aResponeType) {
			case BBS_GET_FORUM_COUNT:
				// The anonymous TypeToken subclass gives Gson the full target Type to deserialize
				// into.
				Type listType = new TypeToken<ForumsBean>() {
				}.getType();
				MyGjson<ForumsBean> mygjson = new MyGjson<ForumsBean>(this,
						listType, ResponeBody, new ForumsBean());
				ForumsBean forumsbean = mygjson.getObj();
				// The null checks cover a missing parse result and a reply without a status; only
				// "y" counts as success, and otherwise the previous list and adapter stay on
				// screen.
				if (forumsbean != null && forumsbean.getStatus() != null
						&& forumsbean.getStatus().equals("y")) {
					// The adapter gets this same list, so a tap's position indexes the row it
					// shows.
					forumsList = forumsbean.getForumlist();
					BGBBSSelectForumAdapter adapter = new BGBBSSelectForumAdapter(
							mCtx, forumsList, R.layout.bbs_select_forum_item);
					bbs_select_area_list.setAdapter(adapter);
				}

				break;
			}
			// Runs for every 10001 reply, whether the status was "y" or not.
			dismissWaitDialog();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.bbs_select_area);
		bbs_select_area_list = (ListView) findViewById(R.id.bbs_select_area_list);
	}

	@Override
	public void setListener() {
		bbs_select_area_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						// Exact title match: the "区域专区" board goes to area selection and also
						// passes "to"="tiezi"; every other board goes straight to publishing a
						// topic.
						if (forumsList.get(position).getTitle()
								.equals("区域专区")) {
							intent.setClass(mCtx, BBSSelectAreaActivity.class);
							data.putString(FID, forumsList.get(position)
									.getFid());
							data.putString("to", "tiezi");
						} else {
							intent.setClass(mCtx,
									BBSPublishTopicActivity.class);
							data.putString(FID, forumsList.get(position)
									.getFid());
						}

						intent.putExtras(data);
						startActivity(intent);
					}
				});
	}

	@Override
	public void initData() {
		TextView titleView = (TextView) findViewById(R.id.titlename);
		titleView.setText(R.string.leadtitle2);
		HashMap<String, Object> paramenter = new HashMap<String, Object>();
		// The namespace and service address must be set before SoapRequest is called.
		mRequest.setNameSpace("http://bbs.example/",
				"http://bbs.example/tools/service.asmx");
		mRequest.setRequestRespone(this);
		mRequest.setRequestResponeType(BBS_GET_FORUM_COUNT);
		mRequest.SoapRequest("GetForumCount", paramenter);
		// Closed again in RequestResponeCallBackFun once a 10001 response arrives.
		showWaitDialog();
	}

}
