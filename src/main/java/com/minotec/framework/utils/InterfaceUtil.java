/*
 * Static helpers that gather the terminal details and request sequence numbers used as common
 * request parameters; the class cannot be instantiated. Each getter reads the platform again on
 * every call and caches nothing. lastSeqTime is the only shared state, and only the synchronized
 * getSeq touches it.
 */
package com.minotec.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.minotec.framework.constant.Constant;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 接口公共参数(终端信息)工具类
 * <p>
 * Every value is read as the platform gives it; a null value, a missing service or a refused
 * permission gives "".
 */
public class InterfaceUtil {

	private static final String TAG = InterfaceUtil.class.getSimpleName();

	/** 上一个流水号的时间(毫秒), 保证每次取到的流水号不同 */
	private static long lastSeqTime = 0;

	private InterfaceUtil() {
	}

	/**
	 * @return app类型
	 */
	public static String getAppType() {
		return Constant.APP_TYPE;
	}

	/**
	 * @return 系统版本
	 */
	public static String getAppOs() {
		return nullToEmpty(Build.VERSION.RELEASE);
	}

	/**
	 * @param context
	 * @return 应用版本名(versionName)
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// versionName may be unset, hence the null guard; a package-name lookup that fails is
			// logged and gives an empty result.
			return nullToEmpty(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "getAppVersion", e);
			return "";
		}
	}

	/**
	 * @param context
	 * @return IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = getTelephonyManager(context);
		if (tm == null) {
			return "";
		}
		try {
			return nullToEmpty(tm.getDeviceId());
		} catch (SecurityException e) {
			Log.w(TAG, "getIMEI", e);
			return "";
		}
	}

	/**
	 * @param context
	 * @return IMSI
	 */
	public static String getIMSI(Context context) {
		TelephonyManager tm = getTelephonyManager(context);
		if (tm == null) {
			return "";
		}
		try {
			return nullToEmpty(tm.getSubscriberId());
		} catch (SecurityException e) {
			Log.w(TAG, "getIMSI", e);
			return "";
		}
	}

	/**
	 * @param context
	 * @return 设备序列号
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceSN(Context context) {
		return nullToEmpty(Build.SERIAL);
	}

	/**
	 * @return 设备型号
	 */
	public static String getDeviceType() {
		return nullToEmpty(Build.MODEL);
	}

	/**
	 * @param context
	 * @return WLAN MAC地址
	 */
	public static String getMAC(Context context) {
		// The WifiManager is taken from the application context, so it is not tied to the calling
		// Activity.
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return "";
		}
		try {
			WifiInfo info = wm.getConnectionInfo();
			return info == null ? "" : nullToEmpty(info.getMacAddress());
		} catch (SecurityException e) {
			Log.w(TAG, "getMAC", e);
			return "";
		}
	}

	/**
	 * @return 第一个非回环的IPv4地址
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			// getNetworkInterfaces returns null when the device has no interfaces, so null is
			// checked before the loop.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement()
						.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress()
							&& address.getAddress().length == 4) {
						return nullToEmpty(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			Log.w(TAG, "getLocalIpAddress", e);
		}
		return "";
	}

	/**
	 * 请求流水号: yyyyMMddHHmmssSSS, 同一进程内每次调用都不同
	 * 
	 * @return 流水号
	 */
	public static synchronized String getSeq() {
		long now = System.currentTimeMillis();
		// Keeps values strictly increasing: if two calls fall in the same millisecond t, the
		// second uses t+1 and its SSS part moves on by one. If the clock steps back, numbering
		// continues from the last value issued.
		if (now <= lastSeqTime) {
			now = lastSeqTime + 1;
		}
		lastSeqTime = now;
		// A new formatter is built on each call, and Locale.US keeps the digits ASCII; the time is
		// rendered in the device's default time zone.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
				.format(new Date(now));
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
