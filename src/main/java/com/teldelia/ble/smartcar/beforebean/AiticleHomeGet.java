package com.teldelia.ble.smartcar.beforebean;

import java.util.List;

/**
 * 一页文章列表: code 为 0 成功, 否则 message 说明原因
 */
public class AiticleHomeGet {
	/**
	 * Read items only when code is 0. Otherwise message gives the reason.
	 */
	private int code;
	private List<Article> items;
	private String message;

	public int getCode() {
		return code;
	}

	public List<Article> getItems() {
		return items;
	}

	public String getMessage() {
		return message;
	}
}
