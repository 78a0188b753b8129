/*
 * Shows one vehicle's traffic-violation details. initData reads the car's id, name, fine, points
 * and image from the launching Intent's extras and fills the header views. It then sends a SOAP
 * request named GetWzInfo, tagged with HELPER_GETWZINFO. RequestResponeCallBackFun later receives
 * the reply, parses it with Gson into BreakRulesDetailBean, and binds its list to the ListView
 * through BGHelperBreakRulesDetailAdapter. initData writes into the views that initView looks up.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.adapter.BGHelperBreakRulesDetailAdapter;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.BreakRulesDetailBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.MyGjson;
import com.teldelia.ble.smartcar.view.CircularImage;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查询违章详细信息
 */
public class BGHelperBreakRulesDetailActivity extends BaseActivity {

	private ListView helper_breakkurles_detail_list;
	/**
	 * Tag set on the request and compared with getResponeType() in the callback, so only replies
	 * to this request are parsed here.
	 */
	public int HELPER_GETWZINFO = 0x65; 

	
	//定义不同值
	CircularImage breakrules_detail_iv;//车图片
	TextView breakrules_name;//车牌号码
	TextView breakrules_money;//罚款
	TextView breakrules_score;//减分
	
	/**
	 * Rows for the adapter: replaced by the parsed list on success, and reset to an empty list
	 * when that list is null before the adapter is built.
	 */
	List<BreakRulesDetailBean.BreakRulesDetail> mdata = new ArrayList<BreakRulesDetailBean.BreakRulesDetail>();
	
	String autoid = "";
	String name = "";
	String fk = "";
	String kf = "";
	String img = "";
	/**
	 * Extra keys the launching Activity must use; initData reads all five with getString.
	 */
	public static final String AUTO_ID ="autoid";
	public static final String AUTO_NAME ="name";
	public static final String AUTO_FK ="fk";
	public static final String AUTO_KF  ="kf";
	public static final String AUTO_IMG ="img";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void initView() {
		this.setContentView(R.layout.helper_breakrules_detial);
		breakrules_detail_iv = (CircularImage) this.findViewById(R.id.breakrules_detail_iv);
		breakrules_name = (TextView) this.findViewById(R.id.breakrules_name);
		breakrules_money = (TextView) this.findViewById(R.id.breakrules_money);
		breakrules_score = (TextView) this.findViewById(R.id.breakrules_score);
		helper_breakkurles_detail_list = (ListView) this.findViewById(R.id.helper_breakkurles_detail_list);

		//list
        View emptyView = (View) this.findViewById(R.id.empty_list_view);
        // The ListView shows this view while its adapter has no rows, e.g. when the reply lists no
        // violations.
        helper_breakkurles_detail_list.setEmptyView(emptyView);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		TextView tv = (TextView)this.findViewById(R.id.titlename);
		tv.setText(R.string.bgh_trafreg);
		
		// Precondition: the Intent carries extras; an absent key leaves the field null, which
		// setText shows as empty text.
		Bundle bund = this.getIntent().getExtras();
		autoid = bund.getString(AUTO_ID);
		name = bund.getString(AUTO_NAME);
		fk = bund.getString(AUTO_FK);
    	kf = bund.getString(AUTO_KF);
    	img = bund.getString(AUTO_IMG);
		
		breakrules_name.setText(name);
		breakrules_money.setText(fk);
		breakrules_score.setText(kf);
		
		// A fine of "0" or "" gets log_color_ty and any other value gets phonenumcolor; e.g. "200"
		// takes phonenumcolor, and so does a null fk, since "0".equals(null) is false.
		if (("0".equals(fk)||"".equals(fk))) {
			breakrules_money.setTextColor(getResources().getColor(R.color.log_color_ty));//设置字体颜色
		}else {
			breakrules_money.setTextColor(getResources().getColor(R.color.phonenumcolor));
		}
		// Same colour rule for the points deducted.
		if (("0".equals(kf)||"".equals(kf))) {
			breakrules_score.setTextColor(getResources().getColor(R.color.log_color_ty));//设置字体颜色
		}else {
			breakrules_score.setTextColor(getResources().getColor(R.color.phonenumcolor));
		}
		application.imageLoader.displayImage(img, breakrules_detail_iv, application.headoptions);
		
		// SOAP parameters: the logged-in user's id and this car's id.
		params.put("username", application.getmUserInfo().getUserId());
		params.put("autoid", autoid);
		
		mRequest.setNameSpace("http://www.vendor.example/", "http://www.vendor.example/api/service.asmx");
		mRequest.setRequestRespone(this);
		mRequest.setRequestResponeType(HELPER_GETWZINFO);
		// The reply arrives later in RequestResponeCallBackFun, carrying the type set just above.
		mRequest.SoapRequest("GetWzInfo", params);

		
	}
	@Override
	public void onClick(View arg0) {
		Intent mIntent = new Intent();
		switch (arg0.getId()) {
		// Opens the add-car screen with the Intent built above.
		case R.id.helper_breakkurles_addcar:// 添加车辆
			mIntent.setClass(this, BGHelperBreakRulesAddCarActivity.class);
			break;

		default:
			break;
		}
		startActivity(mIntent);
	}
 
    @Override
	public void OnResponse(String result, int type) {
		
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean mResponeBean) {
		switch (mResponeBean.getResponeState()) {
		// State 10001: the content is parsed only if it answers the GetWzInfo request, but the
		// wait dialog is dismissed either way.
		case 10001:
			int headpictype = mResponeBean.getResponeType();
			String responeContent = mResponeBean.getResponeContent();
			if (headpictype == HELPER_GETWZINFO) {
				Type getZwInfo = new TypeToken<BreakRulesDetailBean>() {
				}.getType();
				BreakRulesDetailBean mBreakRulesDetailBean = new BreakRulesDetailBean();
				MyGjson<BreakRulesDetailBean> myGjson = new MyGjson<BreakRulesDetailBean>(this, getZwInfo, responeContent, mBreakRulesDetailBean);
				mBreakRulesDetailBean = (BreakRulesDetailBean) myGjson.getObj();
				// A null bean or a null status skips the adapter update entirely.
				if (mBreakRulesDetailBean != null&&mBreakRulesDetailBean.getStatus() != null) {
					// Status "y" takes the result's list; any other status shows the server's info
					// text in emptyDesc and keeps mdata as it was.
					if(mBreakRulesDetailBean.getStatus().equals("y")){
						
						mdata = mBreakRulesDetailBean.getResult().getLists();
						
						
						
					}else{
						
						emptyDesc.setText(mBreakRulesDetailBean.getInfo());
						
					}
					
					if(mdata==null){
						mdata= new ArrayList<BreakRulesDetailBean.BreakRulesDetail>();
					}
					BGHelperBreakRulesDetailAdapter mBreakRulesDetailAdapter = new BGHelperBreakRulesDetailAdapter(this, mdata, R.layout.helper_breakrules_detial_item);
					helper_breakkurles_detail_list.setAdapter(mBreakRulesDetailAdapter);
				}

			}
			this.dismissWaitDialog();
			break;

		// State 10002 dismisses the dialog and shows the network error toast; any other state does
		// nothing.
		case 10002:
			this.dismissWaitDialog();
			this.displayToast(R.string.network_error);
			
			break;
		}
		
	}

}
