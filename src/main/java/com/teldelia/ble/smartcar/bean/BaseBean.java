package com.teldelia.ble.smartcar.bean;

import java.io.Serializable;

/**
 * 服务器返回的基本字段: status ("y" 成功 / "n" 失败) 和提示信息 info
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String status;
	protected String info;

	/**
	 * status and info are read only through the getters; there are no setters.
	 */
	public BaseBean() {
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}
