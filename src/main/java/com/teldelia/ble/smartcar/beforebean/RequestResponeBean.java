package com.teldelia.ble.smartcar.beforebean;

/**
 * 一次 SOAP 请求的结果: 请求类型, 状态 (10001 成功 / 10002 失败) 和返回内容
 */
public class RequestResponeBean {
	private int responeType;
	/**
	 * 10001 means success and 10002 failure; check it before reading responeContent, which carries
	 * the reply.
	 */
	private int responeState;
	private String responeContent;

	public int getResponeType() {
		return responeType;
	}

	public void setResponeType(int responeType) {
		this.responeType = responeType;
	}

	public int getResponeState() {
		return responeState;
	}

	public void setResponeState(int responeState) {
		this.responeState = responeState;
	}

	public String getResponeContent() {
		return responeContent;
	}

	public void setResponeContent(String responeContent) {
		this.responeContent = responeContent;
	}
}
