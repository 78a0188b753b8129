/*
 * Shows one forum thread page by page and posts replies to it, all through mRequest.SoapRequest
 * calls to the same service. initData sends GetForumDetail for page 1, pull-to-refresh repeats
 * that through refreshList, and load-more asks for pageNow + 1 while that does not exceed
 * pageCount. A reply goes out as ReplyMsg with the loucheng value picked through
 * CommentCallBackFun. Every answer arrives in RequestResponeCallBackFun, which parses it into
 * ForumDetailBean or BaseBean, updates mdata and the adapter, and closes the pull indicator or the
 * wait dialog. Because mRequest is shared, its namespace and type code are set right before each
 * SoapRequest.
 */
package com.teldelia.ble.smartcar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldelia.ble.smartcar.adapter.BGBBSDetailAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.bean.ForumDetailBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.common.refreshlistview.PullToRefreshLayout;
import com.teldelia.ble.smartcar.common.refreshlistview.PullableListView;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSReplyActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,Interface.CommentCallBack{
	/**
	 * fid and tid come from the launching intent and go into every GetForumDetail request; tid
	 * also goes into each reply.
	 */
	String fid,tid;
	/**
	 * pageNow is the last page merged into mdata. pageCount comes from the server and stays 0
	 * until a non-empty page arrives, so load-more sends nothing until then.
	 */
	int pageSize = 20;
	int pageNow = 1;
	int pageCount = 0;
	int onlyauthor = 0;
	/**
	 * mdata is changed in place and never reassigned; the adapter is built from it and afterwards
	 * only notified of changes.
	 */
	List<ForumDetailBean.ForumDetail> mdata = new ArrayList<ForumDetailBean.ForumDetail>();
	private PullableListView mybbs_comment_pl;
	private ImageView mybbs_comment_iv;
	private BGBBSDetailAdapter bdApater;
	private EditText mybbs_comment_et;
	/**
	 * These type codes are set on mRequest before each call, and the callback branches on the same
	 * constants to tell a first load, a refresh, a load-more page and a reply apart.
	 */
	public static final int GET_ARTICLE_DETAIL = 601;
	public static final int GET_ARTICLE_DETAIL_REFRESH = 602;
	public static final int GET_ARTICLE_DETAIL_LOAD = 603;
	public static final int REPLY_SUBMIT = 604;
	private PullToRefreshLayout refresh_view;
	/**
	 * Holds the first argument of the last CommentCallBackFun call. It starts empty, which makes a
	 * reply send 0, and it is not cleared after a reply, so later replies reuse it.
	 */
	private String loucheng = "";
	private String nickname = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbsreply);
		init();
	}
	@Override
	public void initView() {
		mybbs_comment_pl = (PullableListView) findViewById(R.id.mybbs_comment_pl);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mybbs_comment_et = (EditText) findViewById(R.id.mybbs_comment_et);
		mybbs_comment_iv = (ImageView) findViewById(R.id.mybbs_comment_iv);
	}

	@Override
	public void setListener() {
		mybbs_comment_iv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// getStringExtra gives null when an extra is missing; nickname is only passed on to the
		// adapter.
		fid = getIntent().getStringExtra("fid");
		tid = getIntent().getStringExtra("tid");
		nickname = getIntent().getStringExtra("nickname");
		HashMap<String, Object> properties = new HashMap<String, Object>();
		mRequest.setNameSpace("http://forum.example/", "http://forum.example/tools/service.asmx");
		mRequest.setRequestResponeType(GET_ARTICLE_DETAIL);
		// When application has no user info, username is sent as an empty string instead of a user
		// ID.
		properties.put("username", application.getmUserInfo()==null ? "": application.getmUserInfo().getUserId());
		properties.put("fid", fid);
		properties.put("tid", tid);
		properties.put("pageSize", pageSize);
		properties.put("pageIndex", pageNow);
		properties.put("onlyauthor", onlyauthor);
		mRequest.SoapRequest("GetForumDetail", properties);
		// Only the first load and a reply show the wait dialog; refresh and load-more rely on the
		// pull layout's own indicator.
		showWaitDialog();
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.mybbs_comment_iv){
			// Only an exactly empty message is rejected; text made of spaces is sent as typed.
			if(mybbs_comment_et.getText().toString().equals("")){
				displayToast(R.string.replynotnull);
				return;
			}
			HashMap<String, Object> properties = new HashMap<String, Object>();
			mRequest.setNameSpace("http://forum.example/", "http://forum.example/tools/service.asmx");
			mRequest.setRequestResponeType(REPLY_SUBMIT);
			properties.put("username", application.getmUserInfo() == null ? "": application.getmUserInfo().getUserId());
			properties.put("message", mybbs_comment_et.getText().toString());
			properties.put("tid", tid);
			// loucheng is sent as its string when set, otherwise as the integer 0.
			if(loucheng!=null&&!loucheng.equals("")){
				properties.put("loucheng", loucheng);
			}else{
				properties.put("loucheng", 0);
			}
			mRequest.SoapRequest("ReplyMsg", properties);
			showWaitDialog();
		}
		
	}
	@Override
	public void OnResponse(String s, int requestCode) {
	
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responeBean) {
		// 10001 is handled as a response with content and 10002 as a network failure; any other
		// state does nothing here.
		switch (responeBean.getResponeState()) {
		case 10001:
			int responeType = responeBean.getResponeType();
			String responeContent = responeBean.getResponeContent();
			switch (responeType) {
			case GET_ARTICLE_DETAIL:
			case GET_ARTICLE_DETAIL_REFRESH:
				// First load and refresh both replace the list with page 1; whichever first brings
				// posts creates the adapter.
				Type type1 = new TypeToken<ForumDetailBean>() {
				}.getType();
				ForumDetailBean bean16 = new ForumDetailBean();
				MyGjson<ForumDetailBean> myGjson1 = new MyGjson<ForumDetailBean>(
						this, type1, responeContent, bean16);
				// The parsed result is null-checked before its status is read, and only status "y"
				// changes the list.
				ForumDetailBean bean15 = (ForumDetailBean) myGjson1.getObj();
				if (bean15 != null && bean15.getStatus() != null
						&& bean15.getStatus().equals("y")) {
					// Cleared before the empty check; a successful reply with no posts still
					// notifies an existing adapter below.
					mdata.clear();
					if (bean15.getForumlist() != null) {
						mdata.addAll(bean15.getForumlist());
					}
					if (mdata != null && mdata.size() > 0) {
						pageCount = bean15.getPagecount();
						// A first load always builds a new adapter. A refresh builds one only if
						// none exists yet, for example when the first load returned no posts.
						if (responeType == GET_ARTICLE_DETAIL || bdApater == null) {
							 bdApater =  new BGBBSDetailAdapter(mCtx, mdata,R.layout.bbs_detail_item);
							 bdApater.setNickName(nickname);
							 bdApater.setFun(this);
							mybbs_comment_pl.setAdapter(bdApater);
						} else  if (responeType == GET_ARTICLE_DETAIL_REFRESH) {
							pageNow = 1;
							// The adapter already exists here, made by an earlier load or
							// refresh.
							bdApater.notifyDataSetChanged();
						}
					} else if (bdApater != null) {
						bdApater.notifyDataSetChanged();
					}

				}
				// Called for both first loads and refreshes, whether or not the status was "y".
				refresh_view.refreshFinish(0);
				break;
			case GET_ARTICLE_DETAIL_LOAD:
				type1 = new TypeToken<ForumDetailBean>() {
				}.getType();
				bean16 = new ForumDetailBean();
				myGjson1 = new MyGjson<ForumDetailBean>(
						this, type1, responeContent, bean16);
				bean15 = (ForumDetailBean) myGjson1.getObj();
				if (bean15 != null && bean15.getStatus() != null
						&& bean15.getStatus().equals("y")) {
					if (bean15.getForumlist() != null) {
						mdata.addAll(bean15.getForumlist());
					}
					if (mdata != null && mdata.size() > 0) {
						// pageNow advances whenever mdata is non-empty after the merge, which
						// includes a page that brought no posts. With pageCount 3, loads fetch
						// pages 2 and 3, and then loadMore stops sending.
						pageNow++;
						// bdApater exists here: load-more is sent only once pageCount is non-zero,
						// and pageCount is set only in the branch that creates or keeps an
						// adapter.
						bdApater.notifyDataSetChanged();
					}

				}
				refresh_view.loadmoreFinish(0);
				break;
			case REPLY_SUBMIT:
				BaseBean bean = new BaseBean();
				type1 = new TypeToken<BaseBean>() {
				}.getType();
				MyGjson<BaseBean> myGson2 = new MyGjson<BaseBean>(BBSReplyActivity.this,
						type1, responeContent, bean);
				bean = (BaseBean) myGson2.getObj();
				if (bean != null && bean.getStatus() != null) {
					// On success the input is cleared and page 1 is reloaded so the new reply
					// shows; the server's info text is shown in both outcomes.
					if(bean.getStatus().equals("y")){
						mybbs_comment_et.setText("");
						refreshList();
					}	
					
					displayToast(bean.getInfo());
				}
				break;
			}
			// Runs for every 10001 response, closing the dialog opened by the first load or a
			// reply.
			dismissWaitDialog();
			break;
		case 10002:
			// A failure finishes whichever pull gesture is active with code 1; a failed first load
			// or reply only closes the dialog and shows the error.
			if (responeBean.getResponeType() == GET_ARTICLE_DETAIL_REFRESH) {
				refresh_view.refreshFinish(1);
			}
			if (responeBean.getResponeType() == GET_ARTICLE_DETAIL_LOAD) {
				refresh_view.loadmoreFinish(1);
			}
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		}
	}

	public void  refreshList(){
		HashMap<String, Object> properties = new HashMap<String, Object>();
		mRequest.setNameSpace("http://forum.example/", "http://forum.example/tools/service.asmx");
		mRequest.setRequestResponeType(GET_ARTICLE_DETAIL_REFRESH);
		properties.put("username", application.getmUserInfo()==null ? "": application.getmUserInfo().getUserId());
		properties.put("fid", fid);
		properties.put("tid", tid);
		properties.put("pageSize", pageSize);
		// Always asks for page 1; pageNow is set back to 1 when the answer arrives and an adapter
		// already exists.
		properties.put("pageIndex", 1);
		properties.put("onlyauthor", onlyauthor);
		mRequest.SoapRequest("GetForumDetail", properties);		
	}
	public void  loadMore(){
		// Example: pageNow 2 with pageCount 3 requests page 3. With pageNow 3 the test fails, and
		// the load-more indicator closes at once with no request.
		if(pageNow+1<=pageCount){
			int pageIndex = pageNow+1;
			HashMap<String, Object> properties = new HashMap<String, Object>();
			mRequest.setNameSpace("http://forum.example/", "http://forum.example/tools/service.asmx");
			mRequest.setRequestResponeType(GET_ARTICLE_DETAIL_LOAD);
			properties.put("username", application.getmUserInfo()==null ? "": application.getmUserInfo().getUserId());
			properties.put("fid", fid);
			properties.put("tid", tid);
			properties.put("pageSize", pageSize);
			properties.put("pageIndex", pageIndex);
			properties.put("onlyauthor", onlyauthor);
			mRequest.SoapRequest("GetForumDetail", properties);
		}else{
			refresh_view.loadmoreFinish(0);
		}
	}
	
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshList();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadMore();
	}
	@Override
	public void CommentCallBackFun(String type, String louceng) {
		// Discards any text typed so far, points the next reply at type, and shows louceng in the
		// hint after the reply label.
		mybbs_comment_et.setText("");
		loucheng = type;
		mybbs_comment_et.setHint(getResources().getString(R.string.reply) + " "
				+ louceng);
		
	}
}
