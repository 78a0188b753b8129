/*
 * Holds the home board list under the key forum. Each entry keeps its display fields as strings
 * and its two counts as ints.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 论坛首页板块: 名称, 图标, 主题数和帖子数
 */
public class IndexForumsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<Forum> forum;

	public List<Forum> getForum() {
		return forum;
	}

	public static class Forum {
		private String fid;
		private String name;
		private String img;
		/**
		 * The counts are ints, so a value not set by the response stays 0.
		 */
		private int currenttopics;
		private int posts;

		public String getFid() {
			return fid;
		}

		public String getName() {
			return name;
		}

		public String getImg() {
			return img;
		}

		public int getCurrenttopics() {
			return currenttopics;
		}

		public int getPosts() {
			return posts;
		}
	}
}
