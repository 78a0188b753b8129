/*
 * Searches forum posts while the user types. Each text change trims the field into keywords, shows
 * or hides the clear icon, and calls getSearchList. getSearchList sends a Search SOAP request
 * (keyword, username, page size 20, page 1) through a new SoapNetRequest tagged BBS_SEARCH, with
 * this activity as its callback. RequestResponeCallBackFun parses SearchResultBean, stores its
 * forumlist in srList and sets a new adapter. An item click passes that result's fid and tid to
 * BBSDetailActivity. srList is shared by the callback and the click handler.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.SearchTXZListAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.SearchResultBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.common.utils.ToastUtils;
import com.teldelia.gz.jhq.network.SoapNetRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class BGBBSSearchActivity extends BaseActivity {
	private EditText etSearch;
	private ImageView ivDeleteText;
	private ListView bbs_search_list;
	String keywords="";
	/**
	 * Stays null until the first search response arrives. The item click handler indexes it by
	 * list position.
	 */
	List<SearchResultBean.SearchResult> srList=null;
	
	
	/**
	 * Tag set on each search request. The callback acts only on responses carrying it.
	 */
	public final static int BBS_SEARCH = 110;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean bean) {
		// Only the success state is handled. A failure falls through to default, and nothing is
		// shown.
		switch (bean.getResponeState()) {
		// 请求成功
		case 10001:
			int type = bean.getResponeType();
			String json = bean.getResponeContent();
			
			if (type == BBS_SEARCH) {
				Type jsons = new TypeToken<SearchResultBean>() {
				}.getType();
				SearchResultBean srb = new SearchResultBean();
				MyGjson<SearchResultBean> jsonstr = new MyGjson<SearchResultBean>(
						this, jsons, json, srb);
				srb = (SearchResultBean) jsonstr.getObj();
				// Each response replaces srList, so the click handler always reads the list behind
				// the adapter set just below.
				srList = srb.getForumlist();
				
				// A new adapter is built for every response. Whichever response arrives last
				// decides what the list shows.
				SearchTXZListAdapter sa=new SearchTXZListAdapter(mCtx,srList,R.layout.bbs_search_list_item);
				bbs_search_list.setAdapter(sa);
			}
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
		setContentView(R.layout.bugoo_search);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) this.findViewById(R.id.ivDeleteText);
		bbs_search_list = (ListView) findViewById(R.id.bbs_search_list);
	}

	@Override
	public void setListener() {
		ivDeleteText.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the EditText rather than s. After trimming, text made only of spaces
				// counts as empty: the clear icon is hidden, but a search is still sent with an
				// empty keyword.
				keywords = etSearch.getText().toString().trim();
				if (keywords.length() > 0) {
					ivDeleteText.setVisibility(View.VISIBLE);
				} else {
					ivDeleteText.setVisibility(View.GONE);
				}
				// A request is sent on every change, including the clear done by ivDeleteText,
				// because setText("") also fires onTextChanged.
				getSearchList(keywords);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		bbs_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes srList, which is the list the current adapter was built from.
				SearchResultBean.SearchResult sr=srList.get(position);

				String fid = sr.getFid();
				String tid = sr.getTid();
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("fid", fid);
				bundle.putString("tid", tid);
				intent.setClass(mCtx, BBSDetailActivity.class);
				intent.putExtras(bundle);
				mCtx.startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		TextView titilename=(TextView) findViewById(R.id.titlename);
		titilename.setText("帖子搜索");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除内容
		case R.id.ivDeleteText:
			etSearch.setText("");
			break;
		default:
			break;
		}
	}
	
	//搜索列表
	public void getSearchList(String keywords){
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("keyword", keywords);
		
		// With no logged-in user, a toast is shown and the method returns before any request. The
		// params map built so far is discarded.
		if(application.getmUserInfo()==null){
			ToastUtils.showShort(this, "请先登录账号");
			return;
		}
		params.put("username", application.getmUserInfo().getUserId());
		params.put("pagesize", 20);
		params.put("pageindex", 1);
		
		// A new request object is created per call. setRequestRespone(this) routes its response to
		// RequestResponeCallBackFun with the BBS_SEARCH tag.
		SoapNetRequest reuest = new SoapNetRequest();
		reuest.setNameSpace("http://bbs.carforum.example/",
				"http://bbs.carforum.example/tools/service.asmx");
		reuest.setRequestRespone(this);
		reuest.setRequestResponeType(BBS_SEARCH);
		reuest.SoapRequest("Search", params);
	}
}
