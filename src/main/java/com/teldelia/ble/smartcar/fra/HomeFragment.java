/*
 * Shows live readings for four tyres (pressure, temperature and battery state) and raises or
 * clears an alarm through broadcasts. Each TyInfoBean arrives by broadcast and goes to handData,
 * which matches its tyre id to a wheel position. handWarn then colours that wheel's views and
 * keeps warnRingMap, the set of tyres currently in warning. The last reading per wheel is saved as
 * JSON in SharedPreferences in onDestroy, then reloaded in onResume when the connect state is 2
 * and redrawn through updateInfo. mIvIsConnected is static so changeImageConnected can toggle the
 * connection icon without an instance.
 */
package com.teldelia.ble.smartcar.fra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.ShareManager;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.ble.smartcar.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends FragmentLay implements View.OnClickListener {
	public static final String PREFERENCE_NAME = "tyinfobean";
	private ImageView mShareButton;
	private Gson mGson;
	private ExampleApplication mApplication;
	private TyInfoBean mTyInfoLF;
	private TyInfoBean mTyInfoLR;
	private TyInfoBean mTyInfoRF;
	private TyInfoBean mTyInfoRR;
	private TyInfoBean mInfo;

	private View ty_lf_div_v;
	private View ty_lr_div_v;
	private View ty_rf_div_v;
	private View ty_rr_div_v;
	private LinearLayout ty_lf_ll;
	private LinearLayout ty_lr_ll;
	private LinearLayout ty_rf_ll;
	private LinearLayout ty_rr_ll;
	private TextView ty_lf_big_tv, ty_lf_small_tv;
	private TextView ty_lr_big_tv, ty_lr_small_tv;
	private TextView ty_rf_big_tv, ty_rf_small_tv;
	private TextView ty_rr_big_tv, ty_rr_small_tv;
	private View applogo, applogo2;
	private TextView ty_lf_wendu_tv, ty_lf_tv;
	private TextView ty_lr_wendu_tv, ty_lr_tv;
	private TextView ty_rf_wendu_tv, ty_rf_tv;
	private TextView ty_rr_wendu_tv, ty_rr_tv;
	private ImageView ty_lf_iv, ty_lr_iv, ty_rf_iv, ty_rr_iv;
	private ImageView luntai_lf_iv, luntai_lr_iv, luntai_rf_iv, luntai_rr_iv;
	/**
	 * Static so changeImageConnected can reach it. onDestroyView clears it only if it still points
	 * at this fragment's own icon.
	 */
	private static ImageView mIvIsConnected;
	/**
	 * Keys are tyre ids currently in warning and the value is always 0, so only membership and
	 * size matter. It is created in initData, so handData needs the view to have been created
	 * first.
	 */
	private Map<String, Integer> warnRingMap;
	private View rootView;
	private int bigsize = 60;
	private int smallsize = 35;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by getTyInfoBean and saveTyInfoBean to convert readings to and from JSON.
		mGson = new Gson();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_taiyahome, null);
		init(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Order matters: initView must find the text views before initData calls initText, which
	 * writes into them.
	 */
	private void init(View fg_tyre_diagnosis2) {
		initView(fg_tyre_diagnosis2);
		setListener();
		initData();
	}

	private void initView(View v) {
		applogo2 = v.findViewById(R.id.applogo2);
		applogo = v.findViewById(R.id.applogo);
		mShareButton = (ImageView) v.findViewById(R.id.setting_share);
		mIvIsConnected = (ImageView) v.findViewById(R.id.iv_isConnect);
		ty_lf_ll = (LinearLayout) v.findViewById(R.id.ty_lf_ll);
		ty_lr_ll = (LinearLayout) v.findViewById(R.id.ty_lr_ll);
		ty_rf_ll = (LinearLayout) v.findViewById(R.id.ty_rf_ll);
		ty_rr_ll = (LinearLayout) v.findViewById(R.id.ty_rr_ll);

		ty_lf_big_tv = (TextView) v.findViewById(R.id.ty_lf_big_tv);
		ty_lf_small_tv = (TextView) v.findViewById(R.id.ty_lf_small_tv);

		ty_lr_big_tv = (TextView) v.findViewById(R.id.ty_lr_big_tv);
		ty_lr_small_tv = (TextView) v.findViewById(R.id.ty_lr_small_tv);

		ty_rf_big_tv = (TextView) v.findViewById(R.id.ty_rf_big_tv);
		ty_rf_small_tv = (TextView) v.findViewById(R.id.ty_rf_small_tv);

		ty_rr_big_tv = (TextView) v.findViewById(R.id.ty_rr_big_tv);
		ty_rr_small_tv = (TextView) v.findViewById(R.id.ty_rr_small_tv);

		ty_lf_tv = (TextView) v.findViewById(R.id.ty_lf_tv);
		ty_lf_wendu_tv = (TextView) v.findViewById(R.id.ty_lf_wendu_tv);

		ty_lr_tv = (TextView) v.findViewById(R.id.ty_lr_tv);
		ty_lr_wendu_tv = (TextView) v.findViewById(R.id.ty_lr_wendu_tv);

		ty_rf_tv = (TextView) v.findViewById(R.id.ty_rf_tv);
		ty_rf_wendu_tv = (TextView) v.findViewById(R.id.ty_rf_wendu_tv);

		ty_rr_tv = (TextView) v.findViewById(R.id.ty_rr_tv);
		ty_rr_wendu_tv = (TextView) v.findViewById(R.id.ty_rr_wendu_tv);

		ty_lf_iv = (ImageView) v.findViewById(R.id.ty_lf_iv);
		ty_lr_iv = (ImageView) v.findViewById(R.id.ty_lr_iv);
		ty_rf_iv = (ImageView) v.findViewById(R.id.ty_rf_iv);
		ty_rr_iv = (ImageView) v.findViewById(R.id.ty_rr_iv);

		ty_lf_div_v = v.findViewById(R.id.ty_lf_div_v);
		ty_lr_div_v = v.findViewById(R.id.ty_lr_div_v);
		ty_rf_div_v = v.findViewById(R.id.ty_rf_div_v);
		ty_rr_div_v = v.findViewById(R.id.ty_rr_div_v);

		luntai_lf_iv = (ImageView) v.findViewById(R.id.luntai_lf_iv);
		luntai_lr_iv = (ImageView) v.findViewById(R.id.luntai_lr_iv);
		luntai_rf_iv = (ImageView) v.findViewById(R.id.luntai_rf_iv);
		luntai_rr_iv = (ImageView) v.findViewById(R.id.luntai_rr_iv);

		// One digital typeface from assets is shared by all value and unit labels. It is loaded
		// again each time the view is created.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/DS-DIGIB.TTF");
		ty_lf_tv.setTypeface(typeface);
		ty_lr_tv.setTypeface(typeface);
		ty_rf_tv.setTypeface(typeface);
		ty_rr_tv.setTypeface(typeface);

		ty_lf_wendu_tv.setTypeface(typeface);
		ty_lr_wendu_tv.setTypeface(typeface);
		ty_rf_wendu_tv.setTypeface(typeface);
		ty_rr_wendu_tv.setTypeface(typeface);

		ty_lf_big_tv.setTypeface(typeface);
		ty_lf_small_tv.setTypeface(typeface);

		ty_lr_big_tv.setTypeface(typeface);
		ty_lr_small_tv.setTypeface(typeface);

		ty_rr_big_tv.setTypeface(typeface);
		ty_rr_small_tv.setTypeface(typeface);

		ty_rf_big_tv.setTypeface(typeface);
		ty_rf_small_tv.setTypeface(typeface);

	}

	private void setListener() {
		ty_lf_ll.setOnClickListener(this);
		ty_lr_ll.setOnClickListener(this);
		ty_rf_ll.setOnClickListener(this);
		ty_rr_ll.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
	}

	private void initData() {

		// Recreated with each new view, so a warning counted against an earlier view does not keep
		// the logo or alarm state.
		warnRingMap = new HashMap<String, Integer>();

		initText();
		mApplication = ExampleApplication.getInstance();
		// Registers for broadcasts so readings and face-update actions reach
		// BroadReceiverCallBackFun.
		mBroadManager.registerBroad();

	}

	private void initText() {
		// The unit enum's name() is shown as the label text, so renaming a constant changes what
		// the user sees.
		String tyUnit = application.getTyUnit().name();
		ty_lf_tv.setText(tyUnit);
		ty_lr_tv.setText(tyUnit);
		ty_rf_tv.setText(tyUnit);
		ty_rr_tv.setText(tyUnit);

		String temperature = application.getTemperature().getTypeFaceName();
		ty_lf_wendu_tv.setText(temperature);
		ty_lr_wendu_tv.setText(temperature);
		ty_rf_wendu_tv.setText(temperature);
		ty_rr_wendu_tv.setText(temperature);
	}

	/**
	 * Checks the configured ids in the order LF, LR, RF, RR and uses the first match. A configured
	 * id that is null is skipped. Front wheels pass 0 and rear wheels pass 1 to handWarn, which
	 * picks the front or rear pressure range. A reading that matches no wheel is dropped, but the
	 * logo below is still refreshed.
	 */
	public void handData(TyInfoBean tyinfobean) {
		if (application.getTyreIDLeftFront() != null
				&& application.getTyreIDLeftFront().equals(
						tyinfobean.getTireId())) {
			mTyInfoLF = tyinfobean;
			handWarn(0, tyinfobean, ty_lf_big_tv, ty_lf_small_tv, ty_lf_iv,
					ty_lf_ll, ty_lf_tv, ty_lf_wendu_tv, luntai_lf_iv,
					ty_lf_div_v);
		} else if (application.getTyreIDLeftRear() != null
				&& application.getTyreIDLeftRear().equals(
						tyinfobean.getTireId())) {
			mTyInfoLR = tyinfobean;
			handWarn(1, tyinfobean, ty_lr_big_tv, ty_lr_small_tv, ty_lr_iv,
					ty_lr_ll, ty_lr_tv, ty_lr_wendu_tv, luntai_lr_iv,
					ty_lr_div_v);
		} else if (application.getTyreIDRihgtFront() != null
				&& application.getTyreIDRihgtFront().equals(
						tyinfobean.getTireId())) {
			mTyInfoRF = tyinfobean;
			handWarn(0, tyinfobean, ty_rf_big_tv, ty_rf_small_tv, ty_rf_iv,
					ty_rf_ll, ty_rf_tv, ty_rf_wendu_tv, luntai_rf_iv,
					ty_rf_div_v);
		} else if (application.getTyreIDRightRear() != null
				&& application.getTyreIDRightRear().equals(
						tyinfobean.getTireId())) {
			mTyInfoRR = tyinfobean;
			handWarn(1, tyinfobean, ty_rr_big_tv, ty_rr_small_tv, ty_rr_iv,
					ty_rr_ll, ty_rr_tv, ty_rr_wendu_tv, luntai_rr_iv,
					ty_rr_div_v);
		}
		// applogo2 replaces applogo whenever at least one tyre is in warning.
		boolean isHave = false;
		if (warnRingMap.size() > 0) {
			isHave = true;
		}
		if (isHave) {
			applogo.setVisibility(View.GONE);
			applogo2.setVisibility(View.VISIBLE);
		} else {
			applogo.setVisibility(View.VISIBLE);
			applogo2.setVisibility(View.GONE);
		}
	}

	/**
	 * b selects the pressure range: 0 for front, 1 for rear. Any other value leaves both bounds at
	 * 0, so a pressure of 2.3 is treated as above the maximum. A low battery (electricity 1), a
	 * pressure outside the range and a temperature outside the range each add one to warnCount.
	 * Electricity values other than 0 or 1 leave the battery icon unchanged and add no warning.
	 */
	public void handWarn(int b, TyInfoBean tyinfobean, TextView tvText,
			TextView tvZhuanShu, ImageView ivDianChi, LinearLayout llBg,
			TextView tvWenDu, TextView tvDu, ImageView ivLuntai, View divV) {
		int warnCount = 0;
		float tyMinValue = 0f;
		float tyMaxValue = 0f;
		if (b == 0) {
			float fTyValue = application.getFTyValue(application.getCarType());
			tyMinValue = LogConstants.getNormalTyMinF(fTyValue);
			tyMaxValue = LogConstants.getNormalTyMaxF(fTyValue);
		} else if (b == 1) {
			float bTyValue = application.getBTyValue(application.getCarType());
			tyMinValue = LogConstants.getNormalTyMinB(bTyValue);
			tyMaxValue = LogConstants.getNormalTyMaxB(bTyValue);
		}
		if (tyinfobean.getElectricity() == 0) {
			ivDianChi.setImageResource(R.drawable.taiya_dianchi4_720);
		} else if (tyinfobean.getElectricity() == 1) {
			ivDianChi.setImageResource(R.drawable.taiya_dianchi0_720);
			warnCount = warnCount + 1;
		}

		float tyreValue = tyinfobean.getTirePressure();
		// Bounds are exclusive: a pressure exactly equal to the minimum or maximum counts as
		// normal.
		if (tyreValue < tyMinValue || tyreValue > tyMaxValue) {
			// The value text is set in both branches and only its colour differs. The small
			// companion label is recoloured with it.
			tvText.setText("" + getTyValue(tyinfobean.getTirePressure()));
			tvText.setTextColor(getActivity().getResources().getColor(
					R.color.color_red));
			tvZhuanShu.setTextColor(getActivity().getResources().getColor(
					R.color.color_red));
			warnCount = warnCount + 1;
		} else {
			tvText.setText("" + getTyValue(tyinfobean.getTirePressure()));
			tvText.setTextColor(getActivity().getResources().getColor(
					R.color.common_newcolor14));
			tvZhuanShu.setTextColor(getActivity().getResources().getColor(
					R.color.common_newcolor14));
		}

		if (temperatureWarn(tyinfobean)) {
			tvWenDu.setTextColor(getActivity().getResources().getColor(
					R.color.color_red));
			tvDu.setText("" + getTemperatureValue(tyinfobean.getTemperature()));
			tvDu.setTextColor(getActivity().getResources().getColor(
					R.color.color_red));
			warnCount = warnCount + 1;
		} else {
			tvWenDu.setTextColor(getActivity().getResources().getColor(
					R.color.common_newcolor14));
			tvDu.setText("" + getTemperatureValue(tyinfobean.getTemperature()));
			tvDu.setTextColor(getActivity().getResources().getColor(
					R.color.common_newcolor14));
		}

		// A single warning of any kind marks the whole wheel red.
		if (warnCount > 0) {
			llBg.setBackgroundResource(R.drawable.tyclick_warn);
			ivLuntai.setImageResource(R.drawable.taiya_luntai720);
			divV.setBackgroundColor(getActivity().getResources().getColor(
					R.color.color_red));
			// Start is sent only when the map is empty before this tyre is added. Later readings
			// from the same tyre, or a second tyre going into warning, do not send it again.
			if (warnRingMap.size() <= 0) {
				sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_START");
			}
			warnRingMap.put(tyinfobean.getTireId(), 0);
		} else {
			llBg.setBackgroundResource(R.drawable.tyclick);
			ivLuntai.setImageResource(R.drawable.taiya_luntai720_1);
			divV.setBackgroundColor(getActivity().getResources().getColor(
					R.color.common_newcolor14));
			// Stop is sent whenever the map is empty after the removal. This happens on every
			// normal reading while no tyre warns, even if this tyre was never in the map.
			warnRingMap.remove(tyinfobean.getTireId());
			if (warnRingMap.size() <= 0) {
				sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
			}
		}
	}

	/**
	 * Uses getActivity(), so the fragment must be attached when this is called.
	 */
	public void sendBroad(String action) {
		Intent mIntnet = new Intent(action);
		getActivity().sendBroadcast(mIntnet);
	}

	public boolean temperatureWarn(TyInfoBean tyinfobean) {
		boolean isWarn = false;
		// The raw temperature is converted to the selected temperature setting before it is
		// compared. Both bounds are exclusive, as with pressure.
		int curTemperature = Utils.getTemperatureValue(
				tyinfobean.getTemperature(), application.getTemperature());
		int normalTwMax = LogConstants.getNormalTwMax();
		int normalTwMin = LogConstants.getNormalTwMin();
		if (curTemperature < normalTwMin || curTemperature > normalTwMax) {
			isWarn = true;
		} else {
			isWarn = false;
		}
		return isWarn;
	}

	/**
	 * Re-runs handData for each stored reading in the order LF, LR, RF, RR. This repaints the
	 * wheels with current units and limits and rebuilds the warning state. Each reading is matched
	 * to a wheel again by its id.
	 */
	public void updateInfo() {
		if (mTyInfoLF != null) {
			handData(mTyInfoLF);
		}
		if (mTyInfoLR != null) {
			handData(mTyInfoLR);
		}
		if (mTyInfoRF != null) {
			handData(mTyInfoRF);
		}
		if (mTyInfoRR != null) {
			handData(mTyInfoRR);
		}
	}

	private String getTyValue(float value) {
		// Formats the pressure in the unit chosen in the application, so the displayed text
		// follows a unit change.
		return Utils.getPressureValueStr(value, application.getTyUnit());
	}

	private String getTemperatureValue(int curTemperature) {
		return Utils.getTemperatureValueStr(curTemperature,
				application.getTemperature());
	}

	@Override
	public void onDestroy() {
		// Null wheels are skipped inside saveTyInfoBean. Each stored reading is keyed by its own
		// tyre id.
		saveTyInfoBean(mTyInfoLF);
		saveTyInfoBean(mTyInfoRF);
		saveTyInfoBean(mTyInfoLR);
		saveTyInfoBean(mTyInfoRR);
		super.onDestroy();
		// Sends a stop after the readings are saved, so an active alarm does not outlast the
		// fragment.
		sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Saved readings are reloaded only when getConnectState() returns 2. A wheel with no
		// stored JSON gets null, and updateInfo then skips it.
		if (application.getConnectState() == 2) {
			mIvIsConnected.setVisibility(View.VISIBLE);

			mTyInfoLF = getTyInfoBean(mApplication.getTIREID_LF());
			mTyInfoLR = getTyInfoBean(mApplication.getTIREID_LR());
			mTyInfoRF = getTyInfoBean(mApplication.getTIREID_RF());
			mTyInfoRR = getTyInfoBean(mApplication.getTIREID_RR());
			updateInfo();
		} else {
			mIvIsConnected.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The identity check clears the static icon only if it still belongs to this fragment's
		// view.
		if (rootView != null
				&& mIvIsConnected == rootView.findViewById(R.id.iv_isConnect)) {
			mIvIsConnected = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Only the share button acts. The four tyre layouts share this listener but fall into
		// default.
		switch (v.getId()) {
		case R.id.setting_share:
			ShareManager.shareDialog(getActivity(), rootView);
			break;
		default:
			break;
		}

	}

	public static void changeImageConnected(Boolean isConnected) {
		// Does nothing when no view currently holds the icon.
		if (mIvIsConnected == null) {
			return;
		}
		if (isConnected) {
			mIvIsConnected.setVisibility(View.VISIBLE);
		} else {
			mIvIsConnected.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnResponse(String response, int requestCode) {

	}

	@Override
	public void BroadReceiverCallBackFun(Intent intent) {
		String action = intent.getAction();
		// A reading arrives as the serializable "tyinfo" extra. The face-update action reapplies
		// the unit labels and redraws the stored readings in the new units.
		if (action.equals("com.teldelia.ble.taiya.STATE_EXTRA_DATA")) {
			mInfo = (TyInfoBean) intent.getSerializableExtra("tyinfo");
			handData(mInfo);
		} else if (action.equals("com.teldelia.ble.taiya.ACTION_UPDATE_FACE")) {
			initText();
			updateInfo();
		}
	}

	/**
	 * Returns null when nothing, or an empty string, is stored under the given key.
	 */
	private TyInfoBean getTyInfoBean(String string) {
		TyInfoBean tyinbean = null;
		SharedPreferences preferences = getActivity().getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		String json = preferences.getString(string, null);
		if (!TextUtils.isEmpty(json)) {
			tyinbean = mGson.fromJson(json, TyInfoBean.class);
		}
		return tyinbean;
	}

	public void saveTyInfoBean(TyInfoBean tyInfoBean) {
		if (tyInfoBean != null) {
			SharedPreferences preferences = getActivity().getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			final android.content.SharedPreferences.Editor editor = preferences
					.edit();
			editor.putString(tyInfoBean.getTireId(), mGson.toJson(tyInfoBean));
			// commit() writes synchronously on the calling thread.
			editor.commit();
		}
	}
}
