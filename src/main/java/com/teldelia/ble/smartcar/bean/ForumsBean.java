/*
 * Lists the boards a user can post to; each ForumBean pairs an id with the title shown by
 * BGBBSSelectForumAdapter.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 可发帖的板块列表
 */
public class ForumsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<ForumBean> forumlist;

	public List<ForumBean> getForumlist() {
		return forumlist;
	}

	public static class ForumBean {
		private String fid;
		private String title;

		public String getFid() {
			return fid;
		}

		public String getTitle() {
			return title;
		}
	}
}
