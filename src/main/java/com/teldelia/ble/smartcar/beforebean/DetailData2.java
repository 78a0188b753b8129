/*
 * time is the clock hour; ap and pm hold the counts for its morning and afternoon occurrences, and
 * each stays 0 until set.
 */
package com.teldelia.ble.smartcar.beforebean;

/**
 * 一个钟点 (1 到 12) 上午 (ap) 和下午 (pm) 的吸烟支数
 */
public class DetailData2 {
	private int ap;
	private int pm;
	private int time;

	public int getAp() {
		return ap;
	}

	public void setAp(int ap) {
		this.ap = ap;
	}

	public int getPm() {
		return pm;
	}

	public void setPm(int pm) {
		this.pm = pm;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
