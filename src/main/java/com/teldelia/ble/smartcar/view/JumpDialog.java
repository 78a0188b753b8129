/*
 * A confirm dialog tied to its host activity: either button closes it, and the OK button then
 * opens BBSReplyActivity.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldelia.ble.smartcar.BBSReplyActivity;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

/**
 * 帖子详情菜单的"跳转": 确认后跳到这个帖子的楼层 (回复) 页, 帖子的 fid 和 tid 取自详情页的 Intent
 */
public class JumpDialog extends BaseDialog {
	private final Activity activity;

	public JumpDialog(Activity activity) {
		super(activity, R.style.MyDialogStyle);
		this.activity = activity;
		setContentView(R.layout.dialog_jump);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.jump_ok).setOnClickListener(this);
		findViewById(R.id.jump_cancel).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the id check, so both the OK and Cancel buttons close it.
		dismiss();
		if (v.getId() == R.id.jump_ok) {
			Intent intent = new Intent(activity, BBSReplyActivity.class);
			// putExtras copies every extra of the intent that started the host, so anything the
			// reply screen reads must already be on that intent.
			intent.putExtras(activity.getIntent());
			activity.startActivity(intent);
		}
	}
}
