/*
 * Report screen for a forum thread. initData reads fid, tid and the article bean passed as
 * detailinfo, then renders the author header and a 180-pixel-high preview of the post HTML with
 * JavaScript off. Tapping one of four reason rows stores its index in selectType, and changeButton
 * highlights the matching button. Submitting calls report, which rejects an empty message or else
 * sends a Report SOAP call with the user id, tid, fid and message text. The callback closes the
 * screen when the returned status is "y" and shows the server's info text.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * BBS详情 举报页面
 * 
 */
public class BBSDetailReportActivity extends BaseActivity {
	private EditText helper_report_et;
	private TextView submit_tv;
	/**
	 * Four reason rows and their buttons are filled in the same order in initView, so index i in
	 * mLinear pairs with index i in mButton.
	 */
	private LinearLayout[] mLinear;
	private Button[] mButton;
	/**
	 * Index of the chosen reason row, 0 to 3; -1 means none is chosen yet, and changeButton then
	 * clears every button.
	 */
	private int selectType=-1;
	private LinearLayout bbs_detail_info_ll,group_ll;//详情区
	private View mDetailView;
	private CircularImage bbsdetail_head_ci;
	private TextView bbsdetail_name_tv,bbsdetail_lv_tv,bbsdetail_group_tv;
	private ImageView gender_iv;
	
	private WebView bbsdetail_content_wv;
	/**get articel detail params*/
	public static final String 
	GET_ARTICLE_DETAIL_FID="fid",
	GET_ARTICLE_DETAIL_TID="tid";
	String fid,tid;
	
	
	private ArticlesBean.ArticleBean mInfoBean;
	/**
	 * Request type code set before the Report call and matched in RequestResponeCallBackFun.
	 */
	public static final int REPORT_TIEZI=101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbsdetail_report);
		init();
	}
	@Override
	public void initView() {
		
		
		mLinear=new LinearLayout[4];
		mButton=new Button[4];
		mLinear[0]=(LinearLayout) findViewById(R.id.mybbsdetailreport_ll1);
		mLinear[1]=(LinearLayout) findViewById(R.id.mybbsdetailreport_ll2);
		mLinear[2]=(LinearLayout) findViewById(R.id.mybbsdetailreport_ll3);
		mLinear[3]=(LinearLayout) findViewById(R.id.mybbsdetailreport_ll4);
		
		mButton[0]=(Button) findViewById(R.id.mybbsdetailreport_btn1);
		mButton[1]=(Button) findViewById(R.id.mybbsdetailreport_btn2);
		mButton[2]=(Button) findViewById(R.id.mybbsdetailreport_btn3);
		mButton[3]=(Button) findViewById(R.id.mybbsdetailreport_btn4);
		
		bbs_detail_info_ll=(LinearLayout) findViewById(R.id.bbs_detail_info_ll);
		helper_report_et=(EditText) findViewById(R.id.helper_report_et);
		submit_tv=(TextView) findViewById(R.id.submit_tv);
		//info
		mDetailView=LayoutInflater.from(this).inflate(R.layout.activity_my_bbsdetail_info_report, null);
		bbsdetail_head_ci=(CircularImage) mDetailView.findViewById(R.id.bbsdetail_head_ci);
		bbsdetail_name_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_name_tv);
		bbsdetail_lv_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_lv_tv);
		bbsdetail_group_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_group_tv);
		bbsdetail_content_wv=(WebView) mDetailView.findViewById(R.id.bbsdetail_content_wv);
		gender_iv=(ImageView) mDetailView.findViewById(R.id.gender_iv);
		group_ll=(LinearLayout) mDetailView.findViewById(R.id.group_ll);
		gender_iv.setVisibility(View.GONE);
		group_ll.setVisibility(View.GONE);
	}
	@Override
	public void setListener() {
		mLinear[0].setOnClickListener(this);
		mLinear[1].setOnClickListener(this);
		mLinear[2].setOnClickListener(this);
		mLinear[3].setOnClickListener(this);
		submit_tv.setOnClickListener(this);
	}
	@Override
	public void initData() {
		Bundle mB=getIntent().getExtras();
		fid=mB.getString(GET_ARTICLE_DETAIL_FID);
		tid=mB.getString(GET_ARTICLE_DETAIL_TID);
		
		// Settings are applied before any content is loaded into the WebView.
		initWebView();
		
		// Expects the bean under detailinfo, as sent by BBSDetailActivity's report action.
		mInfoBean=(ArticlesBean.ArticleBean) getIntent().getSerializableExtra("detailinfo");
		// A view can have only one parent, so any existing child is removed before mDetailView is
		// added at the end.
		if(bbs_detail_info_ll.getChildCount()>0)
			bbs_detail_info_ll.removeAllViews();
		
		application.imageLoader.displayImage(mInfoBean.getPic(), bbsdetail_head_ci,application.headoptions);
		bbsdetail_name_tv.setText(mInfoBean.getNickname());
		bbsdetail_lv_tv.setText("LV."+mInfoBean.getLevel());
		bbsdetail_group_tv.setText(mInfoBean.getGroup());
		
		// Width -1 equals LayoutParams.MATCH_PARENT and the height 180 is in pixels, so the
		// preview is a fixed strip however long the post is.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(-1, 180);
		bbsdetail_content_wv.setLayoutParams(layoutParams);
		bbsdetail_content_wv.loadDataWithBaseURL(null, mInfoBean.getMessage(), "text/html", "UTF-8", "");
		bbs_detail_info_ll.addView(mDetailView);
	}
	private void initWebView(){  
        WebSettings settings = bbsdetail_content_wv .getSettings();  
        // Script, auto-opened windows and plugins are all off here, so the post HTML renders as
        // static content with no script bridge.
        settings.setJavaScriptEnabled(false);  
        settings.setJavaScriptCanOpenWindowsAutomatically(false);  
        settings.setPluginState(WebSettings.PluginState.OFF);  
        settings.setAllowFileAccess(false);
        
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        
    }  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybbsdetailreport_ll1:
			selectType=0;
			break;
		case R.id.mybbsdetailreport_ll2:
			selectType=1;
			break;
		case R.id.mybbsdetailreport_ll3:
			selectType=2;
			break;
		case R.id.mybbsdetailreport_ll4:
			selectType=3;
			break;

		case R.id.submit_tv:
			report();
			break;
		}
		// Runs after every click, including submit, which leaves selectType unchanged so the
		// highlight stays. For example, tapping the third row sets selectType to 2, which selects
		// mButton[2] and deselects the other three.
		changeButton(selectType);
	}
	
	private void changeButton(int index){
		for (int i = 0; i < mButton.length; i++) {
			
			if(index==i)
				mButton[i].setSelected(true);
			else
				mButton[i].setSelected(false);
			
		}
		
		
		
	}

	@Override
	public void OnResponse(String responseHeader, int code) {}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responeBean) {
		// States other than the two handled here take no action.
		switch (responeBean.getResponeState()) {
		case 10001:
			int requestCode=responeBean.getResponeType();
			String responseData=responeBean.getResponeContent();
			
			if(requestCode==REPORT_TIEZI){
				
					Type type=new TypeToken<BaseBean>(){}.getType();
					BaseBean mData=new MyGjson<BaseBean>(this, type, responseData, new BaseBean()).getObj();
					// A missing bean or status shows nothing. A status of "y" closes the screen,
					// and the info text is shown for both success and failure.
					if(mData!=null&&mData.getStatus()!=null){
						if(mData.getStatus().equals("y"))
							finish();
						displayToast(mData.getInfo());
					}
				}
				
			
			dismissWaitDialog();
			break;
		case 10002:
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		}
	}
	
	
	public void report(){
		
		// Only an exactly empty message is rejected; a message made only of spaces is still sent.
		if(helper_report_et.getText().toString().equals(""))
			displayToast(R.string.reportmessagenull);
		else{
			HashMap<String, Object> params=new HashMap<String, Object>();
			this.mRequest.setNameSpace("http://bbs.forum.example/","http://bbs.forum.example/tools/service.asmx");
			// The logged-in user's id is sent as username, alongside the thread id, forum id and
			// message text.
			params.put("username", application.getmUserInfo().getUserId());
			params.put("tid", tid);
			params.put("fid", fid);
			params.put("reportmessage", helper_report_et.getText().toString());
			this.mRequest.setRequestResponeType(REPORT_TIEZI);
			this.mRequest.SoapRequest("Report", params);
			showWaitDialog();
		}
		
		
		
	}

}
