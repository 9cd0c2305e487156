/*
 * Maps a tab index to a new fragment for the assets screen: 0 gives HouseFragment, 1 gives
 * CheWeiFragment, and anything else gives null.
 */
package com.pribevan.wygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.wygj.fragment.CheWeiFragment;
import com.pribevan.wygj.fragment.HouseFragment;

/**
 * 
 * <B>类描述：</B>：我的资产工具类（房屋、车位）
 * <p/>
 */
public class AssetsUtil {

	private static final int TYPE_HOUSE=0;
	private static final int TYPE_CHEWEI=1;

	/**
	 * 获取Fragment
	 * @param index 第几个子界面
	 * @return 对应的Fragment，index无效时返回null
	 */
	public static Fragment getFragment(int index){
		// Each call creates a new instance.
		Fragment fragment = null;
		switch (index) {
			case TYPE_HOUSE:
				fragment = new HouseFragment();
				break;
			case TYPE_CHEWEI:
				fragment = new CheWeiFragment();
				break;
		}
		return fragment;
	}

}
