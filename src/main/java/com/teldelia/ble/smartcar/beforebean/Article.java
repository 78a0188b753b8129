/*
 * Serializable so a list item can be passed to another screen in an Intent; image holds a picture
 * address and summary the short text.
 */
package com.teldelia.ble.smartcar.beforebean;

import java.io.Serializable;

/**
 * 文章列表的一项: 标题, 摘要和配图地址
 */
public class Article implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String summary;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getImage() {
		return image;
	}
}
