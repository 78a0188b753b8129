package com.teldelia.ble.smartcar.beforebean;

import java.util.List;

/**
 * 缓存的吸烟报告: 按日期和按时段的两张表
 */
public class SmokeListInfor {
	/**
	 * Both lists stay null until set; readers must allow for a list that is missing.
	 */
	private List<DetailData> datalist;
	private List<DetailData2> timelist;

	public List<DetailData> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DetailData> datalist) {
		this.datalist = datalist;
	}

	public List<DetailData2> getTimelist() {
		return timelist;
	}

	public void setTimelist(List<DetailData2> timelist) {
		this.timelist = timelist;
	}
}
