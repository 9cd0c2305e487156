package com.pribevan.wygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.wygj.fragment.NearLifeFragment;

/**
 * 
 * <B>类描述：</B>：周边商家工具类（全部、美食、酒店、超市、银行、网吧）
 * <p/>
 */
public class NearFramentUtil {

	private static final int TYPE_ALL = 0;
	private static final int TYPE_FOOD = 1;
	private static final int TYPE_HOTEL = 2;
	private static final int TYPE_MARKET = 3;
	private static final int TYPE_BANK = 4;
	private static final int TYPE_INTERNET = 5;

	/**
	 * 获取Fragment
	 * @param index 第几个子界面
	 * @return 对应的Fragment，index无效时返回null
	 */
	public static Fragment getFragment(int index){
		// All six tab indices, 0 to 5, get a new NearLifeFragment, so a pager of six tabs never
		// receives null.
		Fragment fragment = null;
		switch (index) {
			// NearLifeFragment takes no category, so every tab shows the same nearby list.
			case TYPE_ALL:
			case TYPE_FOOD:
			case TYPE_HOTEL:
			case TYPE_MARKET:
			case TYPE_BANK:
			case TYPE_INTERNET:
				fragment = new NearLifeFragment();
				break;
		}
		return fragment;
	}

}
