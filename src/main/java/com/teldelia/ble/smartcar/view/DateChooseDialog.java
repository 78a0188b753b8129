package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.view.View;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;
import com.teldelia.ble.smartcar.date.ArrayWheelAdapter;
import com.teldelia.ble.smartcar.date.OnWheelChangedListener;
import com.teldelia.ble.smartcar.date.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日选择: 年、月、日三个滚轮, 确定时把选中的日期交给 OnBirthListener
 */
public class DateChooseDialog extends BaseDialog implements OnWheelChangedListener {
	/**
	 * Year item i is year 1900 + i, and the wheel runs up to the current year at build time.
	 */
	private static final int FIRST_YEAR = 1900;
	private WheelView year_wv;
	private WheelView month_wv;
	private WheelView day_wv;
	private OnBirthListener mBirthListener;

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	public DateChooseDialog(Context context) {
		super(context, R.style.MyFullDialog);
		setContentView(R.layout.dialog_datechoose);
		init();
	}

	@Override
	public void initView() {
		year_wv = (WheelView) findViewById(R.id.year_wv);
		month_wv = (WheelView) findViewById(R.id.month_wv);
		day_wv = (WheelView) findViewById(R.id.day_wv);
	}

	@Override
	public void setListener() {
		findViewById(R.id.dialog_rl).setOnClickListener(this);
		findViewById(R.id.confirmchoose_iv).setOnClickListener(this);
		// The day wheel gets no listener, because nothing depends on it.
		year_wv.addChangingListener(this);
		month_wv.addChangingListener(this);
	}

	@Override
	public void initData() {
		year_wv.setAdapter(new ArrayWheelAdapter(numbers(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR))));
		month_wv.setAdapter(new ArrayWheelAdapter(numbers(1, 12)));
		// Builds the day wheel for the first items, January 1900, which gives 31 days; setting the
		// adapters in code fires no change.
		onChanged(month_wv, 0, 0);
	}

	public void setBirthdayListener(OnBirthListener listener) {
		mBirthListener = listener;
	}

	/** month is 1 to 12 */
	public void setDate(int year, int month, int day) {
		year_wv.setCurrentItem(year - FIRST_YEAR);
		// Month item i is Calendar's month i, which is month i + 1.
		month_wv.setCurrentItem(month - 1);
		// Called by hand because setCurrentItem does not notify, and the day wheel must have the
		// right length before the day is set.
		onChanged(month_wv, 0, 0);
		day_wv.setCurrentItem(day - 1);
	}

	/** Keeps the day wheel to the days of the month chosen. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar month = Calendar.getInstance();
		// Clears every field, so only the year, month and day below affect the maximum.
		month.clear();
		month.set(FIRST_YEAR + year_wv.getCurrentItem(), month_wv.getCurrentItem(), 1);
		int day = day_wv.getCurrentItem();
		// For example, February 2000 gives 29 days and February 1900 gives 28.
		day_wv.setAdapter(new ArrayWheelAdapter(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH))));
		// A day past the new month's end is clamped, e.g. the 31st becomes the 28th.
		day_wv.setCurrentItem(day);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmchoose_iv) {
			// The listener gets two-digit texts such as "1990", "05", "09", and it must be set
			// before confirming. Confirming does not dismiss the dialog.
			mBirthListener.onClick(year_wv.getCurrentText(), month_wv.getCurrentText(), day_wv.getCurrentText());
		} else {
			dismiss();
		}
	}

	private static List<String> numbers(int from, int to) {
		List<String> numbers = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			// Zero-padded to two digits, e.g. 5 becomes "05"; four-digit years are unchanged.
			numbers.add(String.format("%02d", i));
		}
		return numbers;
	}
}
