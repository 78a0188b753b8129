package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

/**
 * 性别选择: 选中后以 30001 把 "男" 或 "女" 交给调用者
 */
public class GenderDialog extends BaseDialog {
	private RadioButton male_rb;
	private RadioButton female_rb;

	public GenderDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_gender);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init();
	}

	@Override
	public void initView() {
		male_rb = (RadioButton) findViewById(R.id.male_rb);
		female_rb = (RadioButton) findViewById(R.id.female_rb);
	}

	@Override
	public void setListener() {
		male_rb.setOnClickListener(this);
		female_rb.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/** Marks the sex shown now; call after show(). */
	public void setSex(String sex) {
		// Each button is checked only when its own label equals sex, so a value matching neither
		// label leaves both unchecked.
		male_rb.setChecked(male_rb.getText().toString().equals(sex));
		female_rb.setChecked(female_rb.getText().toString().equals(sex));
	}

	@Override
	public void onClick(View v) {
		// Closes first, then hands the clicked button's label to mInface with code 30001.
		dismiss();
		mInface.setValue(((RadioButton) v).getText().toString(), 30001);
	}
}
