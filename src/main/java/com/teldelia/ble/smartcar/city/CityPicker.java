package com.teldelia.ble.smartcar.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.teldelia.ble.smartcar.date.ArrayWheelAdapter;
import com.teldelia.ble.smartcar.date.OnWheelChangedListener;
import com.teldelia.ble.smartcar.date.WheelView;
import com.teldelia.common.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and (once shown) county wheels over the asset province_data.json, the file
 * UserDetialActivity reads too: [{"name":province,"city":[{"name":city,"area":[county,...]}]}].
 */
public class CityPicker extends LinearLayout implements OnWheelChangedListener {
	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private final WheelView countyWheel;
	private JSONArray provinces;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		provinceWheel = addWheel();
		cityWheel = addWheel();
		countyWheel = addWheel();
		// The county wheel starts hidden; once setCounyVisibility shows it, getCity_string adds
		// the county.
		countyWheel.setVisibility(GONE);
		try {
			provinces = new JSONArray(ResourceUtils.geFileFromAssets(context, "province_data.json"));
		} catch (JSONException e) {
			// Malformed JSON leaves an empty list, and each wheel then shows one blank item.
			provinces = new JSONArray();
		}
		provinceWheel.setAdapter(new ArrayWheelAdapter(names(provinces)));
		// Setting values in code does not fire the wheel listener, so the city and county wheels
		// are filled by calling onChanged directly.
		onChanged(provinceWheel, 0, 0);
	}

	private WheelView addWheel() {
		WheelView wheel = new WheelView(getContext());
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public void setCounyVisibility() {
		countyWheel.setVisibility(VISIBLE);
	}

	/** "province-city", or "province-city-county" with the county wheel shown. */
	public String getCity_string() {
		String city = provinceWheel.getCurrentText() + "-" + cityWheel.getCurrentText();
		return countyWheel.getVisibility() == VISIBLE ? city + "-" + countyWheel.getCurrentText() : city;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Nothing depends on the county wheel.
		if (wheel == countyWheel) {
			return;
		}
		JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
		JSONArray cities = province == null ? null : province.optJSONArray("city");
		// A new province resets the city to its first entry before that city's counties are
		// loaded.
		if (wheel == provinceWheel) {
			cityWheel.setAdapter(new ArrayWheelAdapter(names(cities)));
			cityWheel.setCurrentItem(0);
		}
		JSONObject city = cities == null ? null : cities.optJSONObject(cityWheel.getCurrentItem());
		countyWheel.setAdapter(new ArrayWheelAdapter(names(city == null ? null : city.optJSONArray("area"))));
		countyWheel.setCurrentItem(0);
	}

	/** The names of the objects in the array, or its texts. */
	private static List<String> names(JSONArray array) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Objects give their "name" field, and plain strings (the county names in "area") are
			// used as they are.
			names.add(item != null ? item.optString("name") : array.optString(i));
		}
		return names;
	}
}
