/*
 * Wraps the map in a Serializable class so it can go into an Intent extra; the map itself must
 * also be serializable, such as a HashMap.
 */
package com.teldelia.ble.smartcar.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用 Intent 传递图片序号到路径的 Map
 */
public class SerializableMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<Integer, String> map;

	public Map<Integer, String> getMap() {
		return map;
	}

	public void setMap(Map<Integer, String> map) {
		this.map = map;
	}
}
