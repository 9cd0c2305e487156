/*
 * Keeps the type, state and work order id of the order being opened in static fields, for another
 * screen to read back. It also turns a tab index into a new order detail fragment or a new
 * progress fragment. The values persist across screens until they are set again.
 */
package com.pribevan.wygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.wygj.fragment.WorkListDetailFragment;
import com.pribevan.wygj.fragment.WorkListProgressFragment;

/**
 * 
 * <B>类描述：</B>：工具类（我的工单详情）
 * <p/>
 */
public class OrderListDetailUtil {
	//存type
	private static String type;
	//存state
	private static String state;
	//存WorkOrderId
	private static String workOrderId;

	/**
	 * Index 0 is the detail tab and 1 the progress tab; any other index makes getFragment return
	 * null.
	 */
	private static final int ORDER_DETAIL=0;
	private static final int ORDER_PROGRESS=1;


	public static String getType() {
		return type;
	}
	public static void setType(String type) {
		OrderListDetailUtil.type = type;
	}
	public static void setState(String state) {
		OrderListDetailUtil.state = state;
	}
	public static String getWorkOrderId() {
		return workOrderId;
	}
	public static void setWorkOrderId(String workOrderId) {
		OrderListDetailUtil.workOrderId = workOrderId;
	}

	/**
	 * 获取Fragment
	 * @param index 第几个子界面
	 * @return 对应的Fragment，index无效时返回null
	 */

	public static Fragment getFragment(int index){
		Fragment fragment = null;
		switch (index) {
			case ORDER_DETAIL:
				fragment = new WorkListDetailFragment();
				break;
			case ORDER_PROGRESS:
				fragment = new WorkListProgressFragment();
				break;
		}
		return fragment;
	}

}
