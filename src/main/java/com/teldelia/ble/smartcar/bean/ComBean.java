/*
 * Immutable company entry built through its constructor. comtype picks the preference key in
 * BGHelperComListAdapter, so it must be 1, 2 or 3.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 保险 / 救援 / 品牌售后公司 (comtype 1 / 2 / 3)
 */
public class ComBean {
	private int comtype;
	private String name;
	private String mark;
	private String phone;

	public ComBean(int comtype, String name, String mark, String phone) {
		this.comtype = comtype;
		this.name = name;
		this.mark = mark;
		this.phone = phone;
	}

	public int getComtype() {
		return comtype;
	}

	public String getName() {
		return name;
	}

	public String getMark() {
		return mark;
	}

	public String getPhone() {
		return phone;
	}
}
