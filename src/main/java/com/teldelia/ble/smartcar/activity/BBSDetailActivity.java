/*
 * Shows one forum thread. initData reads the forum id fid, the thread id tid and a cached article
 * bean from the launching intent, then requestTZDetail sends a GetTzdetail SOAP call. When
 * RequestResponeCallBackFun gets a parsed bean whose status is "y", setData fills the header views
 * and loads the post HTML into a WebView. After each load, injected script makes wide images full
 * width and wires image taps back to JavascriptInterface1.openImage, which opens ImageShowActivity
 * with the image list. The overflow popup offers favourite, share, jump dialog and report, and the
 * comment area opens the reply screen; all of these read the shared mInfoBean.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.BBSReplyActivity;
import com.teldelia.ble.smartcar.ImageShowActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.ArticlesBean;
import com.teldelia.ble.smartcar.bean.BaseBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.teldelia.ble.smartcar.view.JumpDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * BBS详情页面
 * 
 */
@SuppressLint("JavascriptInterface")
public class BBSDetailActivity extends BaseActivity {
	/**
	 * Only the first two containers get click listeners in setListener; the third receives the
	 * inflated detail view in setData.
	 */
	private LinearLayout mybbs_commentmore_ll,//评论功能按钮区
	bbs_detail_comment_ll,//评论区
	bbs_detail_info_ll;//详情区
	
	/**
	 * Header and post body are inflated once from a separate layout and reused, and setData
	 * reattaches this same view into bbs_detail_info_ll each time a detail response arrives.
	 */
	private View mDetailView;
	private CircularImage bbsdetail_head_ci;
	private TextView bbsdetail_name_tv,bbsdetail_lv_tv,bbsdetail_group_tv,bbsdetail_content_posttime,
	bbs_detail_commentnum_tv,bbs_detail_clicknum_tv,title;
	
	private WebView bbsdetail_content_wv;
	private MyWebChromeClient xwebchromeclient;
	/**get articel detail params*/
	public static final String 
	GET_ARTICLE_DETAIL_FID="fid",
	GET_ARTICLE_DETAIL_TID="tid",
	GET_ARTICLE_DETAIL_INFO="info";
	/**
	 * Forum and thread ids from the intent extras; tid is sent with the detail and favourite
	 * requests, and both ids are forwarded to the reply and report screens.
	 */
	String fid,tid;
	String titleName="";

	
	/**
	 * Starts as the bean passed in the intent and is replaced by the parsed detail response; the
	 * reply, share and report actions read whichever bean is current.
	 */
	private ArticlesBean.ArticleBean mInfoBean;
	private JumpDialog jumpDialog;
	
	/**
	 * Request type codes are set on mRequest before each call and read back through getResponeType
	 * in RequestResponeCallBackFun to choose how the response is parsed.
	 */
	public static final int GET_TZDETAIL=101,
	BBS_ADDFAVORITES=102;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init so that view lookups find its ids.
		setContentView(R.layout.activity_my_bbsdetail);
		init();
	}
	@Override
	public void initView() {
		mybbs_commentmore_ll=(LinearLayout) findViewById(R.id.mybbs_commentmore_ll);
		bbs_detail_comment_ll=(LinearLayout) findViewById(R.id.bbs_detail_comment_ll);
		bbs_detail_info_ll=(LinearLayout) findViewById(R.id.bbs_detail_info_ll);
		
		bbs_detail_commentnum_tv=(TextView) findViewById(R.id.bbs_detail_commentnum_tv);
		bbs_detail_clicknum_tv=(TextView) findViewById(R.id.bbs_detail_clicknum_tv);
		title=(TextView) findViewById(R.id.title);
		//info
		mDetailView=LayoutInflater.from(this).inflate(R.layout.activity_my_bbsdetail_info, null);
		// These lookups go through mDetailView rather than the activity, because the inflated view
		// is not attached to the window yet.
		bbsdetail_head_ci=(CircularImage) mDetailView.findViewById(R.id.bbsdetail_head_ci);
		bbsdetail_name_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_name_tv);
		bbsdetail_lv_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_lv_tv);
		bbsdetail_group_tv=(TextView) mDetailView.findViewById(R.id.bbsdetail_group_tv);
		bbsdetail_content_posttime=(TextView) mDetailView.findViewById(R.id.bbsdetail_content_posttime);
		bbsdetail_content_wv=(WebView) mDetailView.findViewById(R.id.bbsdetail_content_wv);
	}

	@Override
	public void setListener() {
		mybbs_commentmore_ll.setOnClickListener(this);
		bbs_detail_comment_ll.setOnClickListener(this);
		
		
	}
	@Override
	public void initData() {
		jumpDialog=new JumpDialog(this);
		// Expects extras holding fid, tid and the serialized article bean under the
		// GET_ARTICLE_DETAIL_ keys; the title text comes from a separate "titlename" extra.
		Bundle mB=getIntent().getExtras();
		fid=mB.getString(GET_ARTICLE_DETAIL_FID);
		tid=mB.getString(GET_ARTICLE_DETAIL_TID);
		titleName=getIntent().getStringExtra("titlename");
		title.setText(titleName);
		mInfoBean=(ArticlesBean.ArticleBean) mB.getSerializable(GET_ARTICLE_DETAIL_INFO);
		
		
		// The request goes out last, after tid has been read, because the request sends it.
		requestTZDetail();
	}
	
	
	//--------------------data------------------------
	public void setData(){
		
		// A view can have only one parent, so the old child is removed before addView below;
		// otherwise a second detail response would make addView throw.
		if(bbs_detail_info_ll.getChildCount()>0)
			bbs_detail_info_ll.removeAllViews();
		
		application.imageLoader.displayImage(mInfoBean.getPic(), bbsdetail_head_ci,application.headoptions);
		bbsdetail_name_tv.setText(mInfoBean.getNickname());
		bbsdetail_lv_tv.setText("LV."+mInfoBean.getLevel());
		bbsdetail_group_tv.setText(mInfoBean.getGroup());
		bbsdetail_content_posttime.setText(mInfoBean.getLastpost());
		
		// The resource strings are format patterns, and the reply and click counts from the bean
		// are substituted into them.
		String commentNum=String.format(getResources().getString(R.string.comment_count),mInfoBean.getRepliesnum());
		bbs_detail_commentnum_tv.setText(commentNum);
		String clickNum=String.format(getResources().getString(R.string.click_count),mInfoBean.getClicknum());
		bbs_detail_clicknum_tv.setText(clickNum);
		// Settings, script bridge and clients are applied before loadDataWithBaseURL, so the first
		// load already runs with JavaScript on and with the page-finished hook in place.
		initWebView();
		
		// The post body is raw HTML from the bean; with a null base URL, relative links in it do
		// not resolve against any site.
		bbsdetail_content_wv.loadDataWithBaseURL(null, mInfoBean.getMessage(), "text/html", "UTF-8", "");
		
		
		
		
		bbs_detail_info_ll.addView(mDetailView);
	}
	
	
	//----------------------Request--------------------------------
	public void requestTZDetail(){
		
		
		// Only the thread id is sent; the namespace and endpoint are set on mRequest before each
		// call because the favourite request reuses the same object.
		HashMap<String, Object> params=new HashMap<String, Object>();
		mRequest.setNameSpace("http://bbs.forum.example/","http://bbs.forum.example/tools/service.asmx");
		params.put("tid", tid);
		
		mRequest.setRequestResponeType(GET_TZDETAIL);
		mRequest.SoapRequest("GetTzdetail", params);
		// The wait dialog is dismissed in RequestResponeCallBackFun on both the content branch and
		// the network-error branch.
		showWaitDialog();
	}
	
	private void initWebView(){  
        WebSettings settings = bbsdetail_content_wv .getSettings();  
        // JavaScript must be on for the image script injected by addImageListner and for calls
        // into the imagelistner bridge.
        settings.setJavaScriptEnabled(true);  
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  
        settings.setPluginState(WebSettings.PluginState.ON);  
        settings.setAllowFileAccess(false);
        
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // Exposes JavascriptInterface1 to page script as window.imagelistner, the name the
        // injected script calls.
        bbsdetail_content_wv.addJavascriptInterface(new JavascriptInterface1(this), "imagelistner");
        
        xwebchromeclient=new MyWebChromeClient();
        bbsdetail_content_wv.setWebChromeClient(xwebchromeclient); 
        
        
        // MyWebViewClient's onPageFinished runs the image script after each load.
        bbsdetail_content_wv.setWebViewClient(new MyWebViewClient());
        bbsdetail_content_wv.addJavascriptInterface(new JavascriptInterface1(this), "imagelistner");
    }  
	
	
	
	public class JavascriptInterface1{
		 private Context context;  
		 public JavascriptInterface1(Context context) {  
	            this.context = context;  
	        }  

	        public void getContentHeight(String s) {  
	            
	        }  
	        
	        @android.webkit.JavascriptInterface
	        public void openImage(String v,String s) {  
	            // v is the comma-joined list built by the injected script, which ends in a
	            // trailing comma; String.split drops trailing empty strings, so "a.jpg,b.jpg,"
	            // yields two URLs. s is the tapped image's src, passed on as clickUrl.
	            String[] imageurls=v.split(",");
	            ArrayList<String> list=new ArrayList<String>();
				for (String string : imageurls) {
					list.add(string);
				}
	            Intent intent=new Intent();  
	            intent.putStringArrayListExtra("imageUrl",list);


	            intent.putExtra("clickUrl", s);


	            intent.setClass(context, ImageShowActivity.class);

	            // NEW_TASK lets startActivity succeed from a plain Context; here the Context is
	            // this activity.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            context .startActivity(intent);

	        }  
	}
	
	
	// 注入js：宽图铺满屏幕，并给图片添加点击事件，点击时打开大图
	private void addImageListner()  
	{  
		// The first loop sets any image at least as wide as the window, e.g. 400 px on a 360 px
		// window, to 100% width with auto height. The second loop skips images under 20 px wide or
		// with class videoshow, appends every other src to imgurl and gives it an onclick that
		// passes the whole list and the tapped src to imagelistner.openImage. Each run rebuilds
		// imgurl and reassigns onclick, so handlers are replaced, not stacked.
		bbsdetail_content_wv.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");for(var j=0;j<objs.length;j++){  if(objs[j].offsetWidth < window.innerWidth) continue; objs[j].style.width =\"100%\";   objs[j].style.height=\"auto\"; } var imgurl=''; for(var i=0;i<objs.length;i++)  {if(objs[i].offsetWidth < 20) continue;if(objs[i].className == \"videoshow\")continue;imgurl+=objs[i].src+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgurl,this.src);      }  }})()"); 
	}  
	public class MyWebViewClient extends WebViewClient {  
		  
		@Override  
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  
			super.onPageStarted(view, url, favicon);  
		}  
		  
		@Override  
		public void onPageFinished(WebView view, String url) {  
		    super.onPageFinished(view, url);  
		    //这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去  
            addImageListner();  
		}  
		  
		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		    // Returning false lets this WebView load tapped links itself instead of handing them
		    // to another app.
		    return false;
		}  
	}
	
	
	class MyWebChromeClient extends WebChromeClient {    
		  
	    private CustomViewCallback mCustomViewCallback;    
	    
	    
	  
	    // 播放网络视频时全屏会被调用的方法    
	    @Override
	    @SuppressLint("Override")
	    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback){

	    } 
	  
	    // 视频播放退出全屏会被调用的  
	    public void onHideCustomView() {    
	    }    
	  
	    // 显示网页标题    
	    public void onReceivedTitle(WebView view, String title) {    
	            // Sets the activity's window title from the page title, not the title TextView
	            // filled in initData.
	            setTitle(title);    
	    }    
	  
	    public void onProgressChanged(WebView view, int newProgress){    
	    	// Injects on every progress update as well as in onPageFinished, so images get
	    	// handlers while the page is still loading; because the script reassigns rather than
	    	// adds, running it again does no harm.
	    	addImageListner();  
	            super.onProgressChanged(view, newProgress);    
	    }    
	  
	    @Override  
	    public void onShowCustomView(View view, CustomViewCallback callback) {  
	        // Delegates to the three-argument overload above, whose body is empty, and then to the
	        // framework default.
	        onShowCustomView(view, 0, callback);  
	        super.onShowCustomView(view, callback);  
	    }
	}    
	
	
	//-------------------clickEvent------------------------------------
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybbs_commentmore_ll:
			// The overflow button opens the actions popup anchored below it.
			showPopu(v);
			break;
		case R.id.bbs_detail_comment_ll:
			// Opens the reply screen for this thread with fid, tid and the author nickname from
			// mInfoBean.
			Intent mIntent=new Intent(BBSDetailActivity.this, BBSReplyActivity.class);
			mIntent.putExtra("fid", fid);
			mIntent.putExtra("tid", tid);
			mIntent.putExtra("nickname", mInfoBean.getNickname());
			startActivity(mIntent);
			break;

		default:
			break;
		}
	}
	
//	----------------popupWindow---------------------------------------------
	
	public void showPopu(View parent){
		View popView=LayoutInflater.from(this).inflate(R.layout.popubox_bbsmore, null);
		// A new popup is inflated on every tap, and passing true makes it focusable while shown.
		final PopupWindow popuWindow=new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout mybbssdetail_fav_ll,mybbssdetail_share_ll,mybbssdetail_jump_ll,mybbssdetail_report_ll;
		mybbssdetail_fav_ll=(LinearLayout) popView.findViewById(R.id.mybbssdetail_fav_ll);
		mybbssdetail_share_ll=(LinearLayout) popView.findViewById(R.id.mybbssdetail_share_ll);
		mybbssdetail_jump_ll=(LinearLayout) popView.findViewById(R.id.mybbssdetail_jump_ll);
		mybbssdetail_report_ll=(LinearLayout) popView.findViewById(R.id.mybbssdetail_report_ll);
		
		// Listeners are attached after showing, which works because they only fire on later taps.
		popuWindow.showAsDropDown(parent);
		
		mybbssdetail_fav_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each action dismisses the popup first so it does not stay open over the next
				// screen or dialog.
				popuWindow.dismiss();
				mRequest.setNameSpace("http://bbs.forum.example/","http://bbs.forum.example/tools/service.asmx");
				// Sends the thread id, with the logged-in user's id as username; the response
				// returns tagged BBS_ADDFAVORITES.
				params.put("tid", tid);
				params.put("username", application.getmUserInfo().getUserId());
				mRequest.setRequestResponeType(BBS_ADDFAVORITES);
				mRequest.SoapRequest("AddFavorites", params);
				showWaitDialog();
			}
		});
		mybbssdetail_share_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
				// Hands the current bean to ShareManager's share dialog.
				ShareManager.shareDialog(BBSDetailActivity.this, mInfoBean);
				
			}
		});
		mybbssdetail_jump_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
				
				jumpDialog.show();
				
			}
		});
		mybbssdetail_report_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
				// Passes the current bean as detailinfo, which the report screen renders, together
				// with fid and tid.
				Intent mIntent=new Intent(mCtx, BBSDetailReportActivity.class);
				mIntent.putExtra("detailinfo", mInfoBean);
				mIntent.putExtra("fid", fid);
				mIntent.putExtra("tid", tid);
				startActivity(mIntent);
			}
		});
		
		
	}
	
	

	@Override
	public void OnResponse(String responseHeader, int code) {}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean responeBean) {
		// States other than the two handled here take no action.
		switch(responeBean.getResponeState()){
		case 10001:
			int requestCode=responeBean.getResponeType();
			String responseData=responeBean.getResponeContent();
			if(requestCode==GET_TZDETAIL){
				Type type=new TypeToken<ArticlesBean.ArticleBean>(){}.getType();
				// The current bean is passed to MyGjson as its fourth argument, along with the
				// target type.
				mInfoBean=new MyGjson<ArticlesBean.ArticleBean>(this, type, responseData, mInfoBean).getObj();
				
				// setData runs only when parsing yields a bean whose status is "y"; otherwise the
				// views keep what they showed before.
				if(mInfoBean!=null&&mInfoBean.getStatus()!=null&&mInfoBean.getStatus().equals("y"))
					setData();
				
				
				
			}else if(requestCode==BBS_ADDFAVORITES){
				Type type=new TypeToken<BaseBean>(){}.getType();
				BaseBean mData=new MyGjson<BaseBean>(this, type, responseData, new BaseBean()).getObj();
				// The server's info text is shown as it is.
				Toast.makeText(mCtx, mData.getInfo(), Toast.LENGTH_SHORT).show();
			}
			
			dismissWaitDialog();
			break;
		case 10002:
			dismissWaitDialog();
			displayToast(R.string.network_error);
			break;
		}
	}

}
