/*
 * Shows a city's driving-restriction rules in two sections: end-number limits and non-local plate
 * limits. initData takes the saved city from the "config" preferences (falling back to the located
 * city, then a fixed default), removes the 市 character, looks it up in the city_limit_rule table
 * via SQLdm, and fills the views through fillCLR. Tapping the change-city header opens a popup;
 * its item opens CityChooseDialog, whose "city-county" result comes back in setValue. setValue
 * queries again, saves the chosen name and refills the page.
 */
package com.teldelia.ble.smartcar.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.bean.CityLimitRulesBean;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.interfaces.Interface;
import com.teldelia.ble.smartcar.utils.SQLdm;
import com.teldelia.ble.smartcar.view.CityChooseDialog;

public class BGHelperCityLimitRulesActivity extends BaseActivity implements Interface.CommonValueCallBk {

    private RelativeLayout helper_change_city;
    private PopupWindow popupWindow;
    private CityChooseDialog myCityChooseDialog;
    private TextView titlename;

    private LinearLayout helper_clr_endnum, helper_clr_outcard;
    private TextView endnum_limit_area_tv, outcard_limit_area_tv, endnum_limit_time_tv, endnum_limit_punish_tv, endnum_limit_rules_tv, outcard_limit_time_tv, outcard_limit_punish_tv, outcard_limit_rules_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This activity listens to both the change-city header and the page body set up in initView.
     * Any click other than the header closes the popup if it is showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helper_change_city:
                showPW(v);
                break;
            default:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * A new PopupWindow is built on every tap and stored in popupWindow, so onClick's dismiss
     * reaches only the latest one.
     */
    public void showPW(View v) {
        LayoutInflater inflater = LayoutInflater.from(BGHelperCityLimitRulesActivity.this);
        View pwView = inflater.inflate(R.layout.helper_citylimitrules_changcity, null);
        LinearLayout heler_change_city_ll = (LinearLayout) pwView.findViewById(R.id.helper_change_city_ll);
        popupWindow = new PopupWindow(pwView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        heler_change_city_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the dialog opens. This activity is registered as the
                // dialog's value callback, so the chosen city arrives in setValue.
                popupWindow.dismiss();
                myCityChooseDialog = new CityChooseDialog(mCtx);
                myCityChooseDialog.setIscountryshow(false);
                myCityChooseDialog.setValueCallBK(BGHelperCityLimitRulesActivity.this);
                myCityChooseDialog.show();
            }
        });
        popupWindow.showAsDropDown(v);
    }

    @Override
    public void initView() {
        setContentView(R.layout.helper_citylimitrules);
        helper_clr_endnum = (LinearLayout) findViewById(R.id.helper_clr_endnum);
        endnum_limit_area_tv = (TextView) findViewById(R.id.endnum_limit_area_tv);
        endnum_limit_time_tv = (TextView) findViewById(R.id.endnum_limit_time_tv);
        endnum_limit_punish_tv = (TextView) findViewById(R.id.endnum_limit_punish_tv);
        endnum_limit_rules_tv = (TextView) findViewById(R.id.endnum_limit_rules_tv);

        helper_clr_outcard = (LinearLayout) findViewById(R.id.helper_clr_outcard);
        outcard_limit_area_tv = (TextView) findViewById(R.id.outcard_limit_area_tv);
        outcard_limit_time_tv = (TextView) findViewById(R.id.outcard_limit_time_tv);
        outcard_limit_punish_tv = (TextView) findViewById(R.id.outcard_limit_punish_tv);
        outcard_limit_rules_tv = (TextView) findViewById(R.id.outcard_limit_rules_tv);

        endnum_limit_area_tv.setTextColor(Color.GRAY);
        endnum_limit_time_tv.setTextColor(Color.GRAY);
        endnum_limit_punish_tv.setTextColor(Color.GRAY);
        endnum_limit_rules_tv.setTextColor(Color.GRAY);
        outcard_limit_area_tv.setTextColor(Color.GRAY);
        outcard_limit_time_tv.setTextColor(Color.GRAY);
        outcard_limit_punish_tv.setTextColor(Color.GRAY);
        outcard_limit_rules_tv.setTextColor(Color.GRAY);

        helper_change_city = (RelativeLayout) findViewById(R.id.helper_change_city);
        helper_change_city.setVisibility(View.VISIBLE);
        titlename = (TextView) findViewById(R.id.titlename);

        ((View) helper_clr_endnum.getParent().getParent()).setOnClickListener(this);
    }

    @Override
    public void setListener() {
        helper_change_city.setOnClickListener(BGHelperCityLimitRulesActivity.this);
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // A saved choice takes priority; without one, the located city is used, or the fixed
        // default when there is no location. The 市 character is removed before display and lookup,
        // matching how setValue queries.
        String cityname = sp.getString("default_selected_city",
                application.getLocBean() == null ? "北京" : application.getLocBean().getCity())
                .replace("市", "");
        titlename.setText(cityname);
        CityLimitRulesBean cbaja = getCLIBean(cityname);
        fillCLR(cbaja);
    }

    /**
     * True for null or "". A string of spaces counts as not empty.
     */
    private boolean isEmpty(String str) {
        if (str == null) {
            return true;
        } else if (str.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Both sections are made visible first, so a section hidden for the previous city appears
     * again. Each section is then hidden when its area text is null or empty. With no bean, both
     * sections stay visible and every text is cleared.
     */
    private void fillCLR(CityLimitRulesBean cbaja) {
        helper_clr_outcard.setVisibility(View.VISIBLE);
        helper_clr_endnum.setVisibility(View.VISIBLE);
        if (cbaja != null) {
            if (isEmpty(cbaja.getEndnum_area())) {
                helper_clr_endnum.setVisibility(View.GONE);
            } else {
                endnum_limit_area_tv.setText(cbaja.getEndnum_area());
                endnum_limit_time_tv.setText(cbaja.getEndnum_time());
                endnum_limit_punish_tv.setText(cbaja.getEndnum_punish());
                endnum_limit_rules_tv.setText(cbaja.getEndnum_rules());
            }

            if (isEmpty(cbaja.getOutcard_area())) {
                helper_clr_outcard.setVisibility(View.GONE);
            } else {
                outcard_limit_area_tv.setText(cbaja.getOutcard_area());
                outcard_limit_time_tv.setText(cbaja.getOutcard_time());
                outcard_limit_punish_tv.setText(cbaja.getOutcard_punish());
                outcard_limit_rules_tv.setText(cbaja.getOutcard_rules());
            }
        } else {
            endnum_limit_area_tv.setText("");
            endnum_limit_time_tv.setText("");
            endnum_limit_punish_tv.setText("");
            endnum_limit_rules_tv.setText("");

            outcard_limit_area_tv.setText("");
            outcard_limit_time_tv.setText("");
            outcard_limit_punish_tv.setText("");
            outcard_limit_rules_tv.setText("");
        }
    }

    /**
     * Opens the database through SQLdm on each call and closes the cursor and database before
     * returning. The city is passed as a bound argument, not spliced into the SQL.
     */
    public CityLimitRulesBean getCLIBean(String city) {
        CityLimitRulesBean cbaja = null;
        SQLdm sbm = new SQLdm();
        SQLiteDatabase db = sbm.openDatabase(getApplicationContext());
        Cursor res = db.query("city_limit_rule", null, " city = ?", new String[]{city}, null, null, null);
        // If more than one row matches, the last one wins; with no rows, null is returned.
        for (res.moveToFirst(); !res.isAfterLast(); res.moveToNext()) {
            String endnum_area = res.getString(res.getColumnIndex("endnum_limit_area"));
            String endnum_time = res.getString(res.getColumnIndex("endnum_limit_time"));
            String endnum_punish = res.getString(res.getColumnIndex("endnum_limit_punish"));
            String endnum_rules = res.getString(res.getColumnIndex("endnum_limit_rule"));
            String outcard_area = res.getString(res.getColumnIndex("outcard_limit_area"));
            String outcard_time = res.getString(res.getColumnIndex("outcard_limit_time"));
            String outcard_punish = res.getString(res.getColumnIndex("outcard_limit_punish"));
            String outcard_rules = res.getString(res.getColumnIndex("outcard_limit_rule"));
            String remark = res.getString(res.getColumnIndex("remark"));
            cbaja = new CityLimitRulesBean(endnum_area, endnum_time, endnum_punish,
                    endnum_rules, outcard_area, outcard_time, outcard_punish, outcard_rules, remark);
        }
        res.close();
        db.close();
        return cbaja;
    }

    /**
     * Part of the callback interface; it does nothing in this activity.
     */
    @Override
    public void OnResponse(String jsonobj, int optype) {

    }

    /**
     * Also part of the callback interface and empty here.
     */
    @Override
    public void RequestResponeCallBackFun(RequestResponeBean value) {

    }

    /**
     * bjValue must be a String holding "city-county" with at least one '-'. Rules are looked up by
     * city, falling back to the county when the city has no row. For example, "X市-Y区" queries "X",
     * then "Y区", and saves "Y区". When the county is one of the three generic labels, the city is
     * shown and saved instead.
     */
    @Override
    public void setValue(Object bjValue, int optype) {
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        String value = (String) bjValue;
        String city = value.split("-")[0];
        String country = value.split("-")[1];
        CityLimitRulesBean cbaja = getCLIBean(city.replace("市", ""));
        if (cbaja == null) {
            cbaja = getCLIBean(country.replace("市", ""));
        }
        if (country.equals("市辖区") || country.equals("市") || country.equals("县")) {
            titlename.setText(city);
            edit.putString("default_selected_city", city);
        } else {
            titlename.setText(country);
            edit.putString("default_selected_city", country);
        }
        // commit writes synchronously, so the saved city is in place before the page is refilled.
        // initData removes the 市 character from it on the next start.
        edit.commit();
        fillCLR(cbaja);
    }

}
