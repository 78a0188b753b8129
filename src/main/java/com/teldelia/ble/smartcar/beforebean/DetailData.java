/*
 * Both fields are mutable and stay 0 until set, so an unfilled day reads as zero at the epoch.
 */
package com.teldelia.ble.smartcar.beforebean;

/**
 * 一天的吸烟支数, date 为那天零点的毫秒数
 */
public class DetailData {
	private int num;
	private long date;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
