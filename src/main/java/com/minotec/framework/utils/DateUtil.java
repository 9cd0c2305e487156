package com.minotec.framework.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期转换工具类
 */
public class DateUtil {
	// java.util
	// Calendar是一个抽象类，可以通过setTime和getTime实现Calendar和Date类型的转换・
	// Date是一个普通类，可以通过new Date(long m)和getTime实现Date和long类型的转换。
	private static SimpleDateFormat sdf;

	private DateUtil() {
	}

	/**
	 * String转化为Date
	 * 
	 * @param dateStr
	 *            String类型的时间数据
	 * @param strFormat
	 *            指定的时间格式
	 * @return Date
	 */
	public static Date StringToDate(String dateStr, String strFormat)
			throws ParseException {
		// Each call replaces the shared formatter. parse throws ParseException unless dateStr
		// begins with text matching strFormat; trailing text is ignored.
		sdf = new SimpleDateFormat(strFormat);
		return sdf.parse(dateStr);
	}

	/**
	 * Date转化为String
	 * 
	 * @param date
	 *            Date类型的时间
	 * @param strFormat
	 *            指定的时间格式
	 * @return String
	 */
	public static String DateToString(Date date, String strFormat) {
		sdf = new SimpleDateFormat(strFormat);
		return sdf.format(date);
	}

	/**
	 * Date转化为Calendar
	 * 
	 * @param date
	 *            Date类型的时间
	 * @return Calendar
	 */
	public static Calendar DateToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Calendar转化为Date
	 * 
	 * @param calendar
	 *            Calendar类型的时间
	 * @return Date
	 */
	public static Date CalendarToDate(Calendar calendar) {
		return calendar.getTime();
	}

	/**
	 * 获取当前时间
	 * 
	 * @param strFormat
	 *            指定的时间格式
	 * @return String 时间字符串
	 */
	public static String getTodayString(String strFormat) {
		sdf = new SimpleDateFormat(strFormat);
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * 获取当前月份的第一天和最后一天时间
	 * 
	 * @param strFormat
	 *            指定的时间格式
	 * @return Map<String,String>
	 */
	public static Map<String, String> getCurrentMonthMap(String strFormat) {
		// The keys are "firstDay" and "lastDay", both formatted with strFormat in the default time
		// zone.
		Map<String, String> map = new HashMap<String, String>();
		// 定义日期格式
		sdf = new SimpleDateFormat(strFormat);
		// 获取calendar对象
		Calendar calendar = Calendar.getInstance();// 获取当前日期
		int day = calendar.get(calendar.DAY_OF_MONTH);// 当前是本月第几天
		int first_day = calendar.getActualMinimum(calendar.DAY_OF_MONTH);// 当前月的第一天
		int last_day = calendar.getActualMaximum(calendar.DAY_OF_MONTH);// 当前月的最后一天
		// Step back to day one; e.g. on the 14th, subtract 13 days.
		calendar.add(calendar.DATE, -((day - first_day))); // 当月第一天
		Date date = calendar.getTime();
		System.out.println(sdf.format(date));
		map.put("firstDay", sdf.format(date));
		// Counting from day one, adding last_day - 1 days lands on the last day; e.g. a 30-day
		// month adds 29.
		calendar.add(calendar.DATE, ((last_day - 1))); // 当月最后一天
		date = calendar.getTime();
		System.out.println(sdf.format(date));
		map.put("lastDay", sdf.format(date));
		return map;
	}

	/**
	 * 判断指定的日期是否为今天
	 * 
	 * @param dateStr
	 *            String类型的时间
	 * @param strFormat
	 *            指定的时间格式
	 * @return boolean
	 */
	public static boolean isToday(String dateStr, String strFormat)
			throws ParseException {
		sdf = new SimpleDateFormat(strFormat);
		Date date = sdf.parse(dateStr);
		// Only the calendar day is compared, against the current day in the default time zone.
		return DateUtils.isToday(date.getTime());
	}

	public static void main(String[] args) {
		// 时间格式
		String strFormat = "yyyy-MM-dd";
		// 获取当前月的第一天和最后一天
		Map<String, String> map = getCurrentMonthMap(strFormat);
		System.out.println(map.toString());
		try {
			boolean isToyday = isToday("2013-11-14", strFormat);
			System.out.println(isToyday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
