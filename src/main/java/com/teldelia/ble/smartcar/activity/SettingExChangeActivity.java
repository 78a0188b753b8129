package com.teldelia.ble.smartcar.activity;

import android.widget.TextView;

import com.teldelia.base.BaseActivity;
import com.teldelia.bean.EventChangeLocationGone;
import com.teldelia.ble.smartcar.R;
import com.teldelia.common.constant.BleConstants;
import com.teldelia.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Asks to swap the two wheels the older settings' swap page picked: extras carlunzichange (the
 * question), id1 and id2 (the two wheels' tyre IDs). On 确定 the receiver service is asked, as the
 * current swap page asks it, to give each wheel the other's ID; its answer closes the screen.
 */
public class SettingExChangeActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_setting_exchange);
		((TextView) findViewById(R.id.tv_exchange_msg)).setText(getIntent().getStringExtra("carlunzichange"));
	}

	@Override
	public void initListener() {
		findViewById(R.id.tv_exchange_cancel).setOnClickListener(this);
		findViewById(R.id.tv_exchange_ok).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Registered inside onCreate, before any tap can post, so the receiver's reply is not
		// missed. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onViewClick(int viewId) {
		// Any click other than 确定 (the cancel button) just closes the screen.
		if (viewId != R.id.tv_exchange_ok) {
			finish();
			return;
		}
		// An ID's index in ids picks its wheel in wheels, so both lists must keep the same LF, RF,
		// LR, RR order.
		List<String> ids = Arrays.asList(mApplication.getTIREID_LF(), mApplication.getTIREID_RF(),
				mApplication.getTIREID_LR(), mApplication.getTIREID_RR());
		List<UUID> wheels = Arrays.asList(BleConstants.LEFT_FRONT_TIRE, BleConstants.RIGHT_FRONT_TIRE,
				BleConstants.LEFT_REAR_TIRE, BleConstants.RIGHT_REAR_TIRE);
		String id1 = getIntent().getStringExtra("id1");
		String id2 = getIntent().getStringExtra("id2");
		Map<UUID, String> swap = new HashMap<UUID, String>();
		// For example, if id1 is RF's ID and id2 is LR's, this gives {RF: id2, LR: id1}. Both IDs
		// must be current tyre IDs, or indexOf returns -1 and get throws.
		swap.put(wheels.get(ids.indexOf(id1)), id2);
		swap.put(wheels.get(ids.indexOf(id2)), id1);
		// receiveStatus 0 marks this as the request. This screen also receives its own post, and
		// onSwapAnswer ignores it.
		EventBus.getDefault().post(new EventChangeLocationGone(swap, 0, 0));
		// Not cancelable, so the screen stays until the receiver answers.
		showLoadingDialog("调换中...", false, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwapAnswer(EventChangeLocationGone event) {
		// Only the receiver's reply closes the screen. status 1 means the swap succeeded.
		if (event.getReceiveStatus() == 1) {
			dismissLoadingDialog();
			ToastUtils.showShort(this, event.getStatus() == 1 ? "调换成功" : "调换失败");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
