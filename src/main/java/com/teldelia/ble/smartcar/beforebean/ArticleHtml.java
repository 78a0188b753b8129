package com.teldelia.ble.smartcar.beforebean;

/**
 * 服务器返回的一页 HTML: code 为 0 成功, -1 时 message 说明原因
 */
public class ArticleHtml {
	/**
	 * Subclasses add report lists, and code and message apply to those replies too.
	 */
	private int code;
	private String message;
	private String html;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getHtml() {
		return html;
	}
}
