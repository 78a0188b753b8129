/*
 * Parses a JSON string into the given Type with Gson inside the constructor, showing a short
 * parse-error toast if Gson throws. getObj returns the parsed object, or the supplied default when
 * parsing failed or produced null, and keeps that default for later calls.
 */
package com.teldelia.ble.smartcar.utils;

import android.content.Context;
import android.widget.Toast;

import com.teldelia.ble.smartcar.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class MyGjson<T> {
	T object;
	private Context context;
	private Type type;
	private String json;
	private T defaultObject;

	public MyGjson(Context context, Type type, String json, T defaultObject) {
		this.context = context;
		this.type = type;
		this.json = json;
		this.defaultObject = defaultObject;
		init();
	}

	public void init() {
		Gson gson = new Gson();
		try {
			object = gson.fromJson(json, type);
		} catch (Exception e) {
			Toast.makeText(context,
					context.getResources().getString(R.string.parseerror),  Toast.LENGTH_SHORT)
					.show();
		}

	}

	public T getObj() {
		if (object == null) {
			object = defaultObject;
		}
		return object;
	}

}
