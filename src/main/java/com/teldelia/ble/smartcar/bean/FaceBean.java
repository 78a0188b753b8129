/*
 * Pairs a drawable resource name with the text code put into a post; both are set through setters
 * after creation.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 一个表情: 图片资源名 (name) 和写进正文的代码 (description), 来自 face.xml
 */
public class FaceBean {
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
