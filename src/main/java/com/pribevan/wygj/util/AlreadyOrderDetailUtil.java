/*
 * Keeps the type, state, work order id and district id of the order being viewed in static fields,
 * so another screen can read back what the opening screen stored. It also maps a tab index to one
 * of two new fragments. Because the fields are static, they keep the last values set until they
 * are overwritten.
 */
package com.pribevan.wygj.util;

import android.support.v4.app.Fragment;

import com.pribevan.wygj.fragment.AlreadyOrderFragment;
import com.pribevan.wygj.fragment.AlreadyProgressFragment;

/**
 * 
 * <B>类描述：</B>：工具类（待办工单/处理投诉详情）
 * <p/>
 */
public class AlreadyOrderDetailUtil {
	//存type
	private static String type;
	//存state
	private static String state;
	//存WorkOrderId
	private static String workOrderId;
	//存districtId
	private static String districtId;

	/**
	 * Index 0 gives the service detail page and 1 the handling progress page; getFragment returns
	 * null for any other index.
	 */
	private static final int SERVICE_DETAIL=0;
	private static final int HANDLE_PROGRESS=1;


	public static String getType() {
		return type;
	}
	public static void setType(String type) {
		AlreadyOrderDetailUtil.type = type;
	}
	public static String getState() {
		return state;
	}
	public static void setState(String state) {
		AlreadyOrderDetailUtil.state = state;
	}
	public static String getWorkOrderId() {
		return workOrderId;
	}
	public static void setWorkOrderId(String workOrderId) {
		AlreadyOrderDetailUtil.workOrderId = workOrderId;
	}
	public static String getDistrictId() {
		return districtId;
	}
	public static void setDistrictId(String districtId) {
		AlreadyOrderDetailUtil.districtId = districtId;
	}

	/**
	 * 获取Fragment
	 * @param index 第几个子界面
	 * @return 对应的Fragment，index无效时返回null
	 */

	public static Fragment getFragment(int index){
		// A new fragment instance is built on every call; nothing is cached.
		Fragment fragment = null;
		switch (index) {
			case SERVICE_DETAIL:
				fragment = new AlreadyOrderFragment();
				break;
			case HANDLE_PROGRESS:
				fragment = new AlreadyProgressFragment();
				break;
		}
		return fragment;
	}

}
