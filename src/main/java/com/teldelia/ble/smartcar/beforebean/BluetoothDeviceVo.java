/*
 * Serializable record of one device: its name, its address and a userid string, each set through
 * its setter after creation.
 */
package com.teldelia.ble.smartcar.beforebean;

import java.io.Serializable;

/**
 * 蓝牙设备
 */
public class BluetoothDeviceVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String userid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
