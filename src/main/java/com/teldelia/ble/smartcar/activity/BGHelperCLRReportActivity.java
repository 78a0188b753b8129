/*
 * Screen for typing a vehicle report. initView loads the layout and its views, setListener routes
 * the button's clicks to onClick and attaches EditChangedListener to the text field, and initData
 * sets the title. As the user types, the listener keeps a character-count message under the field
 * up to date. The button's click case and both request callbacks have no body.
 */
package com.teldelia.ble.smartcar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

/**
 * 描述：限行车辆举报
 */
public class BGHelperCLRReportActivity extends BaseActivity {
	private EditText helper_report_tv;
	private TextView helper_report_btn;
	private TextView helper_report_toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	@Override
	public void OnResponse(String result, int type) {
		
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean mResponeBean) {
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.helper_report_btn:

			break;
		}
	}

	@Override
	public void initView() {
		this.setContentView(R.layout.helper_citylimitrules_report);
		helper_report_tv = (EditText) findViewById(R.id.helper_report_tv);
		helper_report_btn = (TextView) findViewById(R.id.helper_report_btn);
		helper_report_toast = (TextView)findViewById(R.id.helper_report_toast);
	}

	@Override
	public void setListener() {
		helper_report_btn.setOnClickListener(this);
		helper_report_tv.addTextChangedListener(new EditChangedListener());
	}

	@Override
	public void initData() {
		TextView tv = (TextView) this.findViewById(R.id.titlename);
		tv.setText(R.string.error_report);
	}
	/**
	 * Counts characters in the report: below 10 it shows how many more are needed, otherwise how
	 * many remain out of 200; e.g. 4 characters gives "6 more needed" and 50 gives "150 left".
	 */
	class EditChangedListener implements TextWatcher{

		
		
		private CharSequence temp;// 监听前的文本
		private final int charMinNum = 10; // 最少输入字数
		private final int charMaxNum = 200; // 最多输入字数

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps a reference to the text for the length check in afterTextChanged.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() < charMinNum) {
				helper_report_toast.setText("至少还需要输入"+(charMinNum - s.length())+"个字");
			} else {
				helper_report_toast.setText("还可以输入" + (charMaxNum - s.length())
						+ "个字");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Going over 200 characters only raises a long Toast; nothing here shortens the text.
			if (temp.length() > charMaxNum) {
				Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
