package com.teldelia.ble.smartcar.beforebean;

import java.util.List;

/**
 * 按日期的吸烟报告: 报告页面和每天的支数
 */
public class ResultDetailDate extends ArticleHtml {
	/**
	 * One DetailData per day; code and message come from ArticleHtml.
	 */
	private List<DetailData> date;

	public List<DetailData> getDate() {
		return date;
	}
}
