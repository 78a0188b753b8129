/*
 * Shows the logged-in user's favourite forum posts in a pull-to-refresh list. initData sends a
 * GetFavoritesList SOAP request tagged GET_FAVORITES_LIST, and the pull and load-more gestures
 * send the same request with the same username, tagged REFRESH_FAV_LIST or LOAD_FAV_LIST.
 * RequestResponeCallBackFun parses the JSON into ArticlesBean, refills mdata in place, switches
 * between the list and the empty view, and then either notifies the current adapter or builds a
 * new one. The Edit and Complete buttons rebuild the adapter over the same mdata with a different
 * mode string. mdata is shared by every adapter and by the item click handler.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BBSAreaListAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.common.refreshlistview.PullToRefreshLayout;
import com.teldelia.ble.smartcar.common.refreshlistview.PullableListView;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： 我的收藏
 */
public class BGBBSMyFavActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	private PullableListView bbs_special_favlist;
	private RelativeLayout bbs_myfav_rl,bbs_myfav_manager;
	private TextView emptyview_tv,bbs_myfav_manager_edit,bbs_myfav_manager_complete;
	// 我的收藏列表
	public static final int GET_FAVORITES_LIST = 310;
	
	private PullToRefreshLayout refresh_view;
	/**
	 * Request tags. The response callback compares bean.getResponeType() against these and
	 * GET_FAVORITES_LIST to decide whether to notify the existing adapter or build a new one, and
	 * whether a pull gesture must be ended.
	 */
	public static final int REFRESH_FAV_LIST = 210,LOAD_FAV_LIST = 211;
	
	// 收藏内容列表
	BBSAreaListAdapter bbsadapter;
	/**
	 * Every adapter built in this class wraps this same list object, so it is cleared and refilled
	 * rather than replaced.
	 */
	List<ArticlesBean.ArticleBean> mdata = new ArrayList<ArticlesBean.ArticleBean>();

	// ----------------  分页  ----------------
	int pageSize = 20,pageNow = 1,pageCount=0;
	
	String forumId="",title="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_myfav_manager_edit://  编辑
			bbs_myfav_manager_edit.setVisibility(View.GONE);
			bbs_myfav_manager_complete.setVisibility(View.VISIBLE);
			// Entering edit mode builds a new adapter over the same mdata with mode
			// "myfav_delete". No request is sent, so the items stay as they are.
			bbsadapter = new BBSAreaListAdapter(BGBBSMyFavActivity.this,mdata, R.layout.bbs_special_item, "myfav_delete");
			bbs_special_favlist.setAdapter(bbsadapter);

			break;
		case R.id.bbs_myfav_manager_complete://  完成
			bbs_myfav_manager_edit.setVisibility(View.VISIBLE);
			bbs_myfav_manager_complete.setVisibility(View.GONE);

			// Leaving edit mode builds an adapter with mode "myfav". The first load uses "nomal"
			// instead, so after one Edit/Complete round the mode differs from the initial one.
			bbsadapter = new BBSAreaListAdapter(BGBBSMyFavActivity.this,mdata, R.layout.bbs_special_item, "myfav");
			bbs_special_favlist.setAdapter(bbsadapter);
			break;

		default:
			break;
		}
	}

	// 数据回调
	@Override
	public void RequestResponeCallBackFun(RequestResponeBean bean) {
		switch (bean.getResponeState()) {
		// 请求成功
		case 10001:
			int type = bean.getResponeType();
			String json = bean.getResponeContent();
			if (type == GET_FAVORITES_LIST
					|| type == REFRESH_FAV_LIST
					|| type == LOAD_FAV_LIST
					) {
				// The TypeToken carries the ArticlesBean type into MyGjson for parsing. getObj()
				// may return null, which the check below covers.
				Type jsons = new TypeToken<ArticlesBean>() {
				}.getType();
				
				ArticlesBean porjectBean = new ArticlesBean();
				MyGjson<ArticlesBean> jsonstr = new MyGjson<ArticlesBean>(
						BGBBSMyFavActivity.this, jsons, json, porjectBean);
				porjectBean = (ArticlesBean) jsonstr.getObj();
				if (porjectBean != null && porjectBean.getStatus() != null) {
					if (porjectBean.getStatus().equals("y")) {
						// The list is cleared only on status "y". Any other status keeps the
						// previous items and puts the server's info text into emptyDesc.
						mdata.clear();
						if (porjectBean.getFavorite() != null) {
							mdata.addAll(porjectBean.getFavorite());
						}
					}
					else {
						emptyDesc.setText(porjectBean.getInfo());
					}
					
					// Example: a "y" response with no favorites leaves mdata empty, so
					// bbs_myfav_rl is hidden and emptyview_tv is shown.
					if(mdata!=null&&mdata.size()!=0){
						bbs_myfav_rl.setVisibility(View.VISIBLE);
						emptyview_tv.setVisibility(View.GONE);
					}else{
						bbs_myfav_rl.setVisibility(View.GONE);
						emptyview_tv.setVisibility(View.VISIBLE);
					}
					
					// notifyDataSetChanged here acts on the list the existing adapter was built
					// with, which is mdata refilled in place. The pull gesture is still ended with
					// refreshFinish(0).
					if(type==REFRESH_FAV_LIST && bbsadapter!=null){
						bbsadapter.notifyDataSetChanged();
						refresh_view.refreshFinish(0);
					}else if(type==LOAD_FAV_LIST && bbsadapter!=null){
						refresh_view.refreshFinish(0);
						bbsadapter.notifyDataSetChanged();
					}else{
						// 收藏展示内容适配器
						bbsadapter = new BBSAreaListAdapter(BGBBSMyFavActivity.this,mdata, R.layout.bbs_special_item, "nomal");
						bbs_special_favlist.setAdapter(bbsadapter);
					}
				}
				else if (type == REFRESH_FAV_LIST || type == LOAD_FAV_LIST) {
					refresh_view.refreshFinish(0);
				}
			}
			// The wait dialog is dismissed for every success response, including the initial load
			// that showed it.
			dismissWaitDialog();

			break;
		// 请求失败
		case 10002:
			dismissWaitDialog();
			// On failure, only the pull-triggered requests need refreshFinish. The toast is shown
			// for every request type.
			if (bean.getResponeType() == REFRESH_FAV_LIST || bean.getResponeType() == LOAD_FAV_LIST) {
				refresh_view.refreshFinish(0);
			}
			displayToast(R.string.network_error);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String body, int count) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.bbs_special_myfav_list);
		
		bbs_special_favlist = (PullableListView) findViewById(R.id.bbs_special_favlist);
		bbs_myfav_manager = (RelativeLayout) findViewById(R.id.bbs_myfav_manager);
		bbs_myfav_manager.setVisibility(View.VISIBLE);
		
		bbs_myfav_manager_edit=(TextView) findViewById(R.id.bbs_myfav_manager_edit);
		bbs_myfav_manager_edit.setVisibility(View.VISIBLE);
		bbs_myfav_manager_complete=(TextView) findViewById(R.id.bbs_myfav_manager_complete);
		
		bbs_myfav_rl = (RelativeLayout) findViewById(R.id.bbs_myfav_rl);
		emptyview_tv = (TextView) findViewById(R.id.emptyview_tv);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void setListener() {
		bbs_myfav_manager_edit.setOnClickListener(this);//  编辑
		bbs_myfav_manager_complete.setOnClickListener(this);//  完成
		
		
		bbs_special_favlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// position indexes mdata directly. The post's fid, tid, the whole bean (as
				// Serializable) and its fname as the title are passed to BBSDetailActivity.
				ArticlesBean.ArticleBean info = mdata.get(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				 bundle.putString("fid", info.getFid());
				bundle.putString("tid", mdata.get(position).getTid());
				bundle.putSerializable("info", mdata.get(position));
				bundle.putString("titlename", info.getFname());
				intent.setClass(mCtx, BBSDetailActivity.class);
				intent.putExtras(bundle);
				mCtx.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		TextView titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText("我的收藏");
		// Assigns the inherited lu field with this activity as both arguments.
		lu = new LoginUtil(this, this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		mRequest.setNameSpace("http://bbs.carforum.example/","http://bbs.carforum.example/tools/service.asmx");
		params.put("username", application.getmUserInfo().getUserId());
		mRequest.setRequestResponeType(GET_FAVORITES_LIST);
		// The request is sent before the wait dialog is shown. The callback's success or failure
		// branch dismisses it.
		mRequest.SoapRequest("GetFavoritesList", params);
		showWaitDialog();
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshList();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadMore();
	}
	
	/**
	 * Differs from loadMore only by its tag. Neither sends a page parameter, so both fetch the
	 * full list, and the callback replaces mdata with it.
	 */
	public void refreshList(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		mRequest.setNameSpace("http://bbs.carforum.example/","http://bbs.carforum.example/tools/service.asmx");
		params.put("username", application.getmUserInfo().getUserId());
		mRequest.setRequestResponeType(REFRESH_FAV_LIST);
		mRequest.SoapRequest("GetFavoritesList", params);
	}
	
	public void loadMore(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		mRequest.setNameSpace("http://bbs.carforum.example/","http://bbs.carforum.example/tools/service.asmx");
		params.put("username", application.getmUserInfo().getUserId());
		mRequest.setRequestResponeType(LOAD_FAV_LIST);
		mRequest.SoapRequest("GetFavoritesList", params);
	}
}
