/*
 * Holds one plate prefix name, fixed at construction with no setter.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 车牌省份简称
 */
public class PJCBean {
	private String name;

	public PJCBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
