package com.pribevan.wygj.sortlistview;

import java.util.Comparator;

/**
 * Orders SortModel items by their sort letter: "@" before everything, "#" after everything, the
 * letters A-Z in between in alphabetical order.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// sortLetters must be non-null. "@" on the left or "#" on the right puts the left item
		// first, or counts as equal only when both letters match.
		if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return o1.getSortLetters().equals(o2.getSortLetters()) ? 0 : -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
