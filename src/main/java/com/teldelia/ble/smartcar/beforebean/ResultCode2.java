package com.teldelia.ble.smartcar.beforebean;

/**
 * 带用户资料和 token 的结果
 */
public class ResultCode2 extends ResultCode {
	private User user;
	private String token;
	/**
	 * Kept as text, not a number; convert it before comparing times.
	 */
	private String expiresIn;

	public User getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}

	public String getExpiresIn() {
		return expiresIn;
	}
}
