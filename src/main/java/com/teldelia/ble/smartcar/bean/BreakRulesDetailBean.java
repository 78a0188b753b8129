package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 车辆违章详情 (GetWzInfo): result.lists 为每条违章
 */
public class BreakRulesDetailBean extends BaseBean {
	/**
	 * The records sit one level down, inside result.lists, so callers go through getResult before
	 * getLists, and either step can be null.
	 */
	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private List<BreakRulesDetail> lists;

		public List<BreakRulesDetail> getLists() {
			return lists;
		}
	}

	/**
	 * Every field is a string, including points and fine, so the adapter can set them as text
	 * directly.
	 */
	public static class BreakRulesDetail {
		private String date;// 违章时间
		private String area;// 违章地点
		private String act;// 违章行为
		private String fen;// 扣分
		private String money;// 罚款

		public String getDate() {
			return date;
		}

		public String getArea() {
			return area;
		}

		public String getAct() {
			return act;
		}

		public String getFen() {
			return fen;
		}

		public String getMoney() {
			return money;
		}
	}
}
