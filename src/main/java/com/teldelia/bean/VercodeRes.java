/*
 * Holds two strings, success and v, through plain accessors; toString quotes both, so unset ones
 * print as 'null'.
 */
package com.teldelia.bean;

public class VercodeRes {
	private String success;
	private String v;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getSuccess() {
		return success;
	}

	public String getV() {
		return v;
	}

	@Override
	public String toString() {
		return "VercodeRes{success='" + success + "', v='" + v + "'}";
	}

}
