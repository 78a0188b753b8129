package com.teldelia.ble.smartcar.beforebean;

import java.io.Serializable;

/**
 * 服务器返回的用户资料
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A long here, while BluetoothDeviceVo keeps userid as a String, so matching them needs a
	 * conversion. smokeYear is a plain int.
	 */
	private long userId;
	private String nickName;
	private String avatar;
	private String email;
	private String phoneNumber;
	private String sex;
	private int smokeYear;

	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getSex() {
		return sex;
	}

	public int getSmokeYear() {
		return smokeYear;
	}
}
