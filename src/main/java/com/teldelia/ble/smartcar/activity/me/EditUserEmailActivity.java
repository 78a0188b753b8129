/*
 * Lets the user edit an email address and hands it back to the calling activity. initData
 * pre-fills the field from the "Email" extra, and saving returns the text as the "user_email"
 * result extra before closing.
 */
package com.teldelia.ble.smartcar.activity.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.utils.LogUtils;
import com.teldelia.common.utils.StringUtils;

public class EditUserEmailActivity extends BaseActivity {

	private EditText mEtUserEmail;
	private TextView mTvSaveEmail;
	private ImageView mIvback;
	private Intent mIntent;
	private String mEmail;
	private Intent mStartIntent;
	private String mUserEmail;

	@Override
	public void initData() {

		mStartIntent = getIntent();
		mEmail = mStartIntent.getStringExtra("Email");

		if (!StringUtils.isEmpty(mEmail)) {

			mEtUserEmail.setText(mEmail);

		}

	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save_email:

			// The text is neither trimmed nor checked for format; only an empty value is held
			// back.
			mUserEmail = mEtUserEmail.getText().toString();
			// When the field is empty no result is set, so finish hands the caller the default
			// canceled result instead of RESULT_OK.
			if (!StringUtils.isEmpty(mUserEmail)) {
				LogUtils.d("useremail---"+mUserEmail);
				mIntent = new Intent();
				mIntent.putExtra("user_email", mUserEmail);

				setResult(RESULT_OK, mIntent);

			}
			finish();
			break;
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_user_email);
		mEtUserEmail = (EditText) findViewById(R.id.et_user_email);
		mTvSaveEmail = (TextView) findViewById(R.id.tv_save_email);
		mIvback = (ImageView) findViewById(R.id.iv_back);

	}

	@Override
	public void initListener() {
		mIvback.setOnClickListener(this);

		mTvSaveEmail.setOnClickListener(this);

	}

}
