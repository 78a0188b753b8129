/*
 * Holds the fields of a user-detail request: cmd, bugooid and token, which every constructor sets,
 * plus optional profile fields, each with a plain getter and setter. Which profile fields get
 * filled depends on the constructor chosen, and toString prints every field.
 */
package com.teldelia.bean;

public class UserDetialReq {
	private String cmd;
	private String bugooid;
	private String token;
	
	private String userid;// 用户 ID	text
	private String username;// 用户登录名称	text
	private String meto;// 用户备注	text
	private String email;// 邮箱	text
	private String sex;// 用户性别	text
	private String brithday;// 用户生日	text
	private String locat;// 用户地址	text
	private String iconurl;// 头像路径
	private String phonenumber;// 手机号

	/**
	 * Sets only cmd, bugooid and token; every profile field stays null until a setter fills it.
	 */
	public UserDetialReq(String cmd, String bugooid, String token) {
		this.cmd = cmd;
		this.bugooid = bugooid;
		this.token = token;
	}

	// type 为 0 时 icon 作为头像路径，否则作为手机号
	public UserDetialReq(String cmd, String bugooid, String token,
			String userid, String meto, String email, String sex,
			String brithday, String locat, String icon, int type) {
		this.cmd = cmd;
		this.bugooid = bugooid;
		this.token = token;
		this.userid = userid;
		this.meto = meto;
		this.email = email;
		this.sex = sex;
		this.brithday = brithday;
		this.locat = locat;
		// Exactly one of iconurl and phonenumber gets the value and the other stays null. For
		// example, type 0 with "a.png" gives iconurl "a.png" and phonenumber null, and any
		// non-zero type, such as 1 or -1, takes the phonenumber branch.
		if (type == 0) {
			this.iconurl = icon;
		} else {
			this.phonenumber = icon;
		}
	}

	/**
	 * Works like the longer constructor without its last two arguments, so iconurl and phonenumber
	 * both stay null. No constructor sets username; only setUsername does.
	 */
	public UserDetialReq(String cmd, String bugooid, String token,
			String userid, String meto, String email, String sex,
			String brithday, String locat) {
		this.cmd = cmd;
		this.locat = locat;
		this.brithday = brithday;
		this.sex = sex;
		this.email = email;
		this.meto = meto;
		this.userid = userid;
		this.token = token;
		this.bugooid = bugooid;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getBugooid() {
		return bugooid;
	}

	public void setBugooid(String bugooid) {
		this.bugooid = bugooid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMeto() {
		return meto;
	}

	public void setMeto(String meto) {
		this.meto = meto;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getLocat() {
		return locat;
	}

	public void setLocat(String locat) {
		this.locat = locat;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	
	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	
	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an unset field prints as 'null' and looks the
		// same as the four-letter string null.
		return "UserDetialReq{cmd='" + cmd + "', bugooid='" + bugooid
				+ "', token='" + token + "', userid='" + userid + "', username='"
				+ username + "', meto='" + meto + "', email='" + email + "', sex='"
				+ sex + "', brithday='" + brithday + "', locat='" + locat
				+ "', iconurl='" + iconurl + "', phonenumber='" + phonenumber + "'}";
	}


}
