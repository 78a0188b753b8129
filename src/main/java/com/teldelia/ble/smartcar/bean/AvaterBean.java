package com.teldelia.ble.smartcar.bean;

/**
 * 上传头像的返回: status, info 和头像地址 url
 */
public class AvaterBean extends BaseBean {
	/**
	 * The new avatar address; check status before using it.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
