/*
 * Holds one page of a thread's floors plus the total page count, both read from the response along
 * with BaseBean's status and info.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 帖子的楼层 (第一楼是主题本身), 分页返回
 */
public class ForumDetailBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * An int here, unlike the string page count in ArticlesBean, so it can be compared with a page
	 * number directly; it reads 0 when the response omits it.
	 */
	private int pagecount;
	private List<ForumDetail> forumlist;

	public int getPagecount() {
		return pagecount;
	}

	public List<ForumDetail> getForumlist() {
		return forumlist;
	}

	public static class ForumDetail {
		private String pic;
		private String poster;
		/**
		 * The floor number is text, so ordering or arithmetic on it needs parsing first.
		 */
		private String louceng;
		private String title;
		private String group;
		private String level;
		private String postdatetime;
		private String message;
		private String nickname;

		public String getPic() {
			return pic;
		}

		public String getPoster() {
			return poster;
		}

		public String getLouceng() {
			return louceng;
		}

		public String getTitle() {
			return title;
		}

		public String getGroup() {
			return group;
		}

		public String getLevel() {
			return level;
		}

		public String getPostdatetime() {
			return postdatetime;
		}

		public String getMessage() {
			return message;
		}

		public String getNickname() {
			return nickname;
		}
	}
}
