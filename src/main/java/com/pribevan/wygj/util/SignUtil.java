/*
 * Holds, for each numbered interface, the comma-separated names of the request fields and of the
 * response fields, built by prefixing a shared header list. Each request constant starts with six
 * common fields and each response constant with three, followed by the fields specific to that
 * interface. The numeric suffix pairs a request list with its response list. getsignParams turns
 * any of these strings into an array of field names.
 */
package com.pribevan.wygj.util;

import com.minotec.framework.utils.StringUtil;

/**
 * 签名字段工具类
 */
public class SignUtil {
	/**
	 * Declared first because the other initializers read it and Java runs static initializers in
	 * textual order. Its trailing comma lets a suffix be appended directly, and each concatenated
	 * constant copies its value once at class initialization, so reassigning this field later
	 * leaves them unchanged.
	 */
	public static String publicreqsign="seq,funCode,IMEI,MAC,IP,mobKey,";
	/**
	 * Ends with a comma like the request header, so a response constant that appends nothing still
	 * ends in a comma.
	 */
	public static String publicrepsign="seq,funCode,retCode,";

	// 百富登录(注册)资源签名字段
	public static String resqsign_0001 = publicreqsign + "phoneNum,smsCode,password";
	/**
	 * Equals the header alone, "seq,funCode,retCode,"; splitting it gives three names, because
	 * String.split drops the trailing empty element.
	 */
	public static String respsign_0001 = publicrepsign;

	// 登录资源签名字段
	public static String resqsign_0002 = publicreqsign + "phoneNum,password,userType";
	public static String respsign_0002 = publicrepsign + "userId,phoneNum";

	// 短信接口
	public static String resqsign_0003 = publicreqsign + "phoneNum,smsCode,password";
	/**
	 * Appending an empty string leaves the value identical to publicrepsign.
	 */
	public static String respsign_0003 = publicrepsign + "";

	// 修改密码
	public static String resqsign_0004 = publicreqsign + "oldPassword,newPassword,phoneNum";
	public static String respsign_0004 = publicrepsign;
	
	// 用户信息
	public static String resqsign_0005 = publicreqsign + "phoneNum";
	public static String respsign_0005 = publicrepsign + "headPortraitPath,phoneNum,sex,idNo";
	
	// 修改昵称
	public static String resqsign_0006 = publicreqsign + "phoneNum,nickName";
	public static String respsign_0006 = publicrepsign;
	
	// 修改资料
	public static String resqsign_0007 = publicreqsign + "phoneNum";
	public static String respsign_0007 = publicrepsign + "";

	// 物业订单
	public static String resqsign_0008 = publicreqsign + "cityId,districtId,homeId,userType,sex,idNo,phoneReg,phoneNum";
	public static String respsign_0008 = publicrepsign + "orderMoney,orderId,payTime";

	// 结果查询接口
	public static String resqsign_0009 = publicreqsign;
	public static String respsign_0009 = publicrepsign + "phoneNum,messageNum";
	
	// 更换手机号(激活新手机号Msg)
	public static String resqsign_0011 = publicreqsign + "userId,newPhoneNum,smsCode";
	public static String respsign_0011 = publicrepsign;
	
	// 解除绑定手机
	public static String resqsign_0012 = publicreqsign + "districtId,userId";
	public static String respsign_0012 = publicrepsign;
	
	// 获取发票抬头信息
	public static String resqsign_1002 = publicreqsign + "districtId,phoneNum";
	public static String respsign_1002 = publicrepsign;
	
	// 提交发票
	public static String resqsign_1003 = publicreqsign;
	public static String respsign_1003 = publicrepsign;
	
	// 查询维修类型
	public static String resqsign_1005 = publicreqsign + "districtId,repairType";
	public static String respsign_1005 = publicrepsign;
	
	// 投诉建议
	public static String resqsign_1006 = publicreqsign + "districtId,complaintType";
	public static String respsign_1006 = publicrepsign;
	
	// 获取个人信息
	public static String resqsign_1007 = publicreqsign + "districtId,userId";
	public static String respsign_1007 = publicrepsign;
	
	// 获取活动
	public static String resqsign_1012 = publicreqsign + "districtId";
	public static String respsign_1012 = publicrepsign;
	
	// 查询查询开通城市
	public static String resqsign_1001 = publicreqsign + "districtId";
	public static String respsign_1001 = publicrepsign;
	
	// 预约当日送水时间
	public static String resqsign_1010 = publicreqsign + "typeId,districtId";
	public static String respsign_1010 = publicrepsign;
	
	// 预约送水/改桶
	public static String resqsign_1011 = publicreqsign + "typeId,districtId";
	public static String respsign_1011 = publicrepsign;
	
	// 预约条款
	public static String resqsign_1013 = publicreqsign;
	public static String respsign_1013 = publicrepsign;
	
	// 预约送水/改桶
	public static String resqsign_1014 = publicreqsign ;
	public static String respsign_1014 = publicrepsign;

	//创建交易
	public static String resqsign_2001 = publicreqsign + "invoice,orderAmt,idNo,bankCode,cardType,cardNo,phoneNum,verifyCode,cardValidity,safetyCode,userId,orderId";
	public static String respsign_2001 = publicrepsign;

	// 查询百富钱包交费记录
	public static String resqsign_2003 = publicreqsign + "feeType,districtId,phoneNum";
	public static String respsign_2003 = publicrepsign;

	// 查询百富绑定的银行卡
	public static String resqsign_2005 = publicreqsign + "phoneNum";
	public static String respsign_2005 =publicrepsign;

	// 进入充值提现
	public static String resqsign_2006 = publicreqsign + "userId,orderAmt,operType";
	public static String respsign_2006 =publicrepsign + "orderId,userId,orderAmt,orderTime";

	//首页评价服务
	public static String resqsign_3002 = publicreqsign + "cityId,buildingId";
	public static String respsign_3002 =publicrepsign;

	//个人账户--待评价服务
	public static String resqsign_3006 = publicreqsign ;
	public static String respsign_3006 =publicrepsign;

	//获取绑定的房间
	public static String resqsign_1004 = publicreqsign ;
	public static String respsign_1004 =publicrepsign;

	//获取最新app版本等信息
	public static String resqsign_3007 = publicreqsign ;
	public static String respsign_3007 =publicrepsign;

	//物业费账单 类型
	public static String resqsign_4001 = publicreqsign + "billType,districtId,phoneNum";
	public static String respsign_4001 = publicrepsign;

	//缴费历史账单
	public static String resqsign_4002 = publicreqsign + "custId,billType,billTime,billState";
	public static String respsign_4002 = publicrepsign;

	//我的住房
	public static String resqsign_4003 = publicreqsign + "userId,districtId";
	public static String respsign_4003 =publicrepsign;

	//账单详情
	public static String resqsign_4004 = publicreqsign + "orderId";
	/**
	 * Response names follow the three header names, giving eight in total after splitting.
	 */
	public static String respsign_4004 =publicrepsign + "orderId,state,orderAmt,orderDate,cardNo";
	
	//	获取账单
	public static String resqsign_4005 = publicreqsign + "type,phoneNum,districtId";
	public static String respsign_4005 =publicrepsign;

	//缴费提交订单信息查询
	public static String resqsign_4006 = publicreqsign + "id,type";
	public static String respsign_4006 =publicrepsign + "type,time,happenAmt";

	//缴费创建订单
	public static String resqsign_4007 = publicreqsign + "id,type";
	public static String respsign_4007 =publicrepsign;

	//获取我的车位
	public static String resqsign_5001 = publicreqsign + "userId,districtId";
	public static String respsign_5001 =publicrepsign;

	//获取房间信息
	public static String resqsign_5003 = publicreqsign + "houseId";
	public static String respsign_5003 =publicrepsign + "roomNo,buildingArea,useArea";

	//获取车位信息
	public static String resqsign_5004 = publicreqsign + "carId";
	public static String respsign_5004 =publicrepsign + "parkingSpacesNo,carArea,districtName";

	//访客登记
	public static String resqsign_1009 = publicreqsign + "visitor,sex,visitorNum,userId";
	public static String respsign_1009 =publicrepsign;

	//预约车位
	public static String resqsign_5007 = publicreqsign + "parkingSpacesNo,sex,idNo,phoneNum,districtId";
	public static String respsign_5007 =publicrepsign;

	//提交服务评价
	public static String resqsign_3011 = publicreqsign + "serviceType,serviceNum,score";
	
	//获取个人维修历史
	public static String resqsign_0010 = publicreqsign + "userId";
	public static String respsign_0010 =publicrepsign;
	
	//	获取工单未领取接口
	public static String resqsign_7001 = publicreqsign + "userId,districtId";
	public static String respsign_7001 =publicrepsign;
	
	//	获取进行中的工单
	public static String resqsign_7002 = publicreqsign + "userId,districtId,type,state";
	public static String respsign_7002 =publicrepsign;
	
	//	获取维修员信息接口
	public static String resqsign_7003 = publicreqsign + "districtId,userId";
	public static String respsign_7003 =publicrepsign;
	
	///	工单接单/签到接口
	public static String resqsign_7005 = publicreqsign + "userId,districtId,type,handleResult,isFee,feeAmt,payWay,workOrderId";
	public static String respsign_7005 =publicrepsign;
	
	///	获取历史工单接口
	public static String resqsign_7006 = publicreqsign + "userId,districtId,type,state";
	public static String respsign_7006 =publicrepsign;
	
	///	获取工单详细接口
	public static String resqsign_7004 = publicreqsign + "workOrderId,workUserId";
	public static String respsign_7004 =publicrepsign;
	
	///	查询评论详细接口
	public static String resqsign_3010 = publicreqsign + "repairId,serviceType";
	public static String respsign_3010 =publicrepsign + "score,commentTime";
	
	///	个人中心获取的饮用水状态接口
	public static String resqsign_1008 = publicreqsign;
	public static String respsign_1008 =publicrepsign;

	/**
	 * 根据","对请求参数进行分割
	 * 
	 * @param signParams
	 * @return 分割后的字段，参数为空时返回null
     */
	public static String[] getsignParams(String signParams) {
		// Starts as null and stays null when the input is judged empty, so callers must check for
		// null before iterating.
		String[] params = null;

		// Only non-empty input is split; otherwise the null assigned above is returned.
		if (!StringUtil.isEmpty(signParams)) {
			// The trailing comma produces no empty last entry, since split removes trailing empty
			// strings; a doubled comma in the middle would still produce an empty name.
			params = signParams.split(",");
		}

		return params;
	}
}
