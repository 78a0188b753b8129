/*
 * Adds the page content string to the result-code fields inherited from ResultCode.
 */
package com.teldelia.ble.smartcar.beforebean;

/**
 * 带网页内容的结果
 */
public class AboutResult extends ResultCode {
	private String content;

	public String getContent() {
		return content;
	}
}
