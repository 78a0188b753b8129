/*
 * Holds one category name; the setter lets a parser fill it after creation.
 */
package com.teldelia.ble.smartcar.bean;

/**
 * 表情的一个分类, 来自 face.xml
 */
public class ClassifyBean {
	private String classify;

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}
}
