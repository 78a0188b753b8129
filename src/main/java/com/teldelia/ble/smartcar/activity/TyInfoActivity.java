/*
 * Displays the pressure, temperature and battery state of one car tire. The tire is chosen by a
 * position code ("lf", "lr", "rf" or "rr") in the launching intent, which may also carry a first
 * TyInfoBean reading. initData turns that code into an axle index (0 for the front codes, 1 for
 * the rear), the tire ID stored in the application object, localized captions and a pair of gauge
 * views. It then applies the first reading and registers for broadcasts. Each later
 * STATE_EXTRA_DATA broadcast goes through handData, which ignores other tires and passes matching
 * readings to handWarn to recolor labels and start or stop an alert by broadcast.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.EnumConstants;
import com.teldelia.ble.smartcar.LogConstants;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.TyInfoBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.utils.Utils;
import com.teldelia.ble.smartcar.view.TyProgressView;
import com.teldelia.ble.smartcar.view.TyTemperatureView;

public class TyInfoActivity extends BaseActivity
{

    /**
     * Heading that names the tire position, filled from the tydirection format in initData.
     */
    private TextView       ty_info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_ty_info);
	init();
    }

    /**
     * Captions above the pressure and temperature gauges; setText fills them with the position
     * name and the current units.
     */
    private TextView       ty_processty_tv;
    private TextView       ty_processwd_tv;
    /**
     * ty_lf_wendu_tv and ty_wd1 hold the temperature and pressure unit names written by initText.
     * ty_big_div and ty_small_div hold the formatted pressure and temperature values written by
     * handWarn.
     */
    private TextView       ty_lf_wendu_tv;
    private TextView       ty_wd1;
    private TextView       ty_big_div;
    private TextView       ty_small_div;

    /**
     * Containers that receive the two gauge views at the end of initData.
     */
    private LinearLayout   ty_processty_ll;

    private LinearLayout   ty_processwd_ll;
    /**
     * Created only for the four known position codes; the progress view gets the axle index and
     * the temperature view does not.
     */
    private TyProgressView mProgressView;
    private TyTemperatureView mTemperatureView;

    /**
     * Battery icon, a divider tinted red on warning, and one wheel image per position, of which
     * only the one for the current type is changed.
     */
    private ImageView      tmp_iv;
    private View           tmp_div_v;
    private ImageView      luntai_lf_iv;
    private ImageView      luntai_lr_iv;
    private ImageView      luntai_rf_iv;
    private ImageView      luntai_rr_iv;

    @Override
    public void initView()
    {
	ty_info_tv = (TextView) findViewById(R.id.ty_info_tv);
	ty_processty_tv = (TextView) findViewById(R.id.ty_processty_tv);
	ty_processwd_tv = (TextView) findViewById(R.id.ty_processwd_tv);
	ty_lf_wendu_tv = (TextView) findViewById(R.id.ty_lf_wendu_tv);
	ty_wd1 = (TextView) findViewById(R.id.ty_wd1);
	ty_big_div = (TextView) findViewById(R.id.ty_big_div);
	ty_small_div = (TextView) findViewById(R.id.ty_small_div);
	ty_processty_ll = (LinearLayout) findViewById(R.id.ty_processty_ll);
	ty_processwd_ll = (LinearLayout) findViewById(R.id.ty_processwd_ll);
	tmp_iv = (ImageView) findViewById(R.id.tmp_iv);
	tmp_div_v = findViewById(R.id.tmp_div_v);
	luntai_lf_iv = (ImageView) findViewById(R.id.luntai_lf_iv);
	luntai_lr_iv = (ImageView) findViewById(R.id.luntai_lr_iv);
	luntai_rf_iv = (ImageView) findViewById(R.id.luntai_rf_iv);
	luntai_rr_iv = (ImageView) findViewById(R.id.luntai_rr_iv);

	// One digital-style font from the app assets is shared by the two unit labels and the two
	// value labels; createFromAsset throws if the asset cannot be found.
	Typeface typeFace = Typeface
		.createFromAsset(getAssets(), "fonts/DS-DIGIB.TTF");
	ty_wd1.setTypeface(typeFace);
	ty_lf_wendu_tv.setTypeface(typeFace);
	ty_big_div.setTypeface(typeFace);
	ty_small_div.setTypeface(typeFace);
    }

    /**
     * Position code from the intent, read again by setText and handData, so it must be assigned
     * before either runs. It is null when the extra is absent.
     */
    private String type   = "";
    /**
     * Tire ID for the current position, used by handData to pick this tire's readings out of the
     * broadcast stream.
     */
    private String nowtyid = "";

    @Override
    public void initData()
    {
	// Unit names go into the labels first, so the color updates that handWarn makes below act on
	// labels that already show the right unit.
	initText();
	// Optional first reading; without it the labels and gauges keep their defaults until a
	// matching broadcast arrives.
	TyInfoBean infoBean = (TyInfoBean) getIntent().getSerializableExtra("tyinfo");
	type = getIntent().getStringExtra("type");
	if (type != null)
	{
	    if (type.equals("lf"))
	    {
		// Front positions (lf, rf) use axle index 0 here and in handWarn, and rear positions (lr,
		// rr) use 1. With type null or any other code, no gauge views are created.
		mProgressView = new TyProgressView(this, 0);
		mTemperatureView = new TyTemperatureView(this);
		nowtyid = application.getTIREID_LF();
		String text1 = String.format(
			getResources().getString(R.string.tydirection),
			getResources().getString(R.string.leftf));
		ty_info_tv.setText(text1);
		// setText reads the type field, so it can only run after type has been assigned above.
		setText();
	    }
	    else if (type.equals("lr"))
	    {
		mProgressView = new TyProgressView(this, 1);
		mTemperatureView = new TyTemperatureView(this);
		nowtyid = application.getTIREID_LR();
		String text1 = String.format(
			getResources().getString(R.string.tydirection),
			getResources().getString(R.string.leftr));
		ty_info_tv.setText(text1);
		setText();
	    }
	    else if (type.equals("rf"))
	    {
		mProgressView = new TyProgressView(this, 0);
		mTemperatureView = new TyTemperatureView(this);
		nowtyid = application.getTIREID_RF();
		String text1 = String.format(
			getResources().getString(R.string.tydirection),
			getResources().getString(R.string.rightf));
		ty_info_tv.setText(text1);
		setText();
	    }
	    else if (type.equals("rr"))
	    {
		mProgressView = new TyProgressView(this, 1);
		mTemperatureView = new TyTemperatureView(this);
		nowtyid = application.getTIREID_RR();
		String text1 = String.format(
			getResources().getString(R.string.tydirection),
			getResources().getString(R.string.rightr));
		ty_info_tv.setText(text1);
		setText();
	    }
	}
	if (infoBean != null)
	{
	    if (type == null)
	    {
	    }
	    else
	    {
		if (type.equals("lf"))
		{
		    // Front-axle limits apply here. ty_big_div receives the pressure value and
		    // ty_small_div the temperature value, while ty_wd1 and ty_lf_wendu_tv only change
		    // color.
		    handWarn(0, infoBean, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_lf_iv, tmp_div_v);
		}
		else if (type.equals("lr"))
		{
		    handWarn(1, infoBean, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_lr_iv, tmp_div_v);
		}
		else if (type.equals("rf"))
		{
		    handWarn(0, infoBean, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_rf_iv, tmp_div_v);
		}
		else if (type.equals("rr"))
		{
		    handWarn(1, infoBean, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_rr_iv, tmp_div_v);
		}
	    }
	    // The pressure is formatted in the user's unit and then parsed back to a float for the
	    // gauge. The formatted string must therefore be a plain number, or parseFloat throws
	    // NumberFormatException.
	    mProgressView.updateTemperature(Float
		    .parseFloat(getTyValue(infoBean.getTirePressure())));
	    mTemperatureView.updateTemperature(Float
		    .parseFloat(getTemperatureValue(infoBean.getTemperature())));
	}

	// Registration comes after the first reading is applied, so broadcasts only overwrite it. It
	// is undone in onDestroy.
	mBroadManager.registerBroad();
	// The gauges are attached last, after their initial values have been set.
	ty_processwd_ll.addView(mTemperatureView);
	ty_processty_ll.addView(mProgressView);
    }

    /**
     * Writes the chosen pressure unit's enum constant name and the temperature unit's display name
     * into the two unit labels.
     */
    private void initText()
    {
	EnumConstants.PressureUnit unit = application.getTyUnit();
	ty_wd1.setText(unit.name());
	EnumConstants.TemperatureUnit temperature = application.getTemperature();
	ty_lf_wendu_tv.setText(temperature.getTypeFaceName());
    }

    /**
     * Builds the two gauge captions from the position name and the chosen units. BAR, KPA and PSI
     * each have their own pressure format, and any other unit falls back to the bar format.
     */
    private void setText()
    {
	EnumConstants.PressureUnit unit = application.getTyUnit();
	if (unit == EnumConstants.PressureUnit.BAR)
	{
	    if (type.equals("lf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.leftf));
		ty_processty_tv.setText(text1);
		String text2 = temperatureText() ? String.format(
			getResources().getString(R.string.nowwdC),
			getResources().getString(R.string.leftf))
			: String.format(
				getResources().getString(R.string.nowwdF),
				getResources().getString(R.string.leftf));
		ty_processwd_tv.setText(text2);
	    }
	    else if (type.equals("lr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.leftr));
		ty_processty_tv.setText(text1);
		String text2 = temperatureText() ? String.format(
			getResources().getString(R.string.nowwdC),
			getResources().getString(R.string.leftr))
			: String.format(
				getResources().getString(R.string.nowwdF),
				getResources().getString(R.string.leftr));
		ty_processwd_tv.setText(text2);
	    }
	    else if (type.equals("rf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.rightf));
		ty_processty_tv.setText(text1);
		String text2 = temperatureText() ? String.format(
			getResources().getString(R.string.nowwdC),
			getResources().getString(R.string.rightf))
			: String.format(
				getResources().getString(R.string.nowwdF),
				getResources().getString(R.string.rightf));
		ty_processwd_tv.setText(text2);
	    }
	    else if (type.equals("rr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.rightr));
		ty_processty_tv.setText(text1);
		String text2 = temperatureText() ? String.format(
			getResources().getString(R.string.nowwdC),
			getResources().getString(R.string.rightr))
			: String.format(
				getResources().getString(R.string.nowwdF),
				getResources().getString(R.string.rightr));
		ty_processwd_tv.setText(text2);
	    }

	}
	else if (unit == EnumConstants.PressureUnit.KPA)
	{
	    if (type.equals("lf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtykpa),
			getResources().getString(R.string.leftf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("lr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtykpa),
			getResources().getString(R.string.leftr));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtykpa),
			getResources().getString(R.string.rightf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtykpa),
			getResources().getString(R.string.rightr));
		ty_processty_tv.setText(text1);
	    }
	}
	else if (unit == EnumConstants.PressureUnit.PSI)
	{
	    if (type.equals("lf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtypsi),
			getResources().getString(R.string.leftf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("lr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtypsi),
			getResources().getString(R.string.leftr));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtypsi),
			getResources().getString(R.string.rightf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtypsi),
			getResources().getString(R.string.rightr));
		ty_processty_tv.setText(text1);
	    }
	}
	else
	{
	    if (type.equals("lf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.leftf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("lr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.leftr));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rf"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.rightf));
		ty_processty_tv.setText(text1);
	    }
	    else if (type.equals("rr"))
	    {
		String text1 = String.format(
			getResources().getString(R.string.nowtybar),
			getResources().getString(R.string.rightr));
		ty_processty_tv.setText(text1);
	    }
	}

	// Temperature caption for every pressure unit: nowwdC when Celsius is chosen, otherwise
	// nowwdF, with the position name inserted.
	if (type.equals("lf"))
	{
	    String text2 = temperatureText() ? String.format(
		    getResources().getString(R.string.nowwdC),
		    getResources().getString(R.string.leftf))
		    : String.format(getResources().getString(R.string.nowwdF),
			    getResources().getString(R.string.leftf));
	    ty_processwd_tv.setText(text2);
	}
	else if (type.equals("lr"))
	{

	    String text2 = temperatureText() ? String.format(
		    getResources().getString(R.string.nowwdC),
		    getResources().getString(R.string.leftr))
		    : String.format(getResources().getString(R.string.nowwdF),
			    getResources().getString(R.string.leftr));
	    ty_processwd_tv.setText(text2);
	}
	else if (type.equals("rf"))
	{
	    String text2 = temperatureText() ? String.format(
		    getResources().getString(R.string.nowwdC),
		    getResources().getString(R.string.rightf))
		    : String.format(getResources().getString(R.string.nowwdF),
			    getResources().getString(R.string.rightf));
	    ty_processwd_tv.setText(text2);
	}
	else if (type.equals("rr"))
	{
	    String text2 = temperatureText() ? String.format(
		    getResources().getString(R.string.nowwdC),
		    getResources().getString(R.string.rightr))
		    : String.format(getResources().getString(R.string.nowwdF),
			    getResources().getString(R.string.rightr));
	    ty_processwd_tv.setText(text2);
	}
    }

    /**
     * True only for Celsius; every other temperature unit selects the Fahrenheit caption.
     */
    private boolean temperatureText()
    {
	EnumConstants.TemperatureUnit temperature = application.getTemperature();
	return temperature == EnumConstants.TemperatureUnit.C;
    }

    /**
     * Handles one broadcast reading. Only readings whose tire ID equals nowtyid are shown, so
     * updates for the other tires are dropped. The body repeats the initial update from initData,
     * so both paths leave the labels and gauges in the same state for the same reading.
     */
    public void handData(TyInfoBean info)
    {
	// info must be non-null here, because its tire ID is read directly.
	if (nowtyid.equals(info.getTireId()))
	{
	    if (type == null)
	    {
	    }
	    else
	    {
		if (type.equals("lf"))
		{
		    handWarn(0, info, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_lf_iv, tmp_div_v);
		}
		else if (type.equals("lr"))
		{
		    handWarn(1, info, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_lr_iv, tmp_div_v);
		}
		else if (type.equals("rf"))
		{
		    handWarn(0, info, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_rf_iv, tmp_div_v);
		}
		else if (type.equals("rr"))
		{
		    handWarn(1, info, ty_big_div, ty_small_div, tmp_iv, null,
			    ty_wd1, ty_lf_wendu_tv, luntai_rr_iv, tmp_div_v);
		}
	    }
	    mProgressView.updateTemperature(Float
		    .parseFloat(getTyValue(info.getTirePressure())));
	    mTemperatureView.updateTemperature(Float
		    .parseFloat(getTemperatureValue(info.getTemperature())));
	}
    }

    /**
     * Edge trigger for the alert broadcasts, true while the last reading shown was normal. Because
     * it starts true, a first normal reading sends nothing, and a run of warnings sends the start
     * action only once. For readings normal, warn, warn, normal, the start action goes out on the
     * second reading and the stop action on the fourth.
     */
    private boolean isplayer = true;

    /**
     * Checks one reading against three conditions and counts the failures: low battery, pressure
     * outside the axle's range, and temperature outside the fixed range. The int parameter type
     * shadows the type field and is the axle index, 0 for front and 1 for rear; any other value
     * leaves both limits at 0.
     */
    public void handWarn(int type, TyInfoBean leftF,
	    TextView tirePressure_unit_TextView,
	    TextView temperature_unit_TextView, ImageView tirePressurePower_iv,
	    LinearLayout ByNum, TextView tirePressure_TextView,
	    TextView tirePressureTemperature_TextView, ImageView wheel_iv,
	    View wheel_div_view)
    {
	float f_mPressureMiNum = 0f;
	float f_mPressureMaxNum = 0f;
	if (type == 0)
	{
	    // The limits come from the nominal pressure for this car type and axle, which LogConstants
	    // turns into the allowed minimum and maximum.
	    float FTyValue = application.getFTyValue(application.getCarType());
	    f_mPressureMiNum = LogConstants.getNormalTyMinF(FTyValue);
	    f_mPressureMaxNum = LogConstants.getNormalTyMaxF(FTyValue);
	}
	else if (type == 1)
	{
	    float BTyValue = application.getBTyValue(application.getCarType());
	    f_mPressureMiNum = LogConstants.getNormalTyMinB(BTyValue);
	    f_mPressureMaxNum = LogConstants.getNormalTyMaxB(BTyValue);
	}
	int warnPressureNum = 0;

	// Only electricity values 0 and 1 change the battery icon; any other value leaves the previous
	// image in place and adds no warning.
	if (leftF.getElectricity() == 0)
	{
	    // 正常
	    tirePressurePower_iv.setImageResource(R.drawable.taiya_dianchi4_720);
	}
	else if (leftF.getElectricity() == 1)
	{
	    // 异常 轮胎电量低
	    tirePressurePower_iv.setImageResource(R.drawable.taiya_dianchi0_720);
	    warnPressureNum++;
	}
	// The raw reading is compared with the limits before any unit conversion; getTyValue converts
	// only the displayed text.
	float curPressureNum = leftF.getTirePressure();
	if (curPressureNum < f_mPressureMiNum || curPressureNum > f_mPressureMaxNum)
	{
	    // 异常 压力过大或过小
	    tirePressure_unit_TextView.setText(getTyValue(leftF
		    .getTirePressure()) + "");
	    tirePressure_unit_TextView.setTextColor(getResources().getColor(
		    R.color.color_red));
	    tirePressure_TextView.setTextColor(getResources()
		    .getColor(R.color.color_red));
	    warnPressureNum++;
	}
	else
	{
	    tirePressure_unit_TextView.setText(getTyValue(leftF
		    .getTirePressure()) + "");
	    tirePressure_unit_TextView.setTextColor(getResources().getColor(
		    R.color.common_newcolor14));
	    tirePressure_TextView.setTextColor(getResources()
		    .getColor(R.color.common_newcolor14));
	}
	if (temperatureWarn(leftF))
	{
	    // 异常 温度过高过低
	    tirePressureTemperature_TextView.setTextColor(getResources()
		    .getColor(R.color.color_red));
	    temperature_unit_TextView.setText(getTemperatureValue(leftF
		    .getTemperature()) + "");
	    temperature_unit_TextView.setTextColor(getResources().getColor(
		    R.color.color_red));
	    warnPressureNum++;
	}
	else
	{
	    tirePressureTemperature_TextView.setTextColor(getResources()
		    .getColor(R.color.common_newcolor14));
	    temperature_unit_TextView.setText(getTemperatureValue(leftF
		    .getTemperature()) + "");
	    temperature_unit_TextView.setTextColor(getResources().getColor(
		    R.color.common_newcolor14));
	}

	// Any single failing condition marks the whole wheel as abnormal.
	if (warnPressureNum > 0)
	{
	    // 异常
	    wheel_iv.setImageResource(R.drawable.taiya_luntai720);
	    wheel_div_view.setBackgroundColor(getResources().getColor(
		    R.color.color_red));
	    // Start is sent only on the change from normal to warning, not on every warning reading.
	    if (isplayer)
		sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_START");
	    isplayer = false;
	}
	else
	{
	    // 正常
	    wheel_iv.setImageResource(R.drawable.taiya_luntai720_1);
	    wheel_div_view.setBackgroundColor(getResources().getColor(
		    R.color.common_newcolor14));
	    if (!isplayer)
		sendBroad("com.teldelia.ble.taiya.ACTION_PLAY_MEDIA_STOP");
	    isplayer = true;
	}
    }

    /**
     * Converts the stored temperature into the user's chosen unit with Utils and flags it when it
     * is below getNormalTwMin or above getNormalTwMax. A value equal to either bound counts as
     * normal.
     */
    public boolean temperatureWarn(TyInfoBean info)
    {
	float maxW = LogConstants.getNormalTwMax();
	float minW = LogConstants.getNormalTwMin();
	boolean isWarn = false;
	float temperature = Utils.getTemperatureValue(info.getTemperature(),
		application.getTemperature());
	if (temperature < minW || temperature > maxW)
	    isWarn = true;
	return isWarn;
    }

    /**
     * Formats a pressure reading as text in the user's pressure unit.
     */
    private String getTyValue(float value)
    {
	return Utils.getPressureValueStr(value, application.getTyUnit());
    }

    /**
     * Formats the integer temperature reading as text in the user's temperature unit.
     */
    private String getTemperatureValue(int value)
    {
	return Utils.getTemperatureValueStr(value, application.getTemperature());
    }

    @Override
    public void setListener()
    {
    }

    /**
     * Any touch that no child view consumes closes the screen, starting with the first down event,
     * so the activity behaves like a tap-to-dismiss panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
	finish();
	return false;
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    public void OnResponse(String strJSON, int iRequestType)
    {
    }

    @Override
    public void RequestResponeCallBackFun(RequestResponeBean iTag)
    {
    }

    @Override
    public void BroadReceiverCallBackFun(Intent intent)
    {
	// Only the tire-data action is handled. The reading is taken from the tyinfo extra, the same
	// key initData reads from the launching intent.
	if (intent.getAction().equals("com.teldelia.ble.taiya.STATE_EXTRA_DATA"))
	{
	    handData((TyInfoBean) intent.getSerializableExtra("tyinfo"));
	}
    }

    public void onStart()
    {
	super.onStart();
    }

    public void onResume()
    {
	super.onResume();
    }

    public void onPause()
    {
	super.onPause();
    }

    public void onDestroy()
    {
	super.onDestroy();
	// Pairs with registerBroad in initData, so no readings are delivered once the activity is
	// destroyed.
	mBroadManager.unregisterBroad();
    }

    public void sendBroad(String strAction)
    {
	// Broadcasts an intent that carries only the action; handWarn uses it to start and stop the
	// alert.
	Intent iSvrReceiver = new Intent(strAction);
	sendBroadcast(iSvrReceiver);
    }
}
