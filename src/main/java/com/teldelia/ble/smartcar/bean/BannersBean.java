/*
 * Wraps the list of carousel entries; each Banner pairs an image address with a title.
 */
package com.teldelia.ble.smartcar.bean;

import java.util.List;

/**
 * 论坛首页轮播图
 */
public class BannersBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<Banner> banner;

	public List<Banner> getBanner() {
		return banner;
	}

	public static class Banner {
		private String img;
		private String title;

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}
	}
}
