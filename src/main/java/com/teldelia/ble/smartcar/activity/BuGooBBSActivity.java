/*
 * Shows the forum home screen: a rotating banner pager with indicator dots, a block of forum
 * sections, and a header with the signed-in user's name, level and score. Setup sends SOAP
 * requests for the banners, then for the sections half a second later. When a user id is known, it
 * also asks for the forum user info, or runs a login check first. Every answer returns through
 * RequestResponeCallBackFun, which parses the JSON, fills the views and counts finished requests
 * in flag to decide when to close the wait dialog. Section ids learned from the section response
 * are kept in fields and read later by the tile click handlers, while pager page changes go to
 * BBSListImageHandler as messages and changeVPInfo keeps the banner title and dots in step.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGBBSForumsAdapter;
import com.teldelia.ble.smartcar.adapter.MyViewPagerAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BannersBean;
import com.teldelia.ble.smartcar.bean.IndexForumsBean;
import com.teldelia.ble.smartcar.bean.UserInfoBBSBean;
import com.teldelia.ble.smartcar.bean.UserInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.other.BBSListImageHandler;
import com.teldelia.ble.smartcar.utils.LoginUtil;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.ble.smartcar.view.MyGridView;
import com.teldelia.ble.smartcar.view.MyViewPager;
import com.teldelia.gz.jhq.network.SoapNetRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 论坛首页
 */
public class BuGooBBSActivity extends BaseActivity {
    /**
     * Response-type tags set on each SOAP request; RequestResponeCallBackFun compares
     * getResponeType() against them to pick which bean to parse.
     */
    public final static int GET_INDEX_BEANNER = 110;
    public final static int GET_INDEX_FORUM = 120;
    public final static int GET_BBS_USERINFO = 130;
    /**
     * One small indicator dot per banner, in the same order as banners; changeVPInfo indexes it
     * with the page number modulo its size.
     */
    private List<ImageView> imageViews; // 滑动的图片集合
    /**
     * Index into imageViews of the dot currently drawn as selected, so changeVPInfo can reset it
     * before marking the new one.
     */
    private int currentNo = 0;
    private TextView bbs_head_guli,bbs_login_btn, temp_icon_nick, temp_icon_level, bbs_head_title,bbs_serach_et;

    private LinearLayout bbs_head_phos_index,bbs_serach_et_ll,bbs_forums_style2,temp_bbs_head_des;
    private RelativeLayout bbs_head_atme,bbs_image_left_top_rl,bbs_image_left_bottom_rl,bbs_image_right_top_rl,
            bbs_image_right_middle_rl,bbs_image_right_bottom_rl,helper_lt_logined,helper_lt_nologin;
    private ImageView bbs_head_photos_garelly, bbs_head_myfav,bbs_head_publishartial,
            bbs_image_left_top_iv,bbs_image_left_bottom_iv,bbs_image_right_top_iv,
            bbs_image_right_middle_iv,bbs_image_right_bottom_iv;
    private CircularImage bbs_head_icon;
    /**
     * Public so code holding this activity can reach it; its adapter is mAdapter once
     * initViewPager has run.
     */
    public MyViewPager viewPager;
    private MyViewPagerAdapter mAdapter;
    private TextView bbs_at_count,bbs_image_left_top_name,bbs_image_left_bottom_name,bbs_image_right_top_name,
            bbs_image_right_middle_name,bbs_image_right_bottom_name,bbs_image_left_top_zuancount,bbs_image_left_bottom_zuancount,
            bbs_image_right_top_zuancount,bbs_image_right_middle_zuancount,bbs_image_right_bottom_zuancount,
            bbs_image_left_top_commentcount,bbs_image_left_bottom_commentcount,bbs_image_right_top_commentcount,
            bbs_image_right_middle_commentcount,bbs_image_right_bottom_commentcount;
    /**
     * Full-size banner images, one per banner, handed to mAdapter together with banners.
     */
    private List<ImageView> mListView;
    /**
     * Replaced wholesale by the list from a successful banner response; until then it is empty.
     */
    private List<BannersBean.Banner> banners = new ArrayList<BannersBean.Banner>();
    /**
     * Replaced by the list from a successful section response; the grid click handler reads names
     * and fids from it by position.
     */
    private List<IndexForumsBean.Forum> forums = new ArrayList<IndexForumsBean.Forum>();
    private MyGridView bbs_forums_style1;
    /**
     * Built in onCreate with a weak reference to this activity; it receives messages 1, 2 and 4
     * from the pager listener and the setup code.
     */
    public BBSListImageHandler handler;
    /**
     * Selects the section layout: 1 shows the grid adapter bbs_forums_style1, 2 shows the five
     * fixed tiles of bbs_forums_style2. It is read both in initView and when the section response
     * arrives.
     */
    int stylemodel = 2;// 风格

    /**
     * Section ids for the five fixed tiles. They start empty and are set only when a section
     * response contains a name equal to the matching string resource; onClick passes them on
     * unchanged.
     */
    private String bugooFid = "";
    private String zongheFid = "";
    private String travelFid = "";
    private String carsmFid = "";
    private String areaFid = "";
    /**
     * Counts finished banner, section and type-104 responses; the wait dialog closes when it
     * reaches 2, or 3 when needLogin is set.
     */
    private int flag = 0;// 网络请求完成标志
    /**
     * Set when a user id exists but no UserInfoBean is cached, so one more response (type 104)
     * must arrive before the wait dialog is dismissed.
     */
    private boolean needLogin = false;// 需要登录时多一次网络请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler receives only a WeakReference, so it does not by itself keep this activity
        // reachable.
        handler = new BBSListImageHandler(new WeakReference<BuGooBBSActivity>(
                this));
        init();
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.titlename)).setText(R.string.leadtitle2);
        lu = new LoginUtil(this, this);
        imageViews = new ArrayList<ImageView>();
        mListView = new ArrayList<ImageView>();
        mAdapter = new MyViewPagerAdapter(this, true);
        // Page changes drive both the handler and the on-screen title and dots, so the two stay in
        // step whether the page moves by swipe or by a handler message.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Message 4 carries the new page index in arg1 (arg2 unused); how it is acted on
                // is up to BBSListImageHandler.
                handler.sendMessage(Message.obtain(handler,
                        4, position, 0));
                changeVPInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state, so message 1 is queued three seconds after a
                // swipe settles. State 1 is the dragging state, which sends message 2 at once;
                // other states send nothing.
                switch (state) {
                    case 0:
                        handler.sendEmptyMessageDelayed(
                                1, 3 * 1000);
                        break;
                    case 1:
                        handler.sendEmptyMessage(2);
                        break;
                }
            }
        });
        // 跳到第一页
        viewPager.setCurrentItem(banners.size());
        // Queues the first message 1 three seconds after setup, the same delay used after each
        // swipe comes to rest.
        handler.sendEmptyMessageDelayed(1,
                3 * 1000);
        // 获取首页横幅
        HashMap<String, Object> mparmas = new HashMap<String, Object>();
        // The banner request uses the shared mRequest from the base class, while getForum and
        // getUserInfoByUserId each build their own SoapNetRequest; all go to the same service
        // endpoint.
        mRequest.setNameSpace("http://bbs.forum.example/", "http://bbs.forum.example/tools/service.asmx");
        mRequest.setRequestResponeType(GET_INDEX_BEANNER);
        mRequest.SoapRequest("GetIndexBanner", mparmas);
        // 延时请求首页板块
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getForum();
            }
        }, 500);
        showWaitDialog();
        // 已登录时获取论坛用户信息
        String userid = ExampleApplication.getInstance().getUserid();
        // A null or empty user id skips both branches, so only the banner and section responses
        // are counted and flag must reach 2.
        if (userid != null && !userid.equals("")) {
            // With an id but no cached UserInfoBean, LoginUtil is asked with code 20008 and
            // needLogin raises the dismiss threshold to 3. With a cached bean, the forum user info
            // is requested directly.
            if (application.getmUserInfo() == null) {
                needLogin = true;
                lu.isLogin(20008);
            } else {
                getUserInfoByUserId(userid);
            }
        }
        // The wait dialog cannot be dismissed with the back key; it closes only through
        // dismissWaitDialog in the callback paths.
        dialog.setCancelable(false);
    }

    /**
     * 获取首页板块信息
     */
    public void getForum() {
        // The request has no parameters; the answer arrives as type GET_INDEX_FORUM and is parsed
        // into IndexForumsBean.
        HashMap<String, Object> mparmas = new HashMap<String, Object>();
        SoapNetRequest mReq = new SoapNetRequest();
        mReq.setNameSpace("http://bbs.forum.example/", "http://bbs.forum.example/tools/service.asmx");
        mReq.setRequestRespone(this);
        mReq.setRequestResponeType(GET_INDEX_FORUM);
        mReq.SoapRequest("GetIndexforum", mparmas);
    }
    /**
     * 获取登录用户信息
     */
    public void getUserInfoByUserId(String userid) {
        // Sends the user id as the "username" parameter. The answer is tagged GET_BBS_USERINFO,
        // which does not advance flag, so it never helps close the dialog it opens here.
        HashMap<String, Object> mparmas = new HashMap<String, Object>();
        SoapNetRequest mReq = new SoapNetRequest();
        mReq.setNameSpace("http://bbs.forum.example/", "http://bbs.forum.example/tools/service.asmx");
        mReq.setRequestRespone(this);
        mparmas.put("username", userid);
        mReq.setRequestResponeType(GET_BBS_USERINFO);
        mReq.SoapRequest("GetUserInfo", mparmas);
        showWaitDialog();
    }

    @Override
    public void initView() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.acitvity_bugoobbs);
        bbs_login_btn=(TextView)findViewById(R.id.bbs_login_btn);
        temp_bbs_head_des=(LinearLayout)findViewById(R.id.temp_bbs_head_des);
        bbs_head_title=(TextView)findViewById(R.id.bbs_head_title);
        viewPager=(MyViewPager)findViewById(R.id.bbs_head_phos);
        bbs_head_phos_index=(LinearLayout)findViewById(R.id.bbs_head_phos_index);
        bbs_head_photos_garelly=(ImageView)findViewById(R.id.bbs_head_photos_garelly);
        bbs_head_myfav=(ImageView)findViewById(R.id.bbs_head_myfav);
        bbs_head_publishartial=(ImageView)findViewById(R.id.bbs_head_publishartial);
        bbs_head_atme=(RelativeLayout)findViewById(R.id.bbs_head_atme);
        bbs_at_count=(TextView)findViewById(R.id.bbs_at_count);

        bbs_forums_style1=(MyGridView)findViewById(R.id.bbs_forums_style1);
        bbs_serach_et_ll = (LinearLayout) findViewById(R.id.bbs_serach_et_ll);
        bbs_serach_et = (TextView) findViewById(R.id.bbs_serach_et);
        // setCompoundDrawables draws a drawable only within its bounds, so the 30 by 30 bounds are
        // set first; without them the search icon would not appear.
        Drawable drable=getResources().getDrawable(R.drawable.lt_7);
        drable.setBounds(0, 0, 30, 30);
        bbs_serach_et.setCompoundDrawables(drable, null, null, null);

        helper_lt_logined=(RelativeLayout)findViewById(R.id.helper_lt_logined);
        bbs_head_icon = (CircularImage) findViewById(R.id.bbs_head_icon);
        temp_icon_nick=(TextView)findViewById(R.id.temp_icon_nick);
        temp_icon_level=(TextView)findViewById(R.id.temp_icon_level);
        bbs_head_guli=(TextView)findViewById(R.id.bbs_head_guli);
        helper_lt_nologin = (RelativeLayout) findViewById(R.id.helper_lt_nologin);

        bbs_forums_style2=(LinearLayout)findViewById(R.id.bbs_forums_style2);
        bbs_image_left_top_rl=(RelativeLayout)findViewById(R.id.bbs_image_left_top_rl);
        bbs_image_left_bottom_rl=(RelativeLayout)findViewById(R.id.bbs_image_left_bottom_rl);
        bbs_image_right_top_rl=(RelativeLayout)findViewById(R.id.bbs_image_right_top_rl);
        bbs_image_right_middle_rl=(RelativeLayout)findViewById(R.id.bbs_image_right_middle_rl);
        bbs_image_right_bottom_rl=(RelativeLayout)findViewById(R.id.bbs_image_right_bottom_rl);

        bbs_image_left_top_iv=(ImageView)findViewById(R.id.bbs_image_left_top_iv);
        bbs_image_left_bottom_iv=(ImageView)findViewById(R.id.bbs_image_left_bottom_iv);
        bbs_image_right_top_iv=(ImageView)findViewById(R.id.bbs_image_right_top_iv);
        bbs_image_right_middle_iv=(ImageView)findViewById(R.id.bbs_image_right_middle_iv);
        bbs_image_right_bottom_iv=(ImageView)findViewById(R.id.bbs_image_right_bottom_iv);

        bbs_image_left_top_name=(TextView)findViewById(R.id.bbs_image_left_top_name);
        bbs_image_left_bottom_name=(TextView)findViewById(R.id.bbs_image_left_bottom_name);
        bbs_image_right_top_name=(TextView)findViewById(R.id.bbs_image_right_top_name);
        bbs_image_right_middle_name=(TextView)findViewById(R.id.bbs_image_right_middle_name);
        bbs_image_right_bottom_name=(TextView)findViewById(R.id.bbs_image_right_bottom_name);

        bbs_image_left_top_zuancount=(TextView)findViewById(R.id.bbs_image_left_top_zuancount);
        bbs_image_left_bottom_zuancount=(TextView)findViewById(R.id.bbs_image_left_bottom_zuancount);
        bbs_image_right_top_zuancount=(TextView)findViewById(R.id.bbs_image_right_top_zuancount);
        bbs_image_right_middle_zuancount=(TextView)findViewById(R.id.bbs_image_right_middle_zuancount);
        bbs_image_right_bottom_zuancount=(TextView)findViewById(R.id.bbs_image_right_bottom_zuancount);

        bbs_image_left_top_commentcount=(TextView)findViewById(R.id.bbs_image_left_top_commentcount);
        bbs_image_left_bottom_commentcount=(TextView)findViewById(R.id.bbs_image_left_bottom_commentcount);
        bbs_image_right_top_commentcount=(TextView)findViewById(R.id.bbs_image_right_top_commentcount);
        bbs_image_right_middle_commentcount=(TextView)findViewById(R.id.bbs_image_right_middle_commentcount);
        bbs_image_right_bottom_commentcount=(TextView)findViewById(R.id.bbs_image_right_bottom_commentcount);

        // Only styles 1 and 2 are handled; any other value leaves both section layouts as the XML
        // declares them.
        if(stylemodel==1){
            bbs_forums_style2.setVisibility(LinearLayout.GONE);
            bbs_forums_style1.setVisibility(MyGridView.VISIBLE);
        }else if(stylemodel==2){
            bbs_forums_style2.setVisibility(LinearLayout.VISIBLE);
            bbs_forums_style1.setVisibility(MyGridView.GONE);
        }
    }

    @Override
    public void setListener() {
        // Each view listed here routes to onClick, which switches on the view id; the grid gets
        // its own item listener below.
        bbs_login_btn.setOnClickListener(this);
        bbs_image_left_top_rl.setOnClickListener(this);
        bbs_image_left_bottom_rl.setOnClickListener(this);
        bbs_image_right_top_rl.setOnClickListener(this);
        bbs_image_right_middle_rl.setOnClickListener(this);
        bbs_image_right_bottom_rl.setOnClickListener(this);

        viewPager.setOnClickListener(this);
        bbs_head_myfav.setOnClickListener(this);
        bbs_head_photos_garelly.setOnClickListener(this);
        bbs_head_atme.setOnClickListener(this);
        temp_bbs_head_des.setOnClickListener(this);
        bbs_head_publishartial.setOnClickListener(this);
        bbs_serach_et.setOnClickListener(this);
        bbs_forums_style1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent();
                Bundle b = new Bundle();
                // A section whose name equals the literal "区域专区" opens the area picker with its
                // fid and "to" set to "list". Every other section opens the topic list at page 1,
                // 15 per page, with isdesc 1 and the section name as title.
                if(forums.get(position).getName().equals("区域专区")){
                    intent.setClass(mCtx, BBSSelectAreaActivity.class);
                    b.putString("fid",
                            forums.get(position).getFid());
                    b.putString("to", "list");
                }else{
                    intent.setClass(mCtx, BGBBSListActivity.class);
                    b.putString("get_form_list_id",
                            forums.get(position).getFid());
                    b.putInt("get_form_list_pagesize", 15);
                    b.putInt("get_form_list_pageindex", 1);
                    b.putInt("get_form_list_isdesc", 1);
                    b.putString("get_form_list_title",
                            forums.get(position).getName());
                }
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }
    /**
     * 填充返回的网络数据
     */
    private void fillContent() {
        // Renders the header from the cached UserInfoBean alone. It runs on every resume, after a
        // type-104 response, after a forum user-info response, and after a successful login
        // result.
        UserInfoBean user = application.getmUserInfo();
        if (user != null) {
            helper_lt_logined.setVisibility(LinearLayout.VISIBLE);
            helper_lt_nologin.setVisibility(LinearLayout.GONE);
            bbs_at_count.setText("0");
            // The nickname field shows getUserId(); the forum user-info branch of the callback
            // overwrites that field with the forum name, so after that response this shows the
            // forum name.
            temp_icon_nick.setText(user.getUserId());
            // The level line is left untouched when no level is cached, so a value shown earlier
            // stays.
            if (user.getLevel() != null)
                temp_icon_level.setText("LV." + user.getLevel());
            bbs_head_guli.setText(user.getScore()+"");
        } else {
            helper_lt_nologin.setVisibility(LinearLayout.VISIBLE);
            bbs_at_count.setVisibility(LinearLayout.GONE);
            bbs_head_guli.setText(String.valueOf(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here lets the header pick up a login or profile change made on another screen
        // while this one was paused.
        fillContent();
        // Makes the search row's container focusable in touch mode and gives it focus on each
        // resume.
        bbs_serach_et_ll.setFocusable(true);
        bbs_serach_et_ll.setFocusableInTouchMode(true);
        bbs_serach_et_ll.requestFocus();
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        Bundle b = new Bundle();
        switch (v.getId()) {
            // Login-button and my-favourites clicks both call LoginUtil.isLogin, with codes 20008
            // and 20006 respectively.
            case R.id.bbs_login_btn:
                lu.isLogin(20008);
                break;
            // The four topic-list tiles send the same extras as the grid (page 1, 15 per page,
            // isdesc 1); only the stored fid and the title string differ.
            case R.id.bbs_image_left_top_rl:
                intent.setClass(mCtx, BGBBSListActivity.class);
                b.putString("get_form_list_id", bugooFid);
                b.putInt("get_form_list_pagesize", 15);
                b.putInt("get_form_list_pageindex", 1);
                b.putInt("get_form_list_isdesc", 1);
                b.putString("get_form_list_title", getResources().getString(R.string.bugoopart));
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.bbs_image_left_bottom_rl:
                intent.setClass(mCtx, BGBBSListActivity.class);
                b.putString("get_form_list_id", zongheFid);
                b.putInt("get_form_list_pagesize", 15);
                b.putInt("get_form_list_pageindex", 1);
                b.putInt("get_form_list_isdesc", 1);
                b.putString("get_form_list_title", getResources().getString(R.string.zonghepart));
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.bbs_image_right_top_rl:
                intent.setClass(mCtx, BGBBSListActivity.class);
                b.putString("get_form_list_id", travelFid);
                b.putInt("get_form_list_pagesize", 15);
                b.putInt("get_form_list_pageindex", 1);
                b.putInt("get_form_list_isdesc", 1);
                b.putString("get_form_list_title", getResources().getString(R.string.travelpart));
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.bbs_image_right_middle_rl:
                intent.setClass(mCtx, BGBBSListActivity.class);
                b.putString("get_form_list_id", carsmFid);
                b.putInt("get_form_list_pagesize", 15);
                b.putInt("get_form_list_pageindex", 1);
                b.putInt("get_form_list_isdesc", 1);
                b.putString("get_form_list_title", getResources().getString(R.string.carsmpart));
                intent.putExtras(b);
                startActivity(intent);
                break;
            // The bottom-right area tile opens the area picker rather than a topic list, like the
            // area entry in the grid.
            case R.id.bbs_image_right_bottom_rl:
                intent.setClass(mCtx, BBSSelectAreaActivity.class);
                b.putString("fid", areaFid);
                b.putString("to", "list");
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.bbs_serach_et:
                intent.setClass(mCtx, BGBBSSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.bbs_head_myfav:
                // The favourites screen opens only when isLogin returns true.
                if (lu.isLogin(20006)) {
                    intent.setClass(this, BGBBSMyFavActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bbs_head_publishartial:
                intent.setClass(this, BBSSelectForumActivity.class);
                startActivity(intent);
                break;
            case R.id.bbs_head_photos_garelly:
                intent.setClass(this, BGBBSPhotoGralleryActivity.class);
                startActivity(intent);
                break;
            case R.id.bbs_head_atme:
                intent.setClass(this, BGBBSAtMeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 横幅数据初始化
     */
    public void initViewPager() {

        // For each banner this adds a 15 by 15 dot with a 10-pixel left margin to the index row,
        // selecting only the first, and loads the banner image into a full-size ImageView. For
        // three banners the row holds three dots and mListView three images in banner order.
        for (int i = 0; i < banners.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 0, 0);
            ImageView imageVieww = new ImageView(mCtx);
            imageVieww
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            15, 15));
            imageVieww.setScaleType(ImageView.ScaleType.CENTER);
            imageViews.add(imageVieww);

            if (i == 0) {
                imageViews.get(i).setImageResource(R.drawable.radio_sel);
            } else {
                imageViews.get(i).setImageResource(R.drawable.radio);
            }
            bbs_head_phos_index.addView(imageViews.get(i), lp);

            ImageView im = new ImageView(mCtx);

            im.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Image loading goes through the application's shared loader with the large background
            // options, so the ImageView may be empty until the download completes.
            application.imageLoader.displayImage(
                    banners.get(i).getImg(), im,application.backgroundoptions_big);
            mListView.add(im);
        }
        // The adapter is set only after both lists are filled, so page count and images match
        // banners.
        mAdapter.setData(mListView, banners);
        viewPager.setAdapter(mAdapter);
        // The title is set from the first banner only when at least one exists; with an empty list
        // the title keeps its layout text.
        if (!banners.isEmpty()) {
            bbs_head_title.setText(banners.get(0).getTitle());
        }
    }
    /**
     * 横幅信息随页面变化而变化
     */
    private void changeVPInfo(int position) {
        // Maps any pager position onto a banner index by modulo. With 3 banners, position 7 gives
        // 7 % 3 = 1, so banner 1's title is shown, dot currentNo is cleared and dot 1 is marked
        // selected.
        int newno = position % imageViews.size();
        bbs_head_title.setText(banners.get(newno).getTitle());

        imageViews.get(currentNo).setImageResource(R.drawable.radio);
        currentNo = newno;
        imageViews.get(currentNo).setImageResource(R.drawable.radio_sel);
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean mRequestRespone) {
        // State 10001 carries a response body to parse by type; 10002 closes the wait dialog and
        // shows the network error, whatever request it came from.
        switch (mRequestRespone.getResponeState()) {
            case 10001:
                int type = mRequestRespone.getResponeType();
                String json = mRequestRespone.getResponeContent();
                if (type == GET_INDEX_BEANNER) {
                    // MyGjson takes the target Type, the raw JSON and an empty bean; getObj()
                    // gives the parsed bean, which is checked for null before its status is read.
                    Type listType = new TypeToken<BannersBean>() {
                    }.getType();
                    BannersBean temp = new BannersBean();
                    MyGjson<BannersBean> mg = new MyGjson<BannersBean>(this,
                            listType, json, temp);
                    BannersBean bannersbean = mg.getObj();
                    // Only a status of exactly "y" replaces the banners and builds the pager; any
                    // other outcome still advances flag, so a failed banner request does not stall
                    // the dialog.
                    if (bannersbean != null && bannersbean.getStatus() != null
                            && bannersbean.getStatus().equals("y")) {
                        banners = bannersbean.getBanner();
                        // The new list is also stored on the application object before the pager
                        // is built from it.
                        application.setBanners(banners);
                        initViewPager();
                    }
                    flag++;
                } else if (type == GET_INDEX_FORUM) {
                    Type listType = new TypeToken<IndexForumsBean>() {
                    }.getType();
                    IndexForumsBean temp = new IndexForumsBean();
                    MyGjson<IndexForumsBean> mg = new MyGjson<IndexForumsBean>(
                            this, listType, json, temp);
                    IndexForumsBean ifb = mg.getObj();
                    if (ifb != null && ifb.getStatus() != null
                            && ifb.getStatus().equals("y")) {
                        forums = ifb.getForum();
                        // In style 1 the whole list feeds a new grid adapter. In style 2 each
                        // section is matched by name against five string resources, and names that
                        // match none are ignored.
                        if (stylemodel == 1) {
                            BGBBSForumsAdapter mAdapter = new BGBBSForumsAdapter(mCtx, forums, R.layout.bbs_forums_item);
                            bbs_forums_style1.setAdapter(mAdapter);
                        } else if (stylemodel == 2) {
                            // 首页板块名称须与返回的名称一致
                            for(int i=0;i<forums.size();i++){
                                IndexForumsBean.Forum bean = forums.get(i);
                                String name = bean.getName();
                                String iconpath =bean.getImg();
                                // Topic and post counts are turned into text by string
                                // concatenation before being placed in the tile.
                                String zhuanums =bean.getCurrenttopics()+"";
                                String tienums =bean.getPosts()+"";
                                // A match stores the section's fid for onClick and fills that
                                // tile's icon, name and two counts. The two left tiles load with
                                // the middle background options and the three right tiles with the
                                // small ones.
                                if(name.equals(getResources().getString(R.string.bugoopart))){
                                    bugooFid=bean.getFid();
                                    application.imageLoader.displayImage(
                                             iconpath,bbs_image_left_top_iv,
                                            application.backgroundoptions_middle);
                                    bbs_image_left_top_name.setText(name);
                                    bbs_image_left_top_zuancount.setText(zhuanums);
                                    bbs_image_left_top_commentcount.setText(tienums);
                                }else if(name.equals(getResources().getString(R.string.zonghepart))){
                                    zongheFid=bean.getFid();
                                    application.imageLoader.displayImage(
                                            iconpath,bbs_image_left_bottom_iv,
                                            application.backgroundoptions_middle);
                                    bbs_image_left_bottom_name.setText(name);
                                    bbs_image_left_bottom_zuancount.setText(zhuanums);
                                    bbs_image_left_bottom_commentcount.setText(tienums);
                                }else if(name.equals(getResources().getString(R.string.travelpart))){
                                    travelFid=bean.getFid();
                                    application.imageLoader.displayImage(
                                             iconpath,bbs_image_right_top_iv,
                                            application.backgroundoptions_small);
                                    bbs_image_right_top_name.setText(name);
                                    bbs_image_right_top_zuancount.setText(zhuanums);
                                    bbs_image_right_top_commentcount.setText(tienums);
                                }else if(name.equals(getResources().getString(R.string.carsmpart))){
                                    carsmFid=bean.getFid();
                                    application.imageLoader.displayImage(
                                             iconpath,bbs_image_right_middle_iv,
                                            application.backgroundoptions_small);
                                    bbs_image_right_middle_name.setText(bean.getName());
                                    bbs_image_right_middle_zuancount.setText(zhuanums);
                                    bbs_image_right_middle_commentcount.setText(tienums);
                                }else if(name.equals(getResources().getString(R.string.areapart))){
                                    areaFid=bean.getFid();
                                    application.imageLoader.displayImage(
                                             iconpath,bbs_image_right_bottom_iv,
                                            application.backgroundoptions_small);
                                    bbs_image_right_bottom_name.setText(name);
                                    bbs_image_right_bottom_zuancount.setText(zhuanums);
                                    bbs_image_right_bottom_commentcount.setText(tienums);
                                }
                            }

                        }
                    }
                    // Incremented whether or not the section status was "y", the same as the
                    // banner branch.
                    flag++;
                } else if(type == 104){
                    Type listType = new TypeToken<UserInfoBean>() {
                    }.getType();
                    UserInfoBean temp = new UserInfoBean();
                    MyGjson<UserInfoBean> mg = new MyGjson<UserInfoBean>(
                            this, listType, json, temp);
                    UserInfoBean uifb = mg.getObj();
                    if (uifb != null && uifb.getStatus() != null){
                        if (uifb.getStatus().equals("y")) {
                            ExampleApplication.getInstance().setmUserInfo(
                                    uifb);
                            ExampleApplication.getInstance().setUserId(
                                    uifb.getUserId());
                            // 用户信息存入本地
                            lu.saveUserInfoToLocal(uifb);
                            // 再请求论坛用户信息
                            getUserInfoByUserId(uifb.getUserId());
                        } else {
                            displayToast(uifb.getInfo());
                        }
                    }
                    // The header is refreshed and flag counted even when parsing failed or the
                    // status was not "y".
                    fillContent();
                    flag++;
                }else if(type == GET_BBS_USERINFO){
                    // The forum profile is applied only on status "y": level and score go on
                    // screen and are copied, with picture and name, into the cached UserInfoBean,
                    // which is then stored again.
                    Type listType = new TypeToken<UserInfoBBSBean>() {
                    }.getType();
                    UserInfoBBSBean temp = new UserInfoBBSBean();
                    MyGjson<UserInfoBBSBean> mg = new MyGjson<UserInfoBBSBean>(
                            this, listType, json, temp);
                    UserInfoBBSBean uifb = mg.getObj();
                    if (uifb != null && uifb.getStatus() != null){
                        if (uifb.getStatus().equals("y")) {
                            temp_icon_level.setText("LV."+uifb.getLevel());
                            bbs_head_guli.setText(uifb.getScore());
                            UserInfoBean tsbi=application.getmUserInfo();
                            tsbi.setLevel(uifb.getLevel()+"");
                            tsbi.setScore(uifb.getScore()+"");
                            tsbi.setPic(uifb.getPic()+"");
                            // The forum name replaces the cached user id, so the nickname
                            // fillContent shows afterwards comes from the forum profile.
                            tsbi.setUserId(uifb.getName()+"");
                            ExampleApplication.getInstance().setmUserInfo(
                                    tsbi);
                            // The avatar is loaded from the picture path just stored, using the
                            // head-image options.
                            application.imageLoader.displayImage(tsbi.getPic(),
                                    bbs_head_icon,
                                    application.headoptions);
                        }
                        // Called for any non-null bean with a status, so the header re-renders
                        // from the cached user even when the status was not "y".
                        fillContent();
                    }
                }
                // Threshold example: with needLogin false, the banner and section responses make
                // flag 2 and the dialog closes. With needLogin true, the type-104 response is the
                // third count needed.
                if(!needLogin){
                    if (flag == 2) {
                        dismissWaitDialog();
                    }
                }else{
                    if (flag == 3) {
                        dismissWaitDialog();
                    }
                }
                break;
            // A network failure closes the dialog at once, even if other requests are still
            // outstanding.
            case 10002:
                dismissWaitDialog();
                displayToast(R.string.network_error);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20001 is handled here. Result 20003 finishes this screen, and result
        // 20008 means login succeeded, so the forum profile is requested and the header redrawn
        // from the now-cached user.
        if(requestCode==20001){
            if(resultCode==20003){
                this.finish();
            }else if(resultCode==20008){
                //登录成功
                getUserInfoByUserId(application.getmUserInfo().getUserId());
                fillContent();
            }
        }
    }
    @Override
    public void OnResponse(String msg, int responeType) {

    }

}
