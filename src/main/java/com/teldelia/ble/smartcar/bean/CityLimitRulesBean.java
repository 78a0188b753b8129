/*
 * Holds a city's driving-restriction text as nine strings: two parallel groups of area, time,
 * punish and rules fields, prefixed endnum_ and outcard_, plus mark. Unlike most beans here it
 * does not extend BaseBean, and its only constructor needs all nine values.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 城市限行
 */
public class CityLimitRulesBean {
	private String endnum_area; // 尾号限行区域
	private String endnum_time; // 尾号限行时间
	private String endnum_punish;// 尾号处罚
	private String endnum_rules;// 尾号限行规则
	private String outcard_area; // 外地车限行区域
	private String outcard_time;// 外地车限行时间
	private String outcard_punish;// 外地车限行处罚
	private String outcard_rules;// 外地车限行规则
	/**
	 * The only field outside the two groups; it is also the last constructor argument.
	 */
	private String mark;
	
	
	

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * Each accessor returns or replaces the stored string as is, with no trimming or null check.
	 */
	public String getEndnum_area() {
		return endnum_area;
	}

	public void setEndnum_area(String endnum_area) {
		this.endnum_area = endnum_area;
	}

	public String getEndnum_time() {
		return endnum_time;
	}

	public void setEndnum_time(String endnum_time) {
		this.endnum_time = endnum_time;
	}

	public String getEndnum_punish() {
		return endnum_punish;
	}

	public void setEndnum_punish(String endnum_punish) {
		this.endnum_punish = endnum_punish;
	}

	public String getEndnum_rules() {
		return endnum_rules;
	}

	public void setEndnum_rules(String endnum_rules) {
		this.endnum_rules = endnum_rules;
	}

	public String getOutcard_area() {
		return outcard_area;
	}

	public void setOutcard_area(String outcard_area) {
		this.outcard_area = outcard_area;
	}

	public String getOutcard_time() {
		return outcard_time;
	}

	public void setOutcard_time(String outcard_time) {
		this.outcard_time = outcard_time;
	}

	public String getOutcard_punish() {
		return outcard_punish;
	}

	public void setOutcard_punish(String outcard_punish) {
		this.outcard_punish = outcard_punish;
	}

	public String getOutcard_rules() {
		return outcard_rules;
	}

	public void setOutcard_rules(String outcard_rules) {
		this.outcard_rules = outcard_rules;
	}

	/**
	 * All nine parameters are Strings, so a swapped argument still compiles; the order is the
	 * endnum_ group, then the outcard_ group, each as area, time, punish, rules, and then mark.
	 */
	public CityLimitRulesBean(String endnum_area, String endnum_time,
			String endnum_punish, String endnum_rules, String outcard_area,
			String outcard_time, String outcard_punish, String outcard_rules,String mark) {
		super();
		this.endnum_area = endnum_area;
		this.endnum_time = endnum_time;
		this.endnum_punish = endnum_punish;
		this.endnum_rules = endnum_rules;
		this.outcard_area = outcard_area;
		this.outcard_time = outcard_time;
		this.outcard_punish = outcard_punish;
		this.outcard_rules = outcard_rules;
		this.mark = mark;
	}
	
	

}
