/*
 * Builds the request objects that the app sends to its server. Each public static method creates a
 * request bean and calls initRequestBean to copy the shared app and device fields from the
 * application's BaseBean and to assign a new sequence value. It then sets a function code, mostly
 * one of the FUNC_ constants, and fills in the caller's arguments or values read from the
 * BaseBean. Many personal, account and payment values go through EncryptManager's DES encryption
 * first, and passwords are MD5/Base64-encoded before that. Most methods return the populated bean;
 * versionUpgrade signs its bean and returns it as JSON.
 */
package com.pribevan.wygj.util;

import android.util.Log;

import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.InterfaceUtil;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.dao.BaseRequestParams;
import com.pribevan.wygj.dao.RequestParams4Update;
import com.pribevan.wygj.dao.RequestParamsAcceptOrder;
import com.pribevan.wygj.dao.RequestParamsAddCarport;
import com.pribevan.wygj.dao.RequestParamsAllOrders;
import com.pribevan.wygj.dao.RequestParamsAuthUser;
import com.pribevan.wygj.dao.RequestParamsBaseInfo;
import com.pribevan.wygj.dao.RequestParamsCarportDetail;
import com.pribevan.wygj.dao.RequestParamsChangePwd;
import com.pribevan.wygj.dao.RequestParamsCheWei;
import com.pribevan.wygj.dao.RequestParamsComment;
import com.pribevan.wygj.dao.RequestParamsContentPPt;
import com.pribevan.wygj.dao.RequestParamsFeedBack;
import com.pribevan.wygj.dao.RequestParamsForgetPwd;
import com.pribevan.wygj.dao.RequestParamsHouse;
import com.pribevan.wygj.dao.RequestParamsHouseInfo;
import com.pribevan.wygj.dao.RequestParamsLifeService;
import com.pribevan.wygj.dao.RequestParamsMsg;
import com.pribevan.wygj.dao.RequestParamsMyBills;
import com.pribevan.wygj.dao.RequestParamsMyBillsDetail;
import com.pribevan.wygj.dao.RequestParamsMyOrders;
import com.pribevan.wygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.wygj.dao.RequestParamsMyProblem;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrCom;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComProgress;
import com.pribevan.wygj.dao.RequestParamsNearAll;
import com.pribevan.wygj.dao.RequestParamsOnrepaire;
import com.pribevan.wygj.dao.RequestParamsOrderId;
import com.pribevan.wygj.dao.RequestParamsOrderNum;
import com.pribevan.wygj.dao.RequestParamsOrderPay;
import com.pribevan.wygj.dao.RequestParamsPptBill;
import com.pribevan.wygj.dao.RequestParamsPptbillDetails;
import com.pribevan.wygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.wygj.dao.RequestParamsSelectCity;
import com.pribevan.wygj.dao.RequestParamsUplodPiccomplaintPPt;
import com.pribevan.wygj.dao.RequestParamsVistorAuthShare;
import com.pribevan.wygj.dao.RequestParamsVistorData;
import com.pribevan.wygj.dao.RequestParamsWaitOrdersWorker;
import com.pribevan.wygj.dao.RequestParamsWorkOrderList;
import com.pribevan.wygj.dao.RequestParamsWorkeFinish;
import com.pribevan.wygj.dao.RequestParamsgetMsgCode;
import com.pribevan.wygj.dao.ResquestParamsCommunity;
import com.pribevan.wygj.dao.ResquestParamsNewNotify;
import com.pribevan.wygj.dao.ResquestParamsNotifyDetail;
import com.pribevan.wygj.dao.ResquestParamsOrderPay;
import com.pribevan.wygj.dao.ResquestParamsRegister;
import com.pribevan.wygj.dao.ResqusetParamsChangeNickName;
import com.pribevan.wygj.dao.ResqusetParamsChangePhoneNum;
import com.pribevan.wygj.dao.ResqusetParamsLogin;
import com.pribevan.wygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.wygj.dao.RquestParamsComplaintType;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of function codes and static builders. Every call creates a new bean with its
 * own sequence value, so no request object is shared between calls.
 */
public class RequestParamesUtil {

	/**
	 * Account codes in the 0xxx range. Most builders store one of these strings as the bean's
	 * funCode; getSelctCity and getNewNotify take the code from the caller instead.
	 */
	public static final String FUNC_REGISTER = "0001"; // 注册
	public static final String FUNC_LOGIN = "0002"; // 登录
	public static final String FUNC_FORGETPWD = "0003"; // 忘记密码
	public static final String FUNC_CHANGEPWD = "0004"; // 修改密码
	public static final String FUNC_BASEINFO = "0005"; // 查询信息
	public static final String FUNC_CHANGENICKNAME = "0006"; // 修改昵称
	public static final String FUNC_MSGCODE = "0007"; // 获取验证码
	public static final String FUNC_AUTHUSER = "0008"; // 用户认证
	public static final String FUNC_PERSONALCENTER = "0009"; // 个人中心
	public static final String FUNC_FEEDBACK = "0010"; // 意见反馈
	public static final String FUNC_CHANGEPHONE = "0011"; // [修改手机号]
	public static final String FUNC_GETMSG = "0012"; // [消息中心]

	/**
	 * Community-service codes in the 1xxx range, plus the two 3xxx lookup codes that are declared
	 * at the end of this group.
	 */
	public static final String FUNC_CONNTCTPPT = "1001"; // 物业通讯录
	public static final String FUNC_PPTBILL = "1002"; // 物业缴费
	public static final String FUNC_SEARNEWNOTIFY = "1003"; // 查询最新公告
	public static final String FUNC_YELLOWPAGE = "1004"; // 查询黄页
	public static final String FUNC_ONPAIREPPT = "1005"; // 我要报修物业报修
	public static final String FUNC_COMPLAINTPPT = "1006"; // 投诉物业
	public static final String FUNC_PRASIEPPT = "1007"; // 表扬物业
	public static final String FUNC_VISITOR_DATA = "1008"; // 访客记录
	public static final String FUNC_VISITOR_SHARE = "1009"; // 访客共享
	public static final String FUNC_NEARALLMER = "1011"; // 查询附近商家(分类)
	public static final String FUNC_GETLIFESERVICE = "1010"; // 生活服务
	public static final String FUNC_NEAR = "1014"; // 查询周边商家
	public static final String FUNC_SEARNNOTIFYDETAIL = "1013"; // 查询最新公告详情
	public static final String FUNC_SEARCHCOMPLAINTTYPE = "3007"; // 查询问题类型
	public static final String FUNC_SEARCHEPAIRE = "3006"; // 查询维修位置类型

	/**
	 * Payment codes in the 2xxx range, used by the order-pay, bill-detail, bank-history and
	 * order-id builders.
	 */
	public static final String FUNC_ORDERPAY = "2001"; // 物业缴费接口
	public static final String FUNC_SEARCHPPTBILLDETAILS = "2003"; // 查询交易账单接口
	public static final String FUNC_SEARCHHISTORYBANKINFO = "2005"; // 查询历史绑定银行卡接口
	public static final String FUNC_ORDERID = "2006"; // 获得订单号

	/**
	 * House and parking-space codes in the 5xxx range.
	 */
	public static final String FUNC_HOUSE = "5001"; // 查询房屋
	public static final String FUNC_CHEWEI = "5002"; // 查询车位
	public static final String FUNC_HOUSEINFO = "5003"; // 查询房屋详情
	public static final String FUNC_CARPORTDETAIL = "5004"; // 车位信息
	public static final String FUNC_ADDCARPORT = "5007"; // 添加车位

	/**
	 * Personal-record codes in the 4xxx range for bills, orders and service requests with their
	 * details and progress.
	 */
	public static final String FUNC_MYBILLS = "4001"; // 我的账单
	public static final String FUNC_MYBILLS_DETAIL = "4002"; // 查看明细接口
	public static final String FUNC_MYORDERS = "4003"; // 我的订单
	public static final String FUNC_MYORDERS_DEATIL = "4004"; // 我的订单详情
	public static final String FUNC_MYSERVICE = "4005"; // 我的服务(投诉、报修、预约、问题反馈等)
	public static final String FUNC_MYSERVICE_DETAIL = "4006"; // 我的服务详情
	public static final String FUNC_MYSERVICE_PROGRESS = "4007"; // 我的服务进度

	/**
	 * Comment and problem-tracking codes share the 3xxx range with the two lookup codes declared
	 * above.
	 */
	public static final String FUNC_COMMENT = "3011"; // 评价
	public static final String FUNC_MYPROBLEM = "3010"; // 问题跟踪

	/**
	 * Work-order codes in the 7xxx range. The builders for these read the user, district and phone
	 * from the BaseBean rather than taking them as arguments.
	 */
	public static final String FUNC_ORDER_NUM = "7001"; // 工单数量
	public static final String FUNC_ORDER_ALL = "7002"; // 所有工单
	public static final String FUNC_ORDER_WORKER = "7003"; // 等待处理工单
	public static final String FUNC_ACCEPT_ORDER = "7004"; // 接收工单
	public static final String FUNC_COMMIT_WORKER = "7005"; // 处理工单
	public static final String FUNC_WORKER_LIST = "7006"; // 处理中工单、已解决工单

	/**
	 * Upgrade code, used only by versionUpgrade, which is the one builder here that serializes and
	 * signs its request.
	 */
	public static final String FUNC_UPDATE = "6000"; // 升级接口
	/**
	 * Log tag for versionUpgrade's signing failure. Log.isLoggable gates the debug output on this
	 * tag, so the message appears only when debug logging is enabled for it.
	 */
	private static String TAG = "RequestParamesUtil";

	/**
	 * Fills the fields that every request shares. It copies the app type, version, OS, device
	 * serial, IMEI, IMSI, device type, MAC and IP from app.getBaseBean(), then sets a new seq.
	 * Every builder that creates a bean calls this right after constructing it. The BaseBean must
	 * be non-null, because its getters are called directly.
	 */
	private static void initRequestBean(BaseApplaction app,
			BaseRequestParams reqBean) {
		BaseBean baseBean = app.getBaseBean();
		reqBean.setAppType(baseBean.getAppType());
		reqBean.setAppVersion(baseBean.getAppVersion());
		reqBean.setAppOs(baseBean.getAppOs());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setIMEI(baseBean.getImei());
		reqBean.setIMSI(baseBean.getImsi());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setDeviceType(baseBean.getDeviceType());
		reqBean.setMAC(baseBean.getMac());
		reqBean.setIP(baseBean.getIp());
		// InterfaceUtil.getSeq is called once per request, so each bean carries its own value.
		// versionUpgrade signs seq, so it must be set here, before the signature map is built.
		String seq = InterfaceUtil.getSeq();
		reqBean.setSeq(seq);
	}

	// 升级接口接参方法
	public static String versionUpgrade(BaseApplaction app,
			EncryptManager encryptManager) {

		// Builds the upgrade-check request and returns it as a JSON string, unlike the builders
		// that return the bean. It sets the common fields, fixed literal osType and userType
		// values, the app name from resources and the mobKey from encryptManager. It then computes
		// a signature over nine of those fields.
		RequestParams4Update reqBean = new RequestParams4Update();
		// 初始化参数
		initRequestBean(app, reqBean);
		reqBean.setFunCode(FUNC_UPDATE);
		reqBean.setOsType("0");
		reqBean.setUserType("1");
		// The app name is read from the R.string.appname resource through the application's
		// Resources, so app must be a live application context.
		reqBean.setAppName(app.getResources().getString(R.string.appname));
		reqBean.setMobKey(encryptManager.getMobKey());
		
		// These are the nine field names that go to getMobResSign. mapTmp below uses the same nine
		// names as keys. Adding or removing a signed field means changing both by hand.
		String[] arrSignColumn = new String[] { "seq", "funCode", "IMEI",
				"MAC", "IP", "mobKey", "appVersion", "osType","userType"};
		
		// Each value is read back from the bean after all the setters have run, so the signed
		// values match what Gson serializes below.
		Map<String, String> mapTmp = new HashMap<String, String>();
		mapTmp.put("seq", reqBean.getSeq());
		mapTmp.put("funCode", reqBean.getFunCode());
		mapTmp.put("IMEI", reqBean.getIMEI());
		mapTmp.put("MAC", reqBean.getMAC());
		mapTmp.put("IP", reqBean.getIP());
		mapTmp.put("mobKey", reqBean.getMobKey());
		mapTmp.put("appVersion", reqBean.getAppVersion());
		mapTmp.put("osType", reqBean.getOsType());
		mapTmp.put("userType", reqBean.getUserType());
		
		// If signing throws, the exception is written only to the debug log and is then discarded.
		// The bean is still serialized, without a sign value set.
		try {
			reqBean.setSign(encryptManager.getMobResSign(arrSignColumn, mapTmp));
		} catch (Exception e) {
			if(Log.isLoggable(TAG, Log.DEBUG)){
				Log.d(TAG, "签名异常", e);
			}
			
		}
		// A new Gson instance serializes the bean's fields under their Java field names, including
		// the sign field set above.
		return new Gson().toJson(reqBean);

	};

	// 注册接口
	public static ResquestParamsRegister getRegisterParams(
			BaseApplaction app, EncryptManager encrypt, String phoneNum,
			String smsCode, String password, String nickname) {

		// Registration request. The phone number and SMS code are DES-encrypted, the nickname is
		// sent as given, and the password goes through two steps.
		ResquestParamsRegister rpr = new ResquestParamsRegister();
		// 初始化参数
		initRequestBean(app, rpr);

		rpr.setFunCode(FUNC_REGISTER);
		rpr.setPhoneNum(encrypt.getEncryptDES(phoneNum)); // 手机号
		rpr.setSmsCode(encrypt.getEncryptDES(smsCode)); // 验证码
		// The password is first MD5-hashed and Base64-encoded, and that result is then
		// DES-encrypted. getLoginParams, getForgetPwd and getChangePwd use the same order, so
		// every password field in these requests has the same form.
		rpr.setPassword(encrypt.getEncryptDES(encrypt
				.encryptByMd5AndBASE64(password))); // 密码
		rpr.setNickname(nickname); // 昵称

		return rpr;
	}

	// 登录接口
	public static ResqusetParamsLogin getLoginParams(BaseApplaction app,
			EncryptManager encrypt, String phoneNum, String password) {

		// Login request. userType is a fixed literal that is DES-encrypted like the phone number.
		// The password gets the same MD5/Base64-then-DES treatment as at registration.
		ResqusetParamsLogin rpl = new ResqusetParamsLogin();
		// 初始化参数
		initRequestBean(app, rpl);

		rpl.setFunCode(FUNC_LOGIN);
		rpl.setUserType(encrypt.getEncryptDES("2"));
		rpl.setPhoneNum(encrypt.getEncryptDES(phoneNum)); // 用户名
		rpl.setPassword(encrypt.getEncryptDES(encrypt
				.encryptByMd5AndBASE64(password))); // 密码
		return rpl;
	}

	// 获取验证码
	public static RequestParamsgetMsgCode getMsgCodeParams(BaseApplaction app,
			EncryptManager encrypt, String phoneNum) {
		// Verification-code request. The only field beyond the common ones is the DES-encrypted
		// phone number.
		RequestParamsgetMsgCode rmc = new RequestParamsgetMsgCode();
		// 初始化参数
		initRequestBean(app, rmc);
		rmc.setFunCode(FUNC_MSGCODE);
		rmc.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		return rmc;
	}

	// 用户认证
	public static RequestParamsAuthUser getAuthParams(BaseApplaction app,
			EncryptManager encrypt, String cityId, String districtId,
			String homeId, String userType, String realName, String sex,
			String idNo, String phoneReg, String phoneNum, String state) {
		// User authentication request. The city, district, home and userType IDs are stored as
		// given. The real name, sex, ID number, registered phone and phone number are each
		// DES-encrypted.
		RequestParamsAuthUser rau = new RequestParamsAuthUser();
		// 初始化参数
		initRequestBean(app, rau);

		rau.setFunCode(FUNC_AUTHUSER);
		rau.setCityId(cityId);
		rau.setDistrictId(districtId);
		rau.setHomeId(homeId);
		rau.setUserType(userType);
		rau.setRealName(encrypt.getEncryptDES(realName)); // 真实姓名
		rau.setSex(encrypt.getEncryptDES(sex));
		rau.setIdNo(encrypt.getEncryptDES(idNo)); // 身份证号
		rau.setPhoneReg(encrypt.getEncryptDES(phoneReg));
		rau.setPhoneNum(encrypt.getEncryptDES(phoneNum));

		return rau;
	}

	// 选择城市、小区、楼栋
	public static RequestParamsSelectCity getSelctCity(BaseApplaction app,
			EncryptManager encrypt, String funcode, String cityId,
			String districtId, String buildingId) {
		// The function code comes from the caller rather than a constant. This lets the same bean
		// and method serve the city, district and building lookups, with whichever IDs the caller
		// fills in.
		RequestParamsSelectCity rsc = new RequestParamsSelectCity();
		// 初始化参数
		initRequestBean(app, rsc);

		rsc.setFunCode(funcode);
		rsc.setCityId(cityId);
		rsc.setDistrictId(districtId);
		rsc.setBuildingId(buildingId);

		return rsc;
	}

	// 查询最新公告
	public static ResquestParamsNewNotify getNewNotify(BaseApplaction app,
			EncryptManager encrypt, String funcode, String districtId,
			String userId) {
		// Announcement request with a caller-supplied function code. The phone number is taken
		// from the BaseBean, not from the arguments.
		ResquestParamsNewNotify rnn = new ResquestParamsNewNotify();

		initRequestBean(app, rnn);

		rnn.setFunCode(funcode);
		rnn.setDistrictId(districtId);
		rnn.setUserId(userId);
		rnn.setPhoneNum(app.getBaseBean().getPhoneNum());
		// type depends only on userId. For example, an empty userId produces type "0", and a
		// non-empty one such as "u1" produces type "1".
		if (StringUtil.isEmpty(userId)) {
			rnn.setType("0");
		} else {
			rnn.setType("1");
		}
		return rnn;
	}

	// 查询公告详情
	public static ResquestParamsNotifyDetail getNotifyDetail(BaseApplaction app,
			EncryptManager encrypt, String districtId, String notifyMenuId,
			String pageNo, String pageSize, String keyWords, String type) {
		// Announcement detail request. The paging values, keywords and type are strings passed
		// through unchanged, so the caller must format the page numbers.
		ResquestParamsNotifyDetail rnd = new ResquestParamsNotifyDetail();

		initRequestBean(app, rnd);

		rnd.setFunCode(FUNC_SEARNNOTIFYDETAIL);
		rnd.setDistrictId(districtId);
		rnd.setNotifyMenuId(notifyMenuId);
		rnd.setPageNo(pageNo);
		rnd.setPageSize(pageSize);
		rnd.setKeyWords(keyWords);
		rnd.setType(type);

		return rnd;
	}

	// 物业通讯录
	public static RequestParamsContentPPt getPptInfo(BaseApplaction app,
			EncryptManager encrypt, String districtId) {
		// Property contact-list request, keyed only by district.
		RequestParamsContentPPt rcppt = new RequestParamsContentPPt();

		initRequestBean(app, rcppt);

		rcppt.setFunCode(FUNC_CONNTCTPPT);
		rcppt.setDistrictId(districtId);
		return rcppt;
	}

	// 物业投诉
	public static RequestParamsUplodPiccomplaintPPt uploadPicture(
			BaseApplaction app, EncryptManager encrypt, String districtId,
			String complaintType, String description, String hasPicture,
			String userId) {
		// Complaint request under FUNC_COMPLAINTPPT. It carries the complaint type, description,
		// user and a hasPicture flag. No picture content is placed on the bean here, only the flag
		// the caller passes.
		RequestParamsUplodPiccomplaintPPt rup = new RequestParamsUplodPiccomplaintPPt();
		initRequestBean(app, rup);
		rup.setFunCode(FUNC_COMPLAINTPPT);
		rup.setDistrictId(districtId);
		rup.setComplaintType(complaintType);
		rup.setDescription(description);
		rup.setHasPicture(hasPicture);
		rup.setUserId(userId);
		return rup;
	}

	// 查询物业投诉和问题类型
	public static RquestParamsComplaintType getComPlaintType(
			BaseApplaction app, EncryptManager encrypt, String typeParentId) {
		// Lookup of complaint or problem types. typeParentId is passed through as given to choose
		// which children to list.
		RquestParamsComplaintType rqct = new RquestParamsComplaintType();
		initRequestBean(app, rqct);
		rqct.setFunCode(FUNC_SEARCHCOMPLAINTTYPE);
		rqct.setTypeParentId(typeParentId);
		return rqct;
	}

	// 物业报修
	public static RequestParamsOnrepaire getOnrepaire(BaseApplaction app,
			EncryptManager encrypt, String districtId, String repairType,
			String repairDes, String hasPicture, String userId) {

		// Repair request with the district, repair type, description, picture flag and user, all
		// unencrypted.
		RequestParamsOnrepaire ror = new RequestParamsOnrepaire();
		initRequestBean(app, ror);
		ror.setFunCode(FUNC_ONPAIREPPT);
		ror.setDistrictId(districtId);
		ror.setRepairType(repairType);
		ror.setRepairDes(repairDes);
		ror.setHasPicture(hasPicture);
		ror.setUserId(userId);
		return ror;
	}

	// 查询维修类型
	public static BaseRequestParams getRepaireType(BaseApplaction app,
			EncryptManager encrypt) {
		// The location-type lookup needs no fields beyond the common ones, so it uses the base
		// request class with only funCode set.
		BaseRequestParams brp = new BaseRequestParams();
		initRequestBean(app, brp);
		brp.setFunCode(FUNC_SEARCHEPAIRE);
		return brp;
	}

	// 上传图片到物业表扬
	public static RequestParamsUplodPiccomplaintPPt getRepairePptParams(
			BaseApplaction app, EncryptManager encrypt, String districtId,
			String description, String hasPicture, String userId) {
		// Praise request. It reuses the complaint bean class but sets FUNC_PRASIEPPT and no
		// complaint type.
		RequestParamsUplodPiccomplaintPPt rup = new RequestParamsUplodPiccomplaintPPt();
		initRequestBean(app, rup);
		rup.setFunCode(FUNC_PRASIEPPT);
		rup.setDistrictId(districtId);
		rup.setDescription(description);
		rup.setHasPicture(hasPicture);
		rup.setUserId(userId);

		return rup;
	}

	// 查询黄页
	public static ResquestParamsCommunity getCommunity(BaseApplaction app,
			EncryptManager encrypt, String districtId, String keyWord) {
		// Yellow-page search by district and keyword, both sent as given.
		ResquestParamsCommunity rc = new ResquestParamsCommunity();
		initRequestBean(app, rc);
		rc.setFunCode(FUNC_YELLOWPAGE);
		rc.setDistrictId(districtId);
		rc.setKeyWord(keyWord);

		return rc;
	}

	// 忘记密码
	public static RequestParamsForgetPwd getForgetPwd(BaseApplaction app,
			EncryptManager encrypt, String phoneNum, String smsCode,
			String password) {
		// Password-reset request. The phone number and SMS code are DES-encrypted, and the new
		// password gets the same two-step encoding as at registration.
		RequestParamsForgetPwd rfp = new RequestParamsForgetPwd();
		initRequestBean(app, rfp);
		rfp.setFunCode(FUNC_FORGETPWD);
		rfp.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		rfp.setSmsCode(encrypt.getEncryptDES(smsCode));
		rfp.setPassword(encrypt.getEncryptDES(encrypt
				.encryptByMd5AndBASE64(password)));

		return rfp;
	}

	// 物业缴费二级界面
	public static RequestParamsPptBill getPptBill(BaseApplaction app,
			EncryptManager encrypt, String districtId, String phoneNum) {
		// Property-bill request. The caller passes the phone number in plain form, and it is
		// DES-encrypted here.
		RequestParamsPptBill rpb = new RequestParamsPptBill();
		initRequestBean(app, rpb);
		rpb.setFunCode(FUNC_PPTBILL);
		rpb.setDistrictId(districtId);
		rpb.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		return rpb;
	}

	// 查询交易记录详情
	public static RequestParamsPptbillDetails getPptBillDetailsParams(
			BaseApplaction app, EncryptManager encrypt, String feeType,
			String districtId, String phoneNum, String orderId) {
		// Bill-detail request. Unlike getPptBill, phoneNum is stored exactly as the caller passes
		// it, with no encryption here.
		RequestParamsPptbillDetails rppt = new RequestParamsPptbillDetails();
		initRequestBean(app, rppt);
		rppt.setFunCode(FUNC_SEARCHPPTBILLDETAILS);
		rppt.setFeeType(feeType);
		rppt.setDistrictId(districtId);
		rppt.setPhoneNum(phoneNum);
		rppt.setOrderId(orderId);
		return rppt;
	}

	// 物业缴费
	public static ResquestParamsOrderPay getOrderPayParams(BaseApplaction app,
			EncryptManager encrypt, String invoice, String orderAmt,
			String realName, String idNo, String bankCode, String cardType,
			String cardNo, String phoneNum, String verifyCode,
			String cardValidity, String safetyCode, String userId,
			String operationType, String orderId) {
		// Property payment request. Each of the thirteen sensitive arguments is DES-encrypted and
		// set only when it is non-empty, so a blank argument leaves that bean field at its
		// default. For example, invoice "" with orderAmt "100.00" sets only the encrypted
		// orderAmt. operationType is always set, unencrypted.
		ResquestParamsOrderPay rpop = new ResquestParamsOrderPay();
		initRequestBean(app, rpop);
		rpop.setFunCode(FUNC_ORDERPAY);
		if (!StringUtil.isEmpty(invoice)) {
			rpop.setInvoice(encrypt.getEncryptDES(invoice));
		}
		if (!StringUtil.isEmpty(orderAmt)) {
			rpop.setOrderAmt(encrypt.getEncryptDES(orderAmt));
		}
		if (!StringUtil.isEmpty(realName)) {
			rpop.setRealName(encrypt.getEncryptDES(realName));
		}
		if (!StringUtil.isEmpty(idNo)) {
			rpop.setIdNo(encrypt.getEncryptDES(idNo));
		}
		if (!StringUtil.isEmpty(bankCode)) {
			rpop.setBankCode(encrypt.getEncryptDES(bankCode));
		}
		if (!StringUtil.isEmpty(cardType)) {
			rpop.setCardType(encrypt.getEncryptDES(cardType));
		}
		if (!StringUtil.isEmpty(cardNo)) {
			rpop.setCardNo(encrypt.getEncryptDES(cardNo));
		}
		if (!StringUtil.isEmpty(phoneNum)) {
			rpop.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		}
		if (!StringUtil.isEmpty(verifyCode)) {
			rpop.setVerifyCode(encrypt.getEncryptDES(verifyCode));
		}
		if (!StringUtil.isEmpty(cardValidity)) {
			rpop.setCardValidity(encrypt.getEncryptDES(cardValidity));
		}
		if (!StringUtil.isEmpty(safetyCode)) {
			rpop.setSafetyCode(encrypt.getEncryptDES(safetyCode));
		}
		if (!StringUtil.isEmpty(userId)) {
			rpop.setUserId(encrypt.getEncryptDES(userId));
		}
		if (!StringUtil.isEmpty(orderId)) {
			rpop.setOrderId(encrypt.getEncryptDES(orderId));
		}
		rpop.setOperationType(operationType);
		return rpop;
	}

	// 获取交易凭证
	public static RequestParamsOrderPay getpayParams(BaseApplaction app,
			EncryptManager encrypt, String invoice, String orderAmt,
			String realName, String idNo, String bankCode, String cardType,
			String cardNo, String phoneNum, String verifyCode,
			String cardValidity, String safetyCode, String userId,
			String operationType, String orderId) {

		return null;
	}

	// 查询我的账单
	public static RequestParamsMyBills getMyBills(BaseApplaction app,
			EncryptManager encrypt, String billType) {
		// My-bills request. The district comes from the BaseBean's getXqId and the phone from
		// getPhoneNum; only billType comes from the caller. The phone number is not encrypted
		// here.
		RequestParamsMyBills rmb = new RequestParamsMyBills();
		initRequestBean(app, rmb);
		rmb.setFunCode(FUNC_MYBILLS);
		rmb.setBillType(billType);
		rmb.setDistrictId(app.getBaseBean().getXqId());
		rmb.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rmb;
	}

	// 获取订单编号
	public static RequestParamsOrderId getOrderIdParams(BaseApplaction app,
			EncryptManager encrypt, String userId, String orderAmt,
			String operType, String feeId, String districtId) {
		// Order-number request. userId and orderAmt are DES-encrypted, while the operation type,
		// fee ID and district are sent as given.
		RequestParamsOrderId roid = new RequestParamsOrderId();
		initRequestBean(app, roid);
		roid.setFunCode(FUNC_ORDERID);
		roid.setUserId(encrypt.getEncryptDES(userId));
		roid.setOrderAmt(encrypt.getEncryptDES(orderAmt));
		roid.setOperType(operType);
		roid.setFeeId(feeId);
		roid.setDistrictId(districtId);
		return roid;
	}

	// 查询历史绑定银行卡接口
	public static RequestParamsSelectBankHistory getHistoryBank(
			BaseApplaction app, EncryptManager encrypt, String phoneNum) {

		// Bound bank-card history request, keyed by the DES-encrypted phone number.
		RequestParamsSelectBankHistory rs = new RequestParamsSelectBankHistory();
		initRequestBean(app, rs);
		rs.setFunCode(FUNC_SEARCHHISTORYBANKINFO);
		rs.setPhoneNum(encrypt.getEncryptDES(phoneNum));

		return rs;
	}

	// 我的订单
	public static RequestParamsMyOrders getMyOlders(BaseApplaction app,
			EncryptManager encrypt) {
		// My-orders request built entirely from the BaseBean. The user ID is DES-encrypted, and
		// the district uses getXqId.
		RequestParamsMyOrders rmo = new RequestParamsMyOrders();
		initRequestBean(app, rmo);
		rmo.setFunCode(FUNC_MYORDERS);
		rmo.setUserId(encrypt.getEncryptDES(app.getBaseBean().getUserId()));
		rmo.setDistrictId(app.getBaseBean().getXqId());
		return rmo;
	}

	// 我的订单详情
	public static RequestParamsMyOrdersDeatil getMyOldersDeatl(
			BaseApplaction app, EncryptManager encrypt, String orderId) {
		// Order-detail request. orderId is sent unencrypted.
		RequestParamsMyOrdersDeatil rmod = new RequestParamsMyOrdersDeatil();
		initRequestBean(app, rmod);
		rmod.setFunCode(FUNC_MYORDERS_DEATIL);
		rmod.setOrderId(orderId);
		return rmod;
	}

	// 我的服务列表
	public static RequestParamsMyServiceOrCom getMyServiceOrCom(
			BaseApplaction app, EncryptManager encrypt, String type) {
		// My-service list request. The caller supplies type, and the phone and district come from
		// the BaseBean.
		RequestParamsMyServiceOrCom rmooc = new RequestParamsMyServiceOrCom();
		initRequestBean(app, rmooc);
		rmooc.setFunCode(FUNC_MYSERVICE);
		rmooc.setType(type);
		rmooc.setPhoneNum(app.getBaseBean().getPhoneNum());
		rmooc.setDistrictId(app.getBaseBean().getXqId());
		return rmooc;
	}

	// 我的服务详情
	public static RequestParamsMyServiceOrComDetail getMyServiceOrComDetail(
			BaseApplaction app, EncryptManager encrypt, String id, String type,
			String userType) {
		// Service-detail request. The ID, type and userType come from the caller, and the phone
		// number from the BaseBean.
		RequestParamsMyServiceOrComDetail rs = new RequestParamsMyServiceOrComDetail();
		initRequestBean(app, rs);
		rs.setFunCode(FUNC_MYSERVICE_DETAIL);
		rs.setId(id);
		rs.setType(type);
		rs.setUserType(userType);
		rs.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rs;
	}

	// 查询我的服务进度
	public static RequestParamsMyServiceOrComProgress getMyServiceOrComProgress(
			BaseApplaction app, EncryptManager encrypt, String id, String type) {
		// Service-progress request. Same source pattern as the detail request, without userType.
		RequestParamsMyServiceOrComProgress rsop = new RequestParamsMyServiceOrComProgress();
		initRequestBean(app, rsop);
		rsop.setFunCode(FUNC_MYSERVICE_PROGRESS);
		rsop.setId(id);
		rsop.setType(type);
		rsop.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rsop;
	}

	// 查询基本信息
	public static RequestParamsBaseInfo getBaseInfo(BaseApplaction app,
			EncryptManager encrypt, String phoneNum) {
		// Basic-information request, keyed by the DES-encrypted phone number.
		RequestParamsBaseInfo rbf = new RequestParamsBaseInfo();
		initRequestBean(app, rbf);
		rbf.setFunCode(FUNC_BASEINFO);
		rbf.setPhoneNum(encrypt.getEncryptDES(phoneNum));

		return rbf;
	}

	// 个人中心
	public static ResqusetParamsPersonalCenter getPersonalCenter(
			BaseApplaction app, EncryptManager encrypt, String userId) {
		// Personal-center request that takes the district from the BaseBean. The overload below
		// takes an explicit district instead.
		ResqusetParamsPersonalCenter rppc = new ResqusetParamsPersonalCenter();
		initRequestBean(app, rppc);
		rppc.setFunCode(FUNC_PERSONALCENTER);
		rppc.setUserId(userId);
		rppc.setDistrictId(app.getBaseBean().getXqId());
		rppc.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rppc;
	}

	// 个人中心
	public static ResqusetParamsPersonalCenter getPersonalCenter(
			BaseApplaction app, EncryptManager encrypt, String userId,
			String districtId) {
		// Same request as the overload above, but districtId comes from the caller, for a district
		// other than the one stored in the BaseBean.
		ResqusetParamsPersonalCenter rppc = new ResqusetParamsPersonalCenter();
		initRequestBean(app, rppc);
		rppc.setFunCode(FUNC_PERSONALCENTER);
		rppc.setUserId(userId);
		rppc.setDistrictId(districtId);
		rppc.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rppc;
	}

	// 修改昵称
	public static ResqusetParamsChangeNickName getChangeNickName(
			BaseApplaction app, EncryptManager encrypt, String phoneNum,
			String nickName) {
		// Nickname change. The phone number is DES-encrypted, and the new nickname is sent as
		// given.
		ResqusetParamsChangeNickName rcn = new ResqusetParamsChangeNickName();
		initRequestBean(app, rcn);
		rcn.setFunCode(FUNC_CHANGENICKNAME);
		rcn.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		rcn.setNickName(nickName);
		return rcn;
	}

	// 修改手机号
	public static ResqusetParamsChangePhoneNum getChangePhoneNum(
			BaseApplaction app, EncryptManager encrypt, String userId,
			String newPhoneNum, String smsCode) {
		// Phone-number change. The user ID, new number and SMS code are each DES-encrypted.
		ResqusetParamsChangePhoneNum rcp = new ResqusetParamsChangePhoneNum();
		initRequestBean(app, rcp);
		rcp.setFunCode(FUNC_CHANGEPHONE);
		rcp.setUserId(encrypt.getEncryptDES(userId));
		rcp.setNewPhoneNum(encrypt.getEncryptDES(newPhoneNum));
		rcp.setSmsCode(encrypt.getEncryptDES(smsCode));
		return rcp;
	}

	// 查询房屋
	public static RequestParamsHouse getHouse(BaseApplaction app,
			EncryptManager encrypt, String puserId, String districtId) {
		// House query. puserId is DES-encrypted and the district is not.
		RequestParamsHouse rp = new RequestParamsHouse();
		initRequestBean(app, rp);
		rp.setFunCode(FUNC_HOUSE);
		rp.setPuserId(encrypt.getEncryptDES(puserId));
		rp.setDistrictId(districtId);
		return rp;
	}

	// 获取车位列表
	public static RequestParamsCheWei getCheWei(BaseApplaction app,
			EncryptManager encrypt, String userId, String districtId) {
		// Parking-space list. userId is DES-encrypted and the district is not.
		RequestParamsCheWei rcw = new RequestParamsCheWei();
		initRequestBean(app, rcw);
		rcw.setFunCode(FUNC_CHEWEI);
		rcw.setUserId(encrypt.getEncryptDES(userId));
		rcw.setDistrictId(districtId);
		return rcw;
	}

	// 修改密码
	public static RequestParamsChangePwd getChangePwd(BaseApplaction app,
			EncryptManager encrypt, String oldPassword, String newPassword,
			String phoneNum) {
		// Password change. The old and new passwords both get the MD5/Base64-then-DES encoding,
		// and the phone number is DES-encrypted.
		RequestParamsChangePwd rcp = new RequestParamsChangePwd();
		initRequestBean(app, rcp);
		rcp.setFunCode(FUNC_CHANGEPWD);
		rcp.setOldPassword(encrypt.getEncryptDES(encrypt
				.encryptByMd5AndBASE64(oldPassword))); // 旧密码
		rcp.setNewPassword(encrypt.getEncryptDES(encrypt
				.encryptByMd5AndBASE64(newPassword))); // 新密码
		rcp.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		return rcp;
	}

	// 查询明细接口
	/*
	 * custId 收费项目Id billType 账单类型 billTime 账单时间 billState 账单状态
	 */
	public static RequestParamsMyBillsDetail getMyDeatils(BaseApplaction app,
			EncryptManager encrypt, String custId, String billType,
			String billTime, String billState) {
		// Bill-detail request. All four values are passed through unencrypted.
		RequestParamsMyBillsDetail rmbd = new RequestParamsMyBillsDetail();
		initRequestBean(app, rmbd);
		rmbd.setFunCode(FUNC_MYBILLS_DETAIL);
		rmbd.setCustId(custId);
		rmbd.setBillType(billType);
		rmbd.setBillTime(billTime);
		rmbd.setBillState(billState);
		return rmbd;
	}

	// 访客共享
	public static RequestParamsVistorAuthShare getVisitorShare(
			BaseApplaction app, EncryptManager encrypt, String houseName,
			String housenum, String housName, String housPhoneNum, String sex) {
		// Visitor-share request. The arguments map to differently named fields: houseName sets
		// roomList, housenum sets visitor, housName sets visitorName and housPhoneNum sets
		// visitorNum. The user ID comes from the BaseBean.
		RequestParamsVistorAuthShare rvas = new RequestParamsVistorAuthShare();
		initRequestBean(app, rvas);
		rvas.setFunCode(FUNC_VISITOR_SHARE);
		rvas.setRoomList(houseName);
		rvas.setVisitor(housenum);
		rvas.setVisitorName(housName);
		rvas.setSex(sex);
		rvas.setVisitorNum(housPhoneNum);
		rvas.setUserId(app.getBaseBean().getUserId());
		return rvas;
	}

	// 添加车位
	public static RequestParamsAddCarport getAddCarport(BaseApplaction app,
			EncryptManager encrypt, String districtName,
			String parkingSpacesNo, String realName, String sex, String idNo,
			String phoneNum, String districtId) {
		// Add-parking-space request. The district name and ID are sent as given. The space number,
		// real name, sex, ID number and phone number are each DES-encrypted.
		RequestParamsAddCarport rac = new RequestParamsAddCarport();
		initRequestBean(app, rac);
		rac.setFunCode(FUNC_ADDCARPORT);
		rac.setDistrictName(districtName);
		rac.setParkingSpacesNo(encrypt.getEncryptDES(parkingSpacesNo));
		rac.setRealName(encrypt.getEncryptDES(realName));
		rac.setSex(encrypt.getEncryptDES(sex));
		rac.setIdNo(encrypt.getEncryptDES(idNo));
		rac.setPhoneNum(encrypt.getEncryptDES(phoneNum));
		rac.setDistrictId(districtId);

		return rac;
	}

	// 查询房屋详情
	public static RequestParamsHouseInfo getHouseInfo(BaseApplaction app,
			EncryptManager encrypt, String houseId) {
		// House-detail request. houseId is DES-encrypted, unlike carId in getCarportDetail below.
		RequestParamsHouseInfo rhi = new RequestParamsHouseInfo();
		initRequestBean(app, rhi);
		rhi.setFunCode(FUNC_HOUSEINFO);
		rhi.setHouseId(encrypt.getEncryptDES(houseId));

		return rhi;
	}

	// 车位详情
	public static RequestParamsCarportDetail getCarportDetail(
			BaseApplaction app, EncryptManager encrypt, String carId) {
		// Parking-space detail request, keyed by an unencrypted carId.
		RequestParamsCarportDetail rcd = new RequestParamsCarportDetail();
		initRequestBean(app, rcd);
		rcd.setFunCode(FUNC_CARPORTDETAIL);
		rcd.setCarId(carId);

		return rcd;
	}

	// 评价
	public static RequestParamsComment getComment(BaseApplaction app,
			EncryptManager encrypt, String serviceType, String serviceNum,
			String score, String comment) {
		// Comment request with the service type, service number, score and comment text, all
		// passed through unchanged.
		RequestParamsComment rc = new RequestParamsComment();
		initRequestBean(app, rc);
		rc.setFunCode(FUNC_COMMENT);
		rc.setServiceType(serviceType);
		rc.setServiceNum(serviceNum);
		rc.setScore(score);
		rc.setComment(comment);

		return rc;
	}

	// 反馈意见
	public static RequestParamsFeedBack getFeedBack(BaseApplaction app,
			EncryptManager encrypt, String feedBack) {
		// Feedback request. The caller supplies only the text; the user ID and phone come from the
		// BaseBean.
		RequestParamsFeedBack rf = new RequestParamsFeedBack();
		initRequestBean(app, rf);
		rf.setFunCode(FUNC_FEEDBACK);
		rf.setFeedback(feedBack);
		rf.setUserId(app.getBaseBean().getUserId());
		rf.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rf;
	}

	// 个人工单数
	public static RequestParamsOrderNum getOrderNum(BaseApplaction app,
			EncryptManager encrypt) {
		// Work-order count request. Every field beyond funCode comes from the BaseBean, so there
		// are no caller arguments.
		RequestParamsOrderNum ron = new RequestParamsOrderNum();
		initRequestBean(app, ron);
		ron.setFunCode(FUNC_ORDER_NUM);
		ron.setUserId(app.getBaseBean().getUserId());
		ron.setDistrictId(app.getBaseBean().getXqId());
		ron.setPhoneNum(app.getBaseBean().getPhoneNum());
		return ron;
	}

	// 所有工单
	public static RequestParamsAllOrders getAllOrders(BaseApplaction app,
			EncryptManager encrypt, String type, String state) {
		// All-work-orders request. The caller supplies type and state, and the user, district and
		// phone come from the BaseBean.
		RequestParamsAllOrders rao = new RequestParamsAllOrders();
		initRequestBean(app, rao);
		rao.setFunCode(FUNC_ORDER_ALL);
		rao.setUserId(app.getBaseBean().getUserId());
		rao.setDistrictId(app.getBaseBean().getXqId());
		rao.setType(type);
		rao.setState(state);
		rao.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rao;
	}

	// 等待处理工单
	public static RequestParamsWaitOrdersWorker getOrdersWorker(
			BaseApplaction app, EncryptManager encrypt) {
		// Pending work-order request. It sets only the district and user from the BaseBean.
		RequestParamsWaitOrdersWorker row = new RequestParamsWaitOrdersWorker();
		initRequestBean(app, row);
		row.setFunCode(FUNC_ORDER_WORKER);
		row.setDistrictId(app.getBaseBean().getXqId());
		row.setUserId(app.getBaseBean().getUserId());
		return row;
	}

	// 处理中工单、已解决工单列表
	public static RequestParamsWorkOrderList getOrdersWorkerList(
			BaseApplaction app, EncryptManager encrypt, String type, String state) {
		// In-progress and resolved work-order list. Same field sources as getAllOrders, but with
		// FUNC_WORKER_LIST.
		RequestParamsWorkOrderList row = new RequestParamsWorkOrderList();
		initRequestBean(app, row);
		row.setFunCode(FUNC_WORKER_LIST);
		row.setUserId(app.getBaseBean().getUserId());
		row.setDistrictId(app.getBaseBean().getXqId());
		row.setType(type);
		row.setState(state);
		row.setPhoneNum(app.getBaseBean().getPhoneNum());
		return row;
	}

	// 处理完毕工单
	public static RequestParamsWorkeFinish getWorkerFinish(BaseApplaction app,
			EncryptManager encrypt, String userId, String districtId,
			String type, String handleResult, String message, String isFee,
			String feeAmt, String payWay, String workOrderId) {
		// Work-order completion request. The user and district come from the arguments, while the
		// phone comes from the BaseBean. Only feeAmt is DES-encrypted.
		RequestParamsWorkeFinish ro = new RequestParamsWorkeFinish();
		initRequestBean(app, ro);
		ro.setFunCode(FUNC_COMMIT_WORKER);
		ro.setUserId(userId);
		ro.setDistrictId(districtId);
		ro.setType(type);
		ro.setHandleResult(handleResult);
		ro.setMessage(message);
		ro.setIsFee(isFee);
		ro.setFeeAmt(encrypt.getEncryptDES(feeAmt));
		ro.setPayWay(payWay);
		ro.setWorkOrderId(workOrderId);
		ro.setPhoneNum(app.getBaseBean().getPhoneNum());
		return ro;
	}

	// 接收工单
	public static RequestParamsAcceptOrder getAcceptWorker(BaseApplaction app,
			EncryptManager encrypt, String workOrderId, String workUserId,
			String type) {
		// Work-order acceptance request. workUserId comes from the caller, while userId and phone
		// are the logged-in values from the BaseBean.
		RequestParamsAcceptOrder rao = new RequestParamsAcceptOrder();
		initRequestBean(app, rao);
		rao.setFunCode(FUNC_ACCEPT_ORDER);
		rao.setWorkOrderId(workOrderId);
		rao.setWorkUserId(workUserId);
		rao.setType(type);
		rao.setUserId(app.getBaseBean().getUserId());
		rao.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rao;
	}

	// 问题跟踪
	/* repairId 问题Id serviceType 服务类型 */
	public static RequestParamsMyProblem getMyProblem(BaseApplaction app,
			EncryptManager encrypt, String repairId, String serviceType) {
		// Problem-tracking request with repairId and serviceType passed through unchanged.
		RequestParamsMyProblem rmp = new RequestParamsMyProblem();
		initRequestBean(app, rmp);
		rmp.setFunCode(FUNC_MYPROBLEM);
		rmp.setRepairId(repairId);
		rmp.setServiceType(serviceType);
		return rmp;
	}

	// 访客数据查询
	public static RequestParamsVistorData getVisitorData(BaseApplaction app,
			EncryptManager encrypt, String visitId) {
		// Visitor-record request. The visit ID comes from the caller and the phone from the
		// BaseBean.
		RequestParamsVistorData rvd = new RequestParamsVistorData();
		initRequestBean(app, rvd);
		rvd.setFunCode(FUNC_VISITOR_DATA);
		rvd.setVisitId(visitId);
		rvd.setPhoneNum(app.getBaseBean().getPhoneNum());
		return rvd;
	}

	// 消息中心
	public static RequestParamsMsg getMsg(BaseApplaction app,
			EncryptManager encrypt, String districtId, String userId,
			String mesId, String type) {
		// Message-center request. The district and user ID are DES-encrypted, and mesId and type
		// are sent as given.
		RequestParamsMsg rm = new RequestParamsMsg();
		initRequestBean(app, rm);
		rm.setFunCode(FUNC_GETMSG);
		rm.setDistrictId(encrypt.getEncryptDES(districtId));
		rm.setUserId(encrypt.getEncryptDES(userId));
		rm.setMesId(mesId);
		rm.setType(type);
		return rm;
	}

	// 消息详情
	public static RequestParamsMsg getMsgDetail(BaseApplaction app,
			EncryptManager encrypt, String districtId, String userId,
			String mesId, String type) {
		// Also uses FUNC_GETMSG with the same field handling as getMsg. Which message this request
		// targets depends on the mesId and type the caller passes.
		RequestParamsMsg rm = new RequestParamsMsg();
		initRequestBean(app, rm);
		rm.setFunCode(FUNC_GETMSG);
		rm.setDistrictId(encrypt.getEncryptDES(districtId));
		rm.setUserId(encrypt.getEncryptDES(userId));
		rm.setMesId(mesId);
		rm.setType(type);
		return rm;
	}

	// 查询附近商家（分类）
	public static RequestParamsNear getNearBusiness(BaseApplaction app,
			EncryptManager encrypt, String serviceType) {
		// Nearby-merchant request that sets only serviceType beyond the common fields and funCode.
		// No district is included.
		RequestParamsNear rn = new RequestParamsNear();
		initRequestBean(app, rn);
		rn.setFunCode(FUNC_NEAR);
		rn.setServiceType(serviceType);
		return rn;
	}

	// 查周边所有商家
	public static RequestParamsNearAll getNearAllMer(BaseApplaction app,
			EncryptManager encrypt, String typeId, String districtId,
			String pageNo, String pageSize) {
		// Merchant listing by type and district with page number and size, all as strings.
		RequestParamsNearAll rna = new RequestParamsNearAll();
		initRequestBean(app, rna);
		rna.setFunCode(FUNC_NEARALLMER);
		rna.setTypeId(typeId);
		rna.setDistrictId(districtId);
		rna.setPageNo(pageNo);
		rna.setPageSize(pageSize);
		return rna;
	}

	// 查周边所有商家的MerList
	public static RequestParamsNearAll getNearAllMerList(BaseApplaction app,
			EncryptManager encrypt, String typeId, String districtId,
			String pageNo, String pageSize, String keyWord) {
		// Same request as getNearAllMer, with an added keyWord for filtering the list.
		RequestParamsNearAll rna = new RequestParamsNearAll();
		initRequestBean(app, rna);
		rna.setFunCode(FUNC_NEARALLMER);
		rna.setTypeId(typeId);
		rna.setDistrictId(districtId);
		rna.setPageNo(pageNo);
		rna.setPageSize(pageSize);
		rna.setKeyWord(keyWord);
		return rna;
	}

	// 生活服务
	public static RequestParamsLifeService getLifeService(BaseApplaction app,
			EncryptManager encrypt, String districtId, String typeId,
			String pageNo, String pageSize) {
		// Life-service request by district and type, with string page number and page size.
		RequestParamsLifeService rls = new RequestParamsLifeService();
		initRequestBean(app, rls);
		rls.setFunCode(FUNC_GETLIFESERVICE);
		rls.setDistrictId(districtId);
		rls.setTypeId(typeId);
		rls.setPageNo(pageNo);
		rls.setPageSize(pageSize);
		return rls;
	}
}
