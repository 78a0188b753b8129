/*
 * Holds one page of a board's posts or the user's favourites, read along with status and info from
 * BaseBean. A response fills whichever list it carries, and an absent list is left null, so
 * callers check for null. The nested ArticleBean is the shared post record, also used for a single
 * post's detail.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 论坛帖子列表: 板块的帖子 (forumlist, 共 pagecount 页) 或我的收藏 (favorite)
 */
public class ArticlesBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, unlike the int page count in ForumDetailBean, so it must be parsed before it
	 * is compared with a page number.
	 */
	private String pagecount;
	private List<ArticleBean> forumlist;
	private List<ArticleBean> favorite;

	public String getPagecount() {
		return pagecount;
	}

	public List<ArticleBean> getForumlist() {
		return forumlist;
	}

	public List<ArticleBean> getFavorite() {
		return favorite;
	}

	/**
	 * 一个帖子; 详情 (GetTzdetail) 也以此返回, 带 status. message 为 HTML 正文, message_imgs 为逗号分隔的图片地址
	 */
	public static class ArticleBean extends BaseBean {
		private static final long serialVersionUID = 1L;
		private String tid;
		private String fid;
		private String fname;
		private String pic;
		private String nickname;
		private String level;
		private String group;
		private String lastpost;
		private String title;
		private String message;
		/**
		 * Splitting on commas gives each address; for example, "a.jpg,b.jpg" yields two images.
		 */
		private String message_imgs;
		/**
		 * Reply and click counts are strings and are shown as received.
		 */
		private String repliesnum;
		private String clicknum;

		public String getTid() {
			return tid;
		}

		public String getFid() {
			return fid;
		}

		public String getFname() {
			return fname;
		}

		public String getPic() {
			return pic;
		}

		public String getNickname() {
			return nickname;
		}

		public String getLevel() {
			return level;
		}

		public String getGroup() {
			return group;
		}

		public String getLastpost() {
			return lastpost;
		}

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public String getMessage_imgs() {
			return message_imgs;
		}

		public String getRepliesnum() {
			return repliesnum;
		}

		public String getClicknum() {
			return clicknum;
		}
	}
}
