/*
 * Maps a bill tab index to a new fee fragment: 0 for property fee, 1 for parking space fee, 2 for
 * service fee. Any other index, including a negative one, yields null, which callers must handle.
 */
package com.pribevan.wygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.wygj.fragment.CheWeiFeeFragment;
import com.pribevan.wygj.fragment.PropertyFeeFragment;
import com.pribevan.wygj.fragment.ServiceFeeFragment;

/**
 * 
 * <B>类描述：</B>：我的账单工具类（物业费、车位费、服务费）
 * <p/>
 */
public class BillsUtil {

	private static final int TYPE_PROPERTY_FEE=0;
	private static final int TYPE_CHEWEI_FEE=1;
	private static final int TYPE_SERVICE_FEE=2;

	/**
	 * 获取Fragment
	 * @param index 第几个子界面
	 * @return 对应的Fragment，index无效时返回null
	 */
	public static Fragment getFragment(int index){
		// Starts as null, so an index that matches no case falls through the switch and null is
		// returned.
		Fragment fragment = null;
		switch (index) {
			case TYPE_PROPERTY_FEE:
				fragment = new PropertyFeeFragment();
				break;
			case TYPE_CHEWEI_FEE:
				fragment = new CheWeiFeeFragment();
				break;
			case TYPE_SERVICE_FEE:
				fragment = new ServiceFeeFragment();
				break;
		}
		return fragment;
	}

}
