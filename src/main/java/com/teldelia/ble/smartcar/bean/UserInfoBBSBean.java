/*
 * Forum profile fields, all strings, including level and score, so they are displayed as received.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 论坛中的用户信息: 等级, 积分(骨粒), 头像和论坛中的名字
 */
public class UserInfoBBSBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String level;
	private String score;
	private String pic;
	private String name;

	public String getLevel() {
		return level;
	}

	public String getScore() {
		return score;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}
}
