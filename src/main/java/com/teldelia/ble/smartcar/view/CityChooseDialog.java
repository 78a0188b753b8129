/*
 * A full-screen dialog that lets the user pick a location. It sends the choice to mInface.setValue
 * with code 30002 and then dismisses. The value is either the CityPicker's current city string or
 * a province-city-district string built from the application's stored LocationBean.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;
import com.teldelia.ble.smartcar.bean.LocationBean;
import com.teldelia.ble.smartcar.city.CityPicker;

public class CityChooseDialog extends BaseDialog {
	private CityPicker picker;
	private ImageView confirmchoose_iv;
	private TextView choosetoast_tv;
	/**
	 * Defaults to true. initView is the only reader, so a change through setIscountryshow takes
	 * effect only if made before initView runs.
	 */
	private boolean iscountryshow = true;
	private RelativeLayout dialog_rl;

	public CityChooseDialog(Context context) {
		super(context, R.style.MyFullDialog);
		setContentView(R.layout.dialog_citychoose);
	}

	public void setIscountryshow(boolean iscountryshow) {
		this.iscountryshow = iscountryshow;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init();
	}

	@Override
	public void initView() {
		dialog_rl = (RelativeLayout) findViewById(R.id.dialog_rl);
		confirmchoose_iv = (ImageView) findViewById(R.id.confirmchoose_iv);
		choosetoast_tv = (TextView) findViewById(R.id.choosetoast_tv);
		picker = (CityPicker) findViewById(R.id.citypicker_cp);
		if (iscountryshow) {
			picker.setCounyVisibility();
		}
	}

	@Override
	public void setListener() {
		// Any touch on the root layout closes the dialog. Returning false leaves the event
		// unconsumed. mDialog is only set in initData, so this needs initData to have run.
		dialog_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDialog.dismiss();
				return false;
			}
		});
		choosetoast_tv.setOnClickListener(this);
		confirmchoose_iv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mDialog = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosetoast_tv:
			LocationBean locBean = ExampleApplication.getInstance().getLocBean();
			// Joins the three parts with dashes, so province A, city B and district C give
			// "A-B-C". A null part is printed as the text null.
			String location = locBean.getProvince() + "-" + locBean.getCity() + "-"
					+ locBean.getDistrict();
			mInface.setValue(location, 30002);
			dismiss();
			break;
		case R.id.confirmchoose_iv:
			mInface.setValue(picker.getCity_string(), 30002);
			dismiss();
			break;
		default:
			break;
		}
	}

}
