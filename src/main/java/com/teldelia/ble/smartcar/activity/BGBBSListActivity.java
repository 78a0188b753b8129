/*
 * Shows one forum's thread list under a banner carousel and a user panel that changes with login
 * state. initData reads the forum id and title from the intent extras and builds the carousel from
 * the application's banners. It then sends the first GetForumList SOAP request. Every response
 * comes back through RequestResponeCallBackFun, keyed by request type, which fills mdata, the list
 * that BBSAreaListAdapter shows. Pull-to-refresh asks for page 1 again, and load-more asks for
 * pageNow+1 up to pageCount. onResume and login responses redraw the user panel from the
 * application's user info.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BBSAreaListAdapter;
import com.teldelia.ble.smartcar.adapter.MyViewPagerAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.bean.BannersBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.common.refreshlistview.PullToRefreshLayout;
import com.teldelia.ble.smartcar.common.refreshlistview.PullableListView;
import com.teldelia.ble.smartcar.other.BBSListImageHandler;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.ble.smartcar.view.MyViewPager;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BGBBSListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	/**bbs新帖**/
	public static final int GET_FORUM_LIST = 210;
	/**
	 * Of these extra keys, initData reads only the id and the title; page size, page index and
	 * sort order come from the fields below instead.
	 */
	public static final String GET_FORUM_LIST_ID = "get_form_list_id";
	public static final String GET_FORUM_LIST_TITLE = "get_form_list_title";
	public static final String GET_FORUM_LIST_PAGESIZE = "get_form_list_pagesize";
	public static final String GET_FORUM_LIST_PAEGINDEX = "get_form_list_pageindex";
	public static final String GET_FORUM_LIST_ISDESC = "get_form_list_isdesc";
	/**
	 * This has the same value as GET_FORUM_LIST, so the response handler cannot tell a first load
	 * from a refresh by type alone; it decides by whether bbsadapter already exists.
	 */
	public static final int REFRESH_FORUM_LIST = 210;
	public static final int LOAD_FORUM_LIST = 211;

	/**主题头**/
	private TextView bbs_head_title;
	/**轮播图**/
	private LinearLayout bbs_head_phos_index;
	public MyViewPager viewPager;
	/**
	 * One indicator dot per banner, at the same index as in banners; mListView holds the matching
	 * full-size page images handed to the carousel adapter.
	 */
	private List<ImageView> imageViews;
	private List<ImageView> mListView;
	private MyViewPagerAdapter mAdapter;



	
	/**头部**/
	private LinearLayout bbs_serach_et_ll;
	private TextView bbs_serach_et;
	/******************已登录********************/
	private RelativeLayout helper_lt_logined;//已登录
	private TextView	bbs_login_btn;
	private CircularImage bbs_head_icon;
	private TextView temp_icon_nick;//昵称
	private TextView temp_icon_level;//等级
	private TextView bbs_head_guli;//骨粒
	/******************未登录********************/
	private RelativeLayout helper_lt_nologin;//未登录

	private ImageView bbs_head_myfav;//我的收藏
	private ImageView bbs_head_publishartial;//发表帖子
	private RelativeLayout tiezi_rl;
	private TextView emptyview_tv;//列表空数据

	private PullableListView bbs_special_plist;
	private PullToRefreshLayout refresh_view;//刷新
	private BBSAreaListAdapter bbsadapter;



	/**
	 * Index of the highlighted dot, always between 0 and banners.size()-1; changeVPInfo clears the
	 * old dot before moving it.
	 */
	private int currentNo = 0;
	/**
	 * The one list shared with the adapter: a first load or refresh clears and refills it, and a
	 * load-more appends to it, so the adapter is notified rather than replaced.
	 */
	List<ArticlesBean.ArticleBean> mdata = new ArrayList<ArticlesBean.ArticleBean>();
	private RelativeLayout bbs_head_rl;
	String forumId = "";
	int pageSize = 20;
	/**
	 * Last page merged into mdata; pageCount is the total the server reports, and isdesc is sent
	 * as 1 in every request.
	 */
	int pageNow = 1;
	int pageCount = 0;
	int isdesc = 1;
	String title="";
	List<BannersBean.Banner> banners = new ArrayList<BannersBean.Banner>();//轮播图
	public BBSListImageHandler handler;

	@Override
	public void OnResponse(String OnResponseString, int OnResponseType) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before init() because initData posts carousel messages to it; it holds the
		// activity only through a weak reference.
		handler = new BBSListImageHandler(new WeakReference<BGBBSListActivity>(this));
		init();
	}
	@Override
	public void initView() {
		// The layout must be set before any findViewById below, or those calls return null.
		setContentView(R.layout.bbs_special_area);
		viewPager = (MyViewPager) findViewById(R.id.bbs_head_phos);
		bbs_special_plist = (PullableListView)findViewById(R.id.bbs_special_plist);
		//标题
		bbs_head_title = (TextView) findViewById(R.id.bbs_head_title);
		//轮播图
		bbs_head_phos_index  = (LinearLayout) findViewById(R.id.bbs_head_phos_index);
		//搜索控件
		bbs_serach_et_ll  = (LinearLayout) findViewById(R.id.bbs_serach_et_ll);
		bbs_serach_et  = (TextView) findViewById(R.id.bbs_serach_et);
        Drawable drawable = getResources().getDrawable(R.drawable.lt_7);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 30, 30);
        bbs_serach_et.setCompoundDrawables(drawable, null, null, null);
		/******************已登录********************/
		//昵称，等级，骨粒
		helper_lt_logined = (RelativeLayout) findViewById(R.id.helper_lt_logined);
		bbs_login_btn  = (TextView) findViewById(R.id.bbs_login_btn);//登录按钮
		bbs_head_icon  = (CircularImage) findViewById(R.id.bbs_head_icon);
		temp_icon_nick  = (TextView) findViewById(R.id.temp_icon_nick);//昵称
		temp_icon_level  = (TextView) findViewById(R.id.temp_icon_level);//等级
		bbs_head_guli  = (TextView) findViewById(R.id.bbs_head_guli);//骨粒
		/******************未登录********************/
		helper_lt_nologin = (RelativeLayout) findViewById(R.id.helper_lt_nologin);
		// BBS收藏
		bbs_head_myfav = (ImageView) findViewById(R.id.bbs_head_myfav);
		// BBS发表帖子
		bbs_head_publishartial = (ImageView) findViewById(R.id.bbs_head_publishartial);
		//BBS列表页
		tiezi_rl = (RelativeLayout) findViewById(R.id.tiezi_rl);
		//BBS列表页为空页面
		emptyview_tv = (TextView) findViewById(R.id.emptyview_tv);//列表为空
		//刷新
		refresh_view = ((PullToRefreshLayout) findViewById(R.id.refresh_view));

		bbs_head_rl = (RelativeLayout) findViewById(R.id.bbs_head_rl);
		// The carousel header stays hidden even though initData still fills it.
		bbs_head_rl.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		bbs_login_btn.setOnClickListener(this);
		bbs_serach_et.setOnClickListener(this);
		bbs_special_plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent= new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("fid", forumId);
				// The tapped position indexes mdata directly, and the whole article object travels
				// to the detail screen with the forum id and title.
				bundle.putString("tid", mdata.get(position).getTid());
				bundle.putSerializable("info", mdata.get(position));
				bundle.putString("titlename", title);
				intent.setClass(mCtx, BBSDetailActivity.class);
				intent.putExtras(bundle);
				mCtx.startActivity(intent);
			}
		});
		bbs_head_myfav.setOnClickListener(this);
		bbs_head_publishartial.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// lu handles the login checks in onClick and closes its own dialog when the user-info
		// response arrives.
		lu = new LoginUtil(this, this);
		Bundle b = getIntent().getExtras();
		// The forum id goes into every GetForumList request and into the detail and publish
		// intents.
		forumId  = b.getString(GET_FORUM_LIST_ID);
		title  = b.getString(GET_FORUM_LIST_TITLE);
		isdesc = 1;
		TextView titlename=(TextView) this.findViewById(R.id.titlename);
		titlename.setText(title);
		imageViews = new ArrayList<ImageView>();
		mListView = new ArrayList<ImageView>();
		mAdapter = new MyViewPagerAdapter(this, false);
		banners = application.getBanners();
		// The carousel needs the banners the forum home fetched; the list is requested either way.
		if(banners!=null){
			initViewPager();
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Message 4 carries the newly selected page in arg1.
					handler.sendMessage(Message.obtain(handler,4, position,0));
					BGBBSListActivity.this.changeVPInfo(position);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
						// A drag start sends message 2 to the handler, and coming to rest (state
						// 0) queues message 1 again after 3000 ms.
						case 1:// 手势滑动
							// 开始位置
							handler.sendEmptyMessage(2);
							break;
						case 2:// 界面切换中
							break;
						case 0:// 滑动结束，即切换完毕或者加载完毕
							// 结束位置
							handler.sendEmptyMessageDelayed(1,3000);
							break;
					}
				}
			});
			// changeVPInfo maps any page to a banner by modulo, so starting at banners.size()
			// still shows the first banner: with 3 banners, page 3 gives 3 % 3 = 0.
			viewPager.setCurrentItem(banners.size());
			handler.sendEmptyMessageDelayed(1,3000);
		}
			// The first request asks for page pageNow (1). The wait dialog it opens is closed in
			// the callback for either response state.
			HashMap<String, Object> params = new HashMap<String, Object>();
			mRequest.setNameSpace("http://bbs.bugootech.com/","http://bbs.bugootech.com/tools/bugoo.asmx");
			params.put("forumid", forumId);
			params.put("pageSize",pageSize);
			params.put("pageIndex",pageNow);
			params.put("isdesc", isdesc);
			mRequest.setRequestResponeType(GET_FORUM_LIST);
			mRequest.SoapRequest("GetForumList",params);
			showWaitDialog();
			// initData uses views found in initView, so it must run after it.
			refresh_view.setOnRefreshListener(this);//刷新初始化
	}
	/**
	 * Always asks for page 1, tagged GET_FORUM_LIST; once the adapter exists, the handler then
	 * resets pageNow to 1 and ends the pull with refreshFinish.
	 */
	public void refreshList(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		mRequest.setNameSpace("http://bbs.bugootech.com/","http://bbs.bugootech.com/tools/bugoo.asmx");
		params.put("forumid", forumId);
		params.put("pageSize",pageSize);
		params.put("pageIndex",1);
		params.put("isdesc", isdesc);
		mRequest.setRequestResponeType(GET_FORUM_LIST);
		mRequest.SoapRequest("GetForumList",params);
	}
	public void  loadMore(){
		// With pageNow 1 and pageCount 3, page 2 is requested. With pageNow 3, 4 > 3, so the
		// load-more ends at once as SUCCEED and no request is sent.
		if(pageNow+1<=pageCount){
			int page = pageNow+1;
			HashMap<String, Object> params = new HashMap<String, Object>();
			mRequest.setNameSpace("http://bbs.bugootech.com/","http://bbs.bugootech.com/tools/bugoo.asmx");
			params.put("forumid", forumId);
			params.put("pageSize",pageSize);
			params.put("pageIndex",page);
			params.put("isdesc", isdesc);
			mRequest.setRequestResponeType(LOAD_FORUM_LIST);
			mRequest.SoapRequest("GetForumList",params);
		}else{
			refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

		}
	}
	public void initViewPager(){
		for (int i = 0; i < banners.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			ImageView iv = new ImageView(mCtx);
			iv.setLayoutParams(new ViewGroup.LayoutParams(25,25));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(iv);
			// Dot 0 starts selected, matching the initial currentNo of 0 and the first banner
			// title set below.
			if (i == 0) {
				imageViews.get(i).setBackgroundResource(R.drawable.radio_sel);
			} else {
				imageViews.get(i)
						.setBackgroundResource(R.drawable.radio);
			}
			bbs_head_phos_index.addView(imageViews.get(i), lp);
			ImageView img = new ImageView(mCtx);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			application.imageLoader.displayImage(banners.get(i)
					.getImg(), img, application.headoptions);
			mListView.add(img);
		}
		// The adapter gets the page images and banners together, so index i of each list stands
		// for the same banner.
		mAdapter.setData(mListView,banners);
		viewPager.setAdapter(mAdapter);
		bbs_head_title.setText(banners.get(0)
				.getTitle());
	}
	// 当ViewPager中页面的状态发生改变时调用
	private void changeVPInfo(int position) {
		// 获取当前的item号
		int newNo = position % imageViews.size();
		// 更新标题
		bbs_head_title.setText(banners.get(newNo).getTitle());
		// 将以前位置的点设为不被选择
		imageViews.get(currentNo).setBackgroundResource(R.drawable.radio);
		// 更新当前位置
		currentNo = newNo;
		// 将当前位置的点设为被选择
		imageViews.get(currentNo).setBackgroundResource(R.drawable.radio_sel);
	}

@Override
protected void onResume() {
	super.onResume();
	// Redrawn on each resume so that a login made on another screen shows up here.
	fillContent();
	bbs_serach_et_ll.setFocusable(true);
	bbs_serach_et_ll.setFocusableInTouchMode(true);
	bbs_serach_et_ll.requestFocus();
}
	private void fillContent(){
		// With user info present, the logged-in panel shows the avatar, the user id as the
		// nickname, the level and the score; without it, the score text is set to 0.
		UserInfoBean userinfo = application.getmUserInfo();
		if(userinfo!=null){
			helper_lt_logined.setVisibility(View.VISIBLE);
			helper_lt_nologin.setVisibility(View.GONE);
			application.imageLoader.displayImage(userinfo.getPic(),bbs_head_icon, application.headoptions);
			temp_icon_nick.setText(userinfo.getUserId());
			temp_icon_level.setText("LV." + userinfo.getLevel());
			bbs_head_guli.setText(""+ userinfo.getScore());
		}else{//未登录时
			helper_lt_logined.setVisibility(View.GONE);
			helper_lt_nologin.setVisibility(View.VISIBLE);
			bbs_head_guli.setText(String.valueOf(0));
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.bbs_login_btn: {//登录
				// Here the result of the login check is ignored; the other two buttons open their
				// screen only when it returns true.
				lu.isLogin(20008);
			}
			break;
			case R.id.bbs_serach_et: { //搜索
				intent.setClass(mCtx, BGBBSSearchActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.bbs_head_myfav: { //收藏
				if (!lu.isLogin(20006)) {
					return;
				}
				intent.setClass(this, BGBBSMyFavActivity.class);
				// Both result-returning launches use request code 20001, so onActivityResult
				// checks only that code.
				startActivityForResult(intent, 20001);
			}
			break;
			case R.id.bbs_head_publishartial: { //发表帖子
				if (!lu.isLogin(20009))
					return;
				intent.setClass(mCtx, BBSPublishTopicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fid", forumId);
				intent.putExtras(bundle);
				startActivityForResult(intent, 20001);
			}
			break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 20001) {
			if (resultCode == 20003) {// 结束bbs
				this.finish();
			}else if (resultCode == 20009) {
				fillContent();
				Intent intent = new Intent();
				intent.putExtra("fid",""+forumId);
				intent.setClass(this, BBSPublishTopicActivity.class);
				startActivityForResult(intent, 20001);
			}else if (resultCode == 20010) {
				// Result 20010 reloads page 1 of the list through refreshList.
				refreshList();
			}
		}
	}


	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responeBean) {
		// State 10001 carries a body to parse by request type. State 10002 ends any pending
		// refresh or load-more as FAIL, closes the dialog and shows a network error toast.
		switch (responeBean.getResponeState()) {
			case 10001:
				int type = responeBean.getResponeType();
				String json = responeBean.getResponeContent();
				if(type==GET_FORUM_LIST||type == REFRESH_FORUM_LIST){
					Type types = new TypeToken<ArticlesBean>() {}.getType();
					final ArticlesBean articlesBean = new ArticlesBean();
					ArticlesBean currentbean = new MyGjson<ArticlesBean>(this, types, json, articlesBean).getObj();
					// A status other than "y" leaves mdata as it was, but the empty-view switch
					// and the adapter step below still run.
					if(currentbean!=null&&currentbean.getStatus() !=null){
						if (currentbean!=null&&currentbean.getStatus().equals("y")) {
							mdata.clear();
							List<ArticlesBean.ArticleBean> mlist = currentbean.getForumlist();
							if(mlist==null){
								mlist = new ArrayList<ArticlesBean.ArticleBean>();
							}
							mdata.addAll(mlist);

							String mPageCount = currentbean.getPagecount();//总页数
							// A missing pagecount counts as 0, so any later load-more finishes
							// without sending a request.
							if(mPageCount==null){mPageCount="0";}
							pageCount = Integer.parseInt(mPageCount);
						}
						if(mdata==null||mdata.size()==0){
							tiezi_rl.setVisibility(View.GONE);
							emptyview_tv.setVisibility(View.VISIBLE);
						}else{
							tiezi_rl.setVisibility(View.VISIBLE);
							emptyview_tv.setVisibility(View.GONE);
						}

						// The first response has no adapter yet, so it builds one and binds it to
						// the list. Later type-210 responses only notify it and close the
						// pull-to-refresh.
						if(type ==REFRESH_FORUM_LIST&&bbsadapter!=null){
							pageNow  = 1;//刷新时初始化第一页
							bbsadapter.notifyDataSetChanged();
							refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
						}else{
							bbsadapter = new BBSAreaListAdapter(this, mdata, R.layout.bbs_special_item,"nomal");
							bbsadapter.setContext(this);
							bbs_special_plist.setAdapter(bbsadapter);
						}

					}

				}
				if(type ==LOAD_FORUM_LIST){
					Type types = new TypeToken<ArticlesBean>() {}.getType();
					final ArticlesBean articlesBean = new ArticlesBean();
					ArticlesBean currentbean = new MyGjson<ArticlesBean>(this, types, json, articlesBean).getObj();
					if(currentbean!=null&&currentbean.getStatus() !=null){
						// pageNow grows only on a "y" status, so a rejected page is asked for
						// again on the next load-more.
						if (currentbean!=null&&currentbean.getStatus().equals("y")) {

							List<ArticlesBean.ArticleBean> mlist = currentbean.getForumlist();
							if(mlist!=null){
								mdata.addAll(mlist);
							}
							pageNow++;//加载时自增一页
							refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}else{
							refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
						// The empty view replaces the list whenever mdata ends up empty after the
						// merge.
						if(mdata==null||mdata.size()==0){
							tiezi_rl.setVisibility(View.GONE);
							emptyview_tv.setVisibility(View.VISIBLE);
						}else{
							tiezi_rl.setVisibility(View.VISIBLE);
							emptyview_tv.setVisibility(View.GONE);
						}
						if(bbsadapter!=null){
							bbsadapter .notifyDataSetChanged();
						}
					}

				}
				if(type ==104){// LoginUtil's user info for the stored user id, asked for by the login gate
					// A "y" status both stores the user in the application and saves it locally
					// before the panel is redrawn.
					UserInfoBean user = new MyGjson<UserInfoBean>(this, UserInfoBean.class, json, null).getObj();
					if(user!=null&&"y".equals(user.getStatus())){
						application.setmUserInfo(user);
						lu.saveUserInfoToLocal(user);
						fillContent();
					}
					lu.dismissWaitDialog();
				}
				// Runs after whichever type-specific branch matched, so the wait dialog also
				// closes for responses this handler does not parse.
				dismissWaitDialog();
				break;
			case 10002:
				if(responeBean.getResponeType() == REFRESH_FORUM_LIST){
					refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
				}
				if(responeBean.getResponeType() == LOAD_FORUM_LIST){
					refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				dismissWaitDialog();
				displayToast(R.string.network_error);
				break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Both pull gestures only start requests here; the callback ends them through
		// refreshFinish or loadmoreFinish.
		refreshList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadMore();
	}
}
