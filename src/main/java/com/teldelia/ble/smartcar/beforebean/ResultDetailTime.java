package com.teldelia.ble.smartcar.beforebean;

import java.util.List;

/**
 * 按时段的吸烟报告: 报告页面和每个钟点上午、下午的支数
 */
public class ResultDetailTime extends ArticleHtml {
	/**
	 * One DetailData2 per clock hour, with morning and afternoon counts.
	 */
	private List<DetailData2> date;

	public List<DetailData2> getDate() {
		return date;
	}
}
