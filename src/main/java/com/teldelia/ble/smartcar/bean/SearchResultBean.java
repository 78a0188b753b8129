/*
 * Holds search hits under forumlist; each hit keeps the fid and tid with the post title and
 * nickname, all as strings.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 帖子搜索结果
 */
public class SearchResultBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<SearchResult> forumlist;

	public List<SearchResult> getForumlist() {
		return forumlist;
	}

	public static class SearchResult {
		private String fid;
		private String tid;
		private String title;
		private String nickname;

		public String getFid() {
			return fid;
		}

		public String getTid() {
			return tid;
		}

		public String getTitle() {
			return title;
		}

		public String getNickname() {
			return nickname;
		}
	}
}
