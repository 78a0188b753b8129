/*
 * Shows two accident-agreement template images, custom and standard, loaded from packaged
 * drawables by the application-wide imageLoader. Tapping either one inflates a popup layout, loads
 * the matching template into its image view, and shows it centred as a focusable popup. Tapping
 * the popup's container dismisses it. No network requests are made, so the response callbacks are
 * empty.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

/**
 * 功能描述：  事故协议
 */
public class BGHelperAccidentArgumentActivity extends BaseActivity{
	private ImageView helper_accident_argument_custom_templete,helper_accident_argument_stard_templete;

	/**
	 * Reassigned on every tap. The container's listener dismisses whichever popup this field
	 * refers to at the moment it is tapped.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void onClick(View v) {
		// A new popup view is inflated for each tap, with no parent. Its size then comes from the
		// WRAP_CONTENT values given to the PopupWindow.
		View view = LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.helper_addcar_jszshow, null);
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.jsz_container);
		ImageView iv = (ImageView) ll
				.findViewById(R.id.jsz_iv);
		// Only the two template views are given this listener in setListener, so one of these
		// cases always sets the image.
		switch (v.getId()) {
		case R.id.helper_accident_argument_custom_templete:
			application.imageLoader.displayImage("drawable://" + R.drawable.helper_accident_customtemplete, iv, application.headoptions);// 事故协议 自定义模板
			break;
		case R.id.helper_accident_argument_stard_templete:
			application.imageLoader.displayImage("drawable://" + R.drawable.helper_accident_standartemplete, iv, application.headoptions);// 事故协议 标准模板
			break;
		}
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popupWindow is read when the container is tapped, by which point it has been
				// assigned below.
				popupWindow.dismiss();
			}
		});
		// The last argument, true, makes the popup focusable, so it receives touch and key input
		// while it is shown.
		popupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean arg0) {
		
	}

	@Override
	public void OnResponse(String arg0, int arg1) {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_accident_agreement);
		helper_accident_argument_custom_templete=(ImageView) findViewById(R.id.helper_accident_argument_custom_templete);
		helper_accident_argument_stard_templete=(ImageView) findViewById(R.id.helper_accident_argument_stard_templete);
	}

	@Override
	public void setListener() {
		helper_accident_argument_custom_templete.setOnClickListener(this);//自定义模板
		helper_accident_argument_stard_templete.setOnClickListener(this);//标准模板
	}

	@Override
	public void initData() {
		TextView titlename=(TextView) findViewById(R.id.titlename);
		titlename.setText("事故协议");
		
		application.imageLoader.displayImage("drawable://" + R.drawable.helper_accident_customtemplete, helper_accident_argument_custom_templete, application.headoptions);
		application.imageLoader.displayImage("drawable://" + R.drawable.helper_accident_standartemplete, helper_accident_argument_stard_templete, application.headoptions);
	}
}
