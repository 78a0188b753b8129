/*
 * Lets the user edit a personal signature and returns it to the activity that started this screen.
 * The field is pre-filled from the "Signature" extra, and saving passes the text back as the
 * "user_signature" result extra, then closes.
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

public class EditUserSignatureActivity extends BaseActivity {


	private EditText mEtUserSignature;
	private TextView mTvSaveSignature;
	private ImageView mIvback;
	private Intent mStartIntent;
	private String mSignature;
	private Intent mIntent;
	private String mUserSignature;

	@Override
	public void initData() {

		mStartIntent = getIntent();
		mSignature = mStartIntent.getStringExtra("Signature");

		if (!StringUtils.isEmpty(mSignature)) {

			mEtUserSignature.setText(mSignature);

		}

	}

	@Override
	protected void onViewClick(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save_signature:

			// Unlike the nickname screen, this text is not trimmed, so leading or trailing spaces
			// are returned as typed.
			mUserSignature = mEtUserSignature.getText().toString();
			// An empty signature sets no result, so the caller gets the default canceled result
			// and keeps its previous value.
			if (!StringUtils.isEmpty(mUserSignature)) {
				LogUtils.d("usersignature---"+mUserSignature);
				mIntent = new Intent();
				mIntent.putExtra("user_signature", mUserSignature);

				setResult(RESULT_OK, mIntent);

			}
			finish();
			break;
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_user_signature);
		mEtUserSignature = (EditText) findViewById(R.id.et_user_signature);
		mTvSaveSignature = (TextView) findViewById(R.id.tv_save_signature);
		mIvback = (ImageView) findViewById(R.id.iv_back);

	}

	@Override
	public void initListener() {
		mIvback.setOnClickListener(this);

		mTvSaveSignature.setOnClickListener(this);


	}

}
