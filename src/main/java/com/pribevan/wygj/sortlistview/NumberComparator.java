/*
 * Orders SortModel entries in ascending order of getTwonum, for use with sorting calls that take a
 * Comparator.
 */
package com.pribevan.wygj.sortlistview;

import java.util.Comparator;

public class NumberComparator  implements Comparator<SortModel> {

	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		return lhs.getTwonum()<rhs.getTwonum() ?-1 : lhs.getTwonum()==rhs.getTwonum() ? 0 : 1;
	}


	
}
