package com.minotec.framework.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验工具类
 */
public class StringUtil {

	/** 大陆手机号: 1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/** 身份证号: 15位数字, 或17位数字加一位数字/X */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

	/** 密码: 8-32位, 只含字母和数字且两者都有 */
	private static final Pattern PAY_PASSWORD = Pattern
			.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,32}$");

	private StringUtil() {
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return null或""时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断是否为手机号
	 * 
	 * @param mobile
	 * @return boolean
	 */
	public static boolean isMobleNumber(String mobile) {
		// Checked first because matcher(null) throws.
		if (isEmpty(mobile)) {
			return false;
		}
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 判断是否为身份证号
	 * 
	 * @param id
	 * @return boolean
	 */
	public static boolean isId(String id) {
		if (isEmpty(id)) {
			return false;
		}
		// Only the shape is checked, 15 or 18 characters. The final check character is not
		// verified.
		return ID_CARD.matcher(id).matches();
	}

	/**
	 * 判断密码是否为8-32位字母和数字的组合
	 * 
	 * @param password
	 * @return boolean
	 */
	public static boolean isPaypassword(String password) {
		if (isEmpty(password)) {
			return false;
		}
		// The lookaheads reject all-digit and all-letter strings. "abcd1234" passes, while
		// "12345678" and "abcdefgh" fail.
		return PAY_PASSWORD.matcher(password).matches();
	}
}
