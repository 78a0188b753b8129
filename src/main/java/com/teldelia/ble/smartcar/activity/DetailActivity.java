/*
 * Shows smoking statistics in two tabs. The date tab is a table of per-day counts and the time tab
 * is a table of per-hour morning and afternoon counts, and each tab also has server-supplied HTML
 * in a WebView. The two data lists start from JSON cached in the application singleton, or from
 * zero-filled defaults when nothing is cached. They are replaced by replies from the date and time
 * report endpoints and written back to the singleton in onDestroy. The left and right buttons
 * request the matching report and switch tabs, and updateDate and updateTime rebuild the table
 * cells from the lists.
 */
package com.teldelia.ble.smartcar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.ExampleApplication;
import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.DetailData;
import com.teldelia.ble.smartcar.beforebean.DetailData2;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;
import com.teldelia.ble.smartcar.beforebean.ResultDetailDate;
import com.teldelia.ble.smartcar.beforebean.ResultDetailTime;
import com.teldelia.ble.smartcar.beforebean.SmokeListInfor;
import com.teldelia.ble.smartcar.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailActivity extends BaseActivity {
	/** 这里定义了一些常量，以后请写在这些地方，不要直接写在代码里 */
	public static final int LOADDATE = 101;
	/**
	 * Request codes passed to postJsonRequest and matched again in OnResponse to choose the reply
	 * type.
	 */
	public static final int LOADTIME = 102;
	private WebView webView;
	/** 网页内容 **/
	private String url = new String();
	private TextView leftBtn;
	private TextView rightBtn;
	private TableRow row1;
	private TableRow row2;
	private TableRow row3;
	private TableRow row4;
	private TableRow row5;
	private TableLayout timeLayout;
	private TableLayout dateLayout;
	/** 布局填充器 **/
	private LayoutInflater inflater;
	/** 数据 **/
	private List<DetailData> datalist = new ArrayList<DetailData>();
	private List<DetailData2> timelist = new ArrayList<DetailData2>();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		webView = (WebView) this.findViewById(R.id.webView);
		leftBtn = (TextView) findViewById(R.id.leftbtn);
		leftBtn.setOnClickListener(this);
		rightBtn = (TextView) findViewById(R.id.rightbtn);
		rightBtn.setOnClickListener(this);
		row1 = (TableRow) findViewById(R.id.row1);
		row2 = (TableRow) findViewById(R.id.row2);
		row3 = (TableRow) findViewById(R.id.row3);
		row4 = (TableRow) findViewById(R.id.row4);
		row5 = (TableRow) findViewById(R.id.row5);
		timeLayout = (TableLayout) findViewById(R.id.toptable);
		dateLayout = (TableLayout) findViewById(R.id.datetable);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}

		});

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webSettings.setJavaScriptEnabled(true);
		// A wide viewport together with overview mode zooms the page out so its full width fits
		// the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// LOAD_CACHE_ELSE_NETWORK serves cached resources whenever they exist, even stale ones.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The lists must be filled before the two update calls below iterate them.
		initData();
		updateTime(false);
		// Both tables are built once without clearing, since they hold only their first cells at
		// this point. updateDate runs last, so the date tab is the one left visible.
		updateDate(false);

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The report date is the current time in epoch milliseconds.
		params.put("date", System.currentTimeMillis());
		// 使用发的的默认时间，即系统时间
		request.postJsonRequest("/report/smoking/date",
				JsonUtils.getJson(params), LOADDATE);
		leftBtn.setBackgroundResource(R.drawable.datebtn_select);
		rightBtn.setBackgroundResource(R.drawable.datebtn_un);

		// Redraws the date table at once from the current data. Clearing first removes the cells
		// added above so they are not duplicated, and OnResponse redraws again when the reply
		// arrives.
		updateDate(true);

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		String str = ExampleApplication.getInstance().getSmokelist();
		// 没有读取到相关数据时，初始化默认数据
		if (str == null) {
			Time time = new Time();
			time.setToNow();
			for (int i = 0; i < 7; i++) {
				DetailData data = new DetailData();
				data.setNum(0);
				time.yearDay = time.yearDay - 1;
				time.set(time.normalize(true));
				// Setting day, month and year drops the time of day, so each default entry's date
				// is a day value with no clock time.
				time.set(time.monthDay, time.month, time.year);
				data.setDate(time.normalize(true));
				datalist.add(data);
			}
			// 初始化时间
			time.setToNow();
			// Twelve hour slots numbered 1 to 12, each with zero morning and afternoon counts.
			for (int i = 0; i < 12; i++) {
				DetailData2 data = new DetailData2();
				data.setAp(0);
				data.setPm(0);
				data.setTime(i + 1);
				timelist.add(data);
			}

		} else {
			Gson gson = new Gson();
			// Reads the JSON that onDestroy wrote and replaces both lists with the decoded ones.
			SmokeListInfor smoke = gson.fromJson(str, SmokeListInfor.class);
			timelist = smoke.getTimelist();
			datalist = smoke.getDatalist();
		}
	}

	@Override
	public void setListener() {

	}

	public void viewClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftbtn) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// 使用发的时间
			params.put("date", System.currentTimeMillis());
			request.postJsonRequest("/report/smoking/date",
					JsonUtils.getJson(params), LOADDATE);
			leftBtn.setBackgroundResource(R.drawable.datebtn_select);
			rightBtn.setBackgroundResource(R.drawable.datebtn_un);
			// Shows the date tab with the data already held; the reply later replaces it.
			updateDate(true);

		}
		if (v.getId() == R.id.rightbtn) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("date", System.currentTimeMillis());
			request.postJsonRequest("/report/smoking/time",
					JsonUtils.getJson(params), LOADTIME);
			leftBtn.setBackgroundResource(R.drawable.datebtn_un);
			rightBtn.setBackgroundResource(R.drawable.datebtn_select);
			// Same pattern as the left button, but for the hourly report and the time tab.
			updateTime(true);

		}
	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean requestResponeBean) {

	}

	/**
	 * OnResponse
	 */
	@Override
	public void OnResponse(String responedata, int requestcode) {
		if (responedata == null) {
			displayToast(R.string.network_error);
			return;
		}

		Gson gson = new Gson();
		if (LOADDATE == requestcode) {
			ResultDetailDate resu = gson.fromJson(responedata,
					ResultDetailDate.class);
			if (resu.getCode() == 0) {

				url = resu.getHtml();
				// A null list keeps the previous data, while the returned HTML is still loaded.
				if (resu.getDate() != null) {
					datalist = resu.getDate();
				}
				// A null base URL with inline HTML; the encoding matches the default set in
				// onCreate.
				webView.loadDataWithBaseURL(null, url, "text/html", "utf-8",
						null);
				updateDate(true);
			} else {
				// The message "签名错误" is shown as a localized string resource; any other message is
				// shown as the server sent it.
				if (resu.getMessage().equals("签名错误")) {
					displayToast(R.string.me_title6);
				} else {
					displayToast(resu.getMessage());
				}
				return;
			}

		} else if (LOADTIME == requestcode) {
			ResultDetailTime resu = gson.fromJson(responedata,
					ResultDetailTime.class);
			if (resu.getCode() == 0) {

				url = resu.getHtml();
				if (resu.getDate() != null) {
					timelist = resu.getDate();
				}
				webView.loadDataWithBaseURL(null, url, "text/html", "utf-8",
						null);
				updateTime(true);
			} else {
				if (resu.getMessage().equals("签名错误")) {
					displayToast(R.string.me_title6);
				} else {
					displayToast(resu.getMessage());
				}
				return;

			}

		}
	}

	/**
	 * Shows the time table and hides the date table. When ifupdate is true it removes every cell
	 * after index 0 in rows 1 to 3. It then appends one cell per timelist entry to each row: the
	 * hour, the morning count and the afternoon count. For example, 12 entries leave each row with
	 * 13 children.
	 */
	private void updateTime(boolean ifupdate) {
		leftBtn.setBackgroundResource(R.drawable.datebtn_un);
		rightBtn.setBackgroundResource(R.drawable.datebtn_select);
		timeLayout.setVisibility(View.VISIBLE);
		dateLayout.setVisibility(View.GONE);
		if (ifupdate) {
			row1.removeViews(1, row1.getChildCount() - 1);
			row2.removeViews(1, row2.getChildCount() - 1);
			row3.removeViews(1, row3.getChildCount() - 1);
		}
		View rowview1;
		View rowview2;
		View rowview3;

		TextView text1;
		TextView text2;
		TextView text3;

		for (DetailData2 data : timelist) {
			// Inflating with a null parent means any layout params on the item's root are not
			// applied; the row supplies its own when the view is added.
			rowview1 = inflater.inflate(R.layout.rowitem, null);
			rowview2 = inflater.inflate(R.layout.rowitem, null);
			rowview3 = inflater.inflate(R.layout.rowitem, null);
			text1 = (TextView) rowview1.findViewById(R.id.itemtext);
			text2 = (TextView) rowview2.findViewById(R.id.itemtext);
			text3 = (TextView) rowview3.findViewById(R.id.itemtext);
			text1.setText(Integer.toString(data.getTime()));
			text2.setText(Integer.toString(data.getAp()));
			text3.setText(Integer.toString(data.getPm()));
			text2.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			text3.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			row1.addView(rowview1);
			row2.addView(rowview2);
			row3.addView(rowview3);
		}
	}

	/**
	 * Mirror of updateTime for rows 4 and 5: it shows the date table and appends one day-of-month
	 * cell and one count cell per datalist entry.
	 */
	private void updateDate(boolean ifupdate) {
		leftBtn.setBackgroundResource(R.drawable.datebtn_select);
		rightBtn.setBackgroundResource(R.drawable.datebtn_un);
		timeLayout.setVisibility(View.GONE);
		dateLayout.setVisibility(View.VISIBLE);
		if (ifupdate) {
			row4.removeViews(1, row4.getChildCount() - 1);
			row5.removeViews(1, row5.getChildCount() - 1);
		}
		View rowview1;
		View rowview2;

		TextView text1;
		TextView text2;

		for (DetailData data : datalist) {
			rowview1 = inflater.inflate(R.layout.rowitem, null);
			rowview2 = inflater.inflate(R.layout.rowitem, null);
			text1 = (TextView) rowview1.findViewById(R.id.itemtext);
			text2 = (TextView) rowview2.findViewById(R.id.itemtext);
			Time time = new Time();
			// The stored date is epoch milliseconds, and monthDay is read in the device's default
			// time zone.
			time.set(data.getDate());
			text1.setText(Integer.toString(time.monthDay));
			text2.setText(Integer.toString(data.getNum()));
			text2.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			row4.addView(rowview1);
			row5.addView(rowview2);
		}
	}

	/**
	 * Serializes the current lists into a SmokeListInfor and stores the JSON in the application
	 * singleton, which initData reads the next time this screen opens.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 先把当前的数据 赋值
		Gson gson = new Gson();
		SmokeListInfor smoke = new SmokeListInfor();
		smoke.setDatalist(datalist);
		smoke.setTimelist(timelist);
		String str = gson.toJson(smoke);
		ExampleApplication.getInstance().setSmokelist(str);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
