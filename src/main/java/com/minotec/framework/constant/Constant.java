/*
 * Gathers app-wide constants: network status codes, page sizes, server URLs built by appending
 * paths to MOBILE_HOST, sort keywords, the database name and version, and an action prefix. All
 * are static compile-time values, so changing MOBILE_HOST changes every URL derived from it.
 */
package com.minotec.framework.constant;

/**
 * web path  
 */
public class Constant {
	
	/** 移动web接口的地址*/
	private static final String MOBILE_HOST = "https://mobile.example/";
	
	// 网络状态
	public final static int NET_STATUS_OFFLINE = 0;
	/**
	 * 0, 1 and 2 are distinct codes for offline, Wi-Fi and mobile.
	 */
	public final static int NET_STATUS_WIFI = 1;
	public final static int NET_STATUS_MOBI = 2;
	public final static String NET_STATUS_XML_KEY = "net_info";

	
	public static final int PAGE_SIZE = 12;
	
	public static final int ORDERPAGESIZE = 6;
	
	public static final int ACCOUNTPAGESIZE = 10;
	
	/**
	 * Ends with id= so the caller appends an id, for example details.do?id=42; noticedetailUrl is
	 * the same string.
	 */
	public static final String noticeUrl = MOBILE_HOST + "/pptMobWeb/details.do?id=";
	
	public static final String noticedetailUrl = MOBILE_HOST + "/pptMobWeb/details.do?id=";
	
	/**
	 * Ends with districtId= so the caller appends a district id.
	 */
	public static final String problem = MOBILE_HOST + "/pptMobWeb/problem.do?districtId=";
	
	/** 服务条款*/
	public static final String serviceUrl = MOBILE_HOST + "/pptMobWeb/content.do";
	
	/** 隐私声明*/
	public static final String privatceUrl = MOBILE_HOST + "/pptMobWeb/ystk.do";
	
	/** 银行图片*/
	public static final String bankPath = MOBILE_HOST + "/pptMobWeb/images/banklogo/";//浏览配置好的图
	
	/** 上传后的路径*/
	public static final String lifeServiceUrl = MOBILE_HOST + "/pptMobWeb/images/life_service/";//浏览上传的图
	
	/** app类型 在提交服务器时需要*/
	public static final String APP_TYPE = "Android";

	/** 前置机接口(内部)*/
    	public static final String MOBILE_FRONT_SERVER_HOST = MOBILE_HOST + "/mobileFront/mobFrontBusiness.do?reqJson=";

	/** 前置机接口(外部)*/
	public static final String PPT_MOBILE_FRONT_SERVER_HOST = MOBILE_HOST + "/pptMobileFront/mobFrontBusiness.do?reqJson=";
	
	/** 支付前置机接口*/
	public static final String MOBILE_PAY_FRONT_SERVER_HOST = MOBILE_HOST + "/mobilePayFront/mobPayFrontBusiness.do?reqJson=";
	
	/** 移动上传图片的接口*/
	public static final String MOBILE_PAY_FRONT_UP_LOAD_PICTURE = MOBILE_HOST + "/mobilePayFront/uploadPicture.do";
    /** 移动上传图片的接口*/
    public static final String MOBILE_FRONT_UP_LOAD_PICTURE = MOBILE_HOST + "/pptMobileFront/uploadFile.do";
	
	/** ORDER_BY ASC*/
	public static final String ORDERBY_ASC = "ASC";
	
	/** ORDER_BY DESC*/
	public static final String ORDERBY_DESC = "DESC";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/** 数据库的名字*/
	public static final String DATABASES_NAME = "BB_APPS.db";
	
	/** 数据库的版本*/
	public static final int DATABASES_VERSION = 1;
	
	/**
	 * A prefix ending in a dot; appending a name such as REFRESH gives
	 * com.minotec.ktb.action.REFRESH.
	 */
	public final static String ACTION = "com.minotec.ktb.action.";
}
