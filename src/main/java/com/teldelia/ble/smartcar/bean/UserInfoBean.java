/*
 * Holds a user's profile as strings, with one getter and setter per field, and extends BaseBean,
 * whose info and status fields appear in toString. It can be built empty or with nine values;
 * isband and level are left out of that constructor and are filled only through their setters.
 */
package com.teldelia.ble.smartcar.bean;

public class UserInfoBean extends BaseBean {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	private String UserId;// 用户ID
	private String sex;// 性别
	private String Mobile;// 手机号码
	private String BirthDay;// 出生日期
	private String Email;// 邮箱
	private String Address;// 地址
	private String Score;// 积分
	private String Meto;// 简介
	private String Pic;// 头像地址
	private String isband;//是否认证
    private String level;//车圈等级

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public UserInfoBean() {
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getBirthDay() {
		return BirthDay;
	}

	public void setBirthDay(String birthDay) {
		BirthDay = birthDay;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	public String getMeto() {
		return Meto;
	}

	public void setMeto(String meto) {
		Meto = meto;
	}

	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getIsband() {
		return isband;
	}

	public void setIsband(String isband) {
		this.isband = isband;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Builds a JSON-shaped string by concatenation; a null field appears as the text null inside
	 * quotes, e.g. "Email":"null". isband and level are not included.
	 */
	@Override
	public String toString() {

		return "{ \"info\":\"" + info + "\",\"UserId\":\"" + UserId
				+ "\",\"sex\":\"" + sex + "\",\"Mobile\":\"" + Mobile
				+ "\",\"BirthDay\":\"" + BirthDay + "\",\"Email\":\"" + Email
				+ "\",\"Address\":\"" + Address + "\", \"Score\":\"" + Score
				+ "\", \"Meto\":\"" + Meto + "\",\"Pic\":\"" + Pic
				+ "\", \"status\":\"" + status + "\"}";
	}

	/**
	 * Arguments follow field order from userId to pic; isband and level stay null.
	 */
	public UserInfoBean(String userId, String sex, String mobile,
			String birthDay, String email, String address, String score,
			String meto, String pic) {
		super();
		UserId = userId;
		this.sex = sex;
		Mobile = mobile;
		BirthDay = birthDay;
		Email = email;
		Address = address;
		Score = score;
		Meto = meto;
		Pic = pic;
	}

}
