package com.teldelia.ble.smartcar.indexguide;

/**
 * 列表中的一项: 名称及其拼音首字母 ("A"-"Z", 其他为 "#")
 */
public class SortModel {
	private String name;
	/**
	 * Used by SortAdapter only through its first char, so it must not be empty.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
