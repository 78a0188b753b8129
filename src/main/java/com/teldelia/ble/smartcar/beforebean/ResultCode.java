package com.teldelia.ble.smartcar.beforebean;

/**
 * 服务器返回的结果码: code 为 0 表示成功, 否则 message 为原因
 */
public class ResultCode {
	/**
	 * Any non-zero code is a failure, and message then gives the reason.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
