/*
 * Carries one forum post: its author as a UserInfoBean, two counters, hot and pinned flags, a
 * title, content and a list of uploaded picture names, each with a plain getter and setter. The
 * only constructor takes all eight values, so there is no empty instance to fill in field by
 * field.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 说说
 */
public class ArticleBean extends BaseBean {

	private UserInfoBean user;// 用户
	private int zancount;//赞数量
	private int commentcount;//评论数量
	private boolean isHot;//是否热门贴
	private boolean isTop;//是否置顶贴
	private String title;
	private String content;
	/**
	 * Stored by reference in both the constructor and the setter, so later changes to the caller's
	 * list show up here.
	 */
	private List<String> phoList;//用户上传图片名字
	

	public UserInfoBean getUser() {
		return user;
	}

	public void setUser(UserInfoBean user) {
		this.user = user;
	}

	public int getZancount() {
		return zancount;
	}

	public void setZancount(int zancount) {
		this.zancount = zancount;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(int commentcount) {
		this.commentcount = commentcount;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPhoList() {
		return phoList;
	}

	public void setPhoList(List<String> phoList) {
		this.phoList = phoList;
	}

	/**
	 * Argument order must match the field order; the two ints and the two booleans are easy to
	 * swap without the compiler noticing.
	 */
	public ArticleBean(UserInfoBean user, int zancount, int commentcount,
			boolean isHot, boolean isTop, String title, String content,
			List<String> phoList) {
		super();
		this.user = user;
		this.zancount = zancount;
		this.commentcount = commentcount;
		this.isHot = isHot;
		this.isTop = isTop;
		this.title = title;
		this.content = content;
		this.phoList = phoList;
	}


	
	
	
	
	
	
}
