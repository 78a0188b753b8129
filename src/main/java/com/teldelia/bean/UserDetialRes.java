/*
 * Holds one user record as plain fields: identity values, contact and account ids, and profile
 * values. The class declares no constructor, so it is filled only through its setters, and each
 * getter returns the stored value unchanged. Instances are the elements of UserDetialSerRes's
 * list, whose toString prints them through the toString here.
 */
package com.teldelia.bean;

public class UserDetialRes {
	private String id;
	/**
	 * bugooid is an int here while UserDetialReq keeps it as a String, so code that moves the
	 * value between the two must convert it. Left unset, it reads 0 rather than null.
	 */
	private int bugooid;
	private String token;// token	text
	private String password;// 用户密码	text
	
	private String userid;// 用户 ID	text
	private String phonenumber;// 手机号	text
	private String email;// 邮箱	text
	private String wechatid;// 微信号	text
	private String sinaid;// 微博号	text
	private String qqid;// QQ号	text
	private String username;
	private String sex;
	private String brithday;
	private String locat;
	private String meto;
	private String iconurl;// 头像路径
	

	/**
	 * Every setter simply stores its argument, null or empty alike; no field is derived from
	 * another or checked.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setBugooid(int bugooid) {
		this.bugooid = bugooid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWechatid(String wechatid) {
		this.wechatid = wechatid;
	}

	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}

	public void setQqid(String qqid) {
		this.qqid = qqid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
    public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public void setLocat(String locat) {
		this.locat = locat;
	}

	public void setMeto(String meto) {
		this.meto = meto;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getId() {
		return id;
	}

	public int getBugooid() {
		return bugooid;
	}

	public String getToken() {
		return token;
	}

	public String getPassword() {
		return password;
	}

	public String getUserid() {
		return userid;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getEmail() {
		return email;
	}

	public String getWechatid() {
		return wechatid;
	}

	public String getSinaid() {
		return sinaid;
	}

	public String getQqid() {
		return qqid;
	}
	
	public String getUsername() {
		return username;
	}

	public String getSex() {
		return sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public String getLocat() {
		return locat;
	}

	public String getMeto() {
		return meto;
	}

	public String getIconurl() {
		return iconurl;
	}




	@Override
	public String toString() {
		// bugooid is printed without quotes because it is an int; every String field is quoted, so
		// an unset one shows as 'null'.
		return "UserDetialRes{id='" + id + "', bugooid=" + bugooid + ", token='"
				+ token + "', password='" + password + "', userid='" + userid
				+ "', phonenumber='" + phonenumber + "', email='" + email
				+ "', wechatid='" + wechatid + "', sinaid='" + sinaid + "', qqid='"
				+ qqid + "', username='" + username + "', sex='" + sex
				+ "', brithday='" + brithday + "', locat='" + locat
				+ "', meto='" + meto + "', iconurl='" + iconurl + "'}";
	}

}
