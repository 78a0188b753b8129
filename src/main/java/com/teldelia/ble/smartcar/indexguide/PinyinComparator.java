/*
 * Orders SortModel items by their sort letters: "@" goes first, "#" goes last, and any other
 * letters compare in plain string order.
 */
package com.teldelia.ble.smartcar.indexguide;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	/**
	 * 按照拼音顺序，进行ABCD的排序，而#则需要排在最下面
	 */
	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// Checked before plain ordering so that "@" sorts ahead of "#".
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
