/*
 * Reads device facts: screen width, height and density from an Activity's default display, and a
 * Dolby state read through reflection on the hidden SystemProperties class. Both methods are
 * static, and the constructor is private.
 */
package com.minotec.framework.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DevicesUtils {
	
	private DevicesUtils() {
	}
	
	/**
	 * 获取当前设备分辨度
	 * 
	 * @param context
	 * @return Map<String,Integer>
	 */
	public static Map<String, Integer> getSystemResolution(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); // 得到屏幕的宽，高,像素密度
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("width", dm.widthPixels);
		map.put("height", dm.heightPixels);
		map.put("density", dm.densityDpi);
		return map;
	}
	
	/**
	 * 判断设备代码杜比格式是否开启
	 * @return boolean
	 */
	public static boolean getDolbyStatus() {
		boolean status = false;
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method getMethod = systemPropertiesClass.getDeclaredMethod("get",
					String.class);
			// A reflection failure, or a null value making equals throw, falls into the catch and
			// yields false; only the exact value on gives true.
			String dolbyState = (String) getMethod.invoke(null, "dolby.ds.state");
			if (dolbyState.equals("on")) {
				status = true;
			} else if (dolbyState.equals("off")) {
				status = false;
			} else {
				status = false;
			}
		} catch (Exception e) {
			status = false;
		}
		return status;
	}
}
