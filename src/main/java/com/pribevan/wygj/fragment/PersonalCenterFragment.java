/*
 * Shows the user's personal center: nickname, decrypted phone number and message count, plus rows
 * that open other screens. refreshData makes the page visible and calls toPersonalCenterNet. That
 * method initialises an EncryptManager, builds and signs a request, and hands its JSON to
 * personalCenHandler. The handler's success callback checks the response signature with that same
 * manager before it fills the three text views, so the manager field must stay set between the
 * request and its reply. The action-bar icon turns the user id into a QR code shown in a dialog
 * beside the on-screen nickname and phone, unless the user is a visitor.
 */
package com.pribevan.wygj.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.AboutOurActivity;
import com.pribevan.wygj.activity.BaseInfoActivity;
import com.pribevan.wygj.activity.MyBillsActivity;
import com.pribevan.wygj.activity.MyComplaintActivity;
import com.pribevan.wygj.activity.MyMsgActivity;
import com.pribevan.wygj.activity.MyOrderActivity;
import com.pribevan.wygj.activity.MyServiceActivity;
import com.pribevan.wygj.activity.MyWorkOrderActivity;
import com.pribevan.wygj.activity.SystemSettingActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsPersonalCenter;
import com.pribevan.wygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.wygj.event.DialogEvent;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.widget.AlertDialogView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 类的描述：个人页面--Fragment
 */
public class PersonalCenterFragment extends BaseViewPagerFragment implements
		View.OnClickListener
{

	/**
	 * Tag tested with Log.isLoggable before the debug log in toPersonalCenterNet.
	 */
	private String TAG = "PersonalCenterFragment";
	// 声明解密对象
	private EncryptManager encryptManager;

	/**
	 * Made visible on every refreshData, just before the network request starts.
	 */
	private ScrollView all_sc;

	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private RelativeLayout action_bar_right_iv;

	private ImageView head_iv;
	private TextView nickname_tv;
	private TextView phonenum_tv;
	private TextView messagenum_tv;
	private LinearLayout my_bills_line;
	private LinearLayout my_order_line;
	private LinearLayout my_service_line;
	private LinearLayout my_complaint_line;
	private LinearLayout my_treasure_line;
	private LinearLayout my_assets_line;
	private LinearLayout my_friend_line;
	private LinearLayout system_setting_line;
	private LinearLayout about_our_line;
	// 个人信息
	private LinearLayout login_info_line;
	// 我的消息
	private LinearLayout msg_line;
	// userId
	private String userId;

	/**
	 * Page hook from BaseViewPagerFragment: each call shows the scroll view and starts a new
	 * fetch, so the text views only change when a later reply passes verification.
	 */
	@Override
	protected void refreshData()
	{
		all_sc.setVisibility(View.VISIBLE);
		toPersonalCenterNet();
	}

	@Override
	protected void initData()
	{
		app.getBaseBean().getPhoneNum();
		app.getBaseBean().getUserId();
		app.getBaseBean().getXqId();
		app.getBaseBean().getXqName();
	}

	/**
	 * Inflates the page, binds every view field, hides the left action-bar item and sets the right
	 * one to the QR-code drawable before wiring listeners.
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_personal_center,
				container, false);
		all_sc = (ScrollView) view.findViewById(R.id.all_sc);
		action_bar_title = (TextView) view.findViewById(R.id.action_bar_title);
		action_bar_left = (LinearLayout) view.findViewById(R.id.action_bar_left);
		action_bar_left.setVisibility(View.GONE);
		action_bar_right_iv = (RelativeLayout) view
				.findViewById(R.id.action_bar_right_iv);
		// This right action-bar item is the QR-code trigger handled in onClick.
		action_bar_right_iv.setBackgroundResource(R.drawable.ewcode);
		head_iv = (ImageView) view.findViewById(R.id.head_iv);
		nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
		phonenum_tv = (TextView) view.findViewById(R.id.phonenum_tv);
		messagenum_tv = (TextView) view.findViewById(R.id.messagenum_tv);
		my_bills_line = (LinearLayout) view.findViewById(R.id.my_bills_line);
		my_order_line = (LinearLayout) view.findViewById(R.id.my_order_line);
		login_info_line = (LinearLayout) view
				.findViewById(R.id.login_info_line);
		my_service_line = (LinearLayout) view
				.findViewById(R.id.my_service_line);
		my_complaint_line = (LinearLayout) view
				.findViewById(R.id.my_complaint_line);
		my_treasure_line = (LinearLayout) view
				.findViewById(R.id.my_treasure_line);
		my_assets_line = (LinearLayout) view.findViewById(R.id.my_assets_line);
		my_friend_line = (LinearLayout) view.findViewById(R.id.my_friend_line);
		system_setting_line = (LinearLayout) view
				.findViewById(R.id.system_setting_line);
		about_our_line = (LinearLayout) view.findViewById(R.id.about_our_line);
		msg_line = (LinearLayout) view.findViewById(R.id.msg_line);
		// Must follow all the findViewById calls above, because setListener dereferences each
		// bound field.
		setListener();
		action_bar_title.setText("个人中心");
		// Cached once when the view is built and sent by toPersonalCenterNet; the QR path reads
		// the id from the base bean again at click time.
		userId = app.getBaseBean().getUserId();
		return view;
	}

	@Override
	protected void initWidgetActions()
	{

	}

	private void setListener()
	{
		action_bar_right_iv.setOnClickListener(this);
		my_bills_line.setOnClickListener(this);
		my_order_line.setOnClickListener(this);
		my_service_line.setOnClickListener(this);
		my_complaint_line.setOnClickListener(this);
		my_treasure_line.setOnClickListener(this);
		my_assets_line.setOnClickListener(this);
		my_friend_line.setOnClickListener(this);
		system_setting_line.setOnClickListener(this);
		about_our_line.setOnClickListener(this);
		login_info_line.setOnClickListener(this);
		msg_line.setOnClickListener(this);
	}

	/**
	 * One Intent is built per click and used only by the branch that matches the view id; ids not
	 * listed fall through and do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		Intent inte = new Intent();
		switch (v.getId())
		{
		case R.id.action_bar_right_iv:
			// isVisitor both tests the state and, for a visitor, shows the login dialog itself, so
			// visitors get that prompt instead of a QR code.
			if (!isVisitor())
			{
				// 生成二维码
				initBitmap(app.getBaseBean().getUserId());
			}
			break;
		case R.id.my_bills_line:
			// 我的账单
			inte.setClass(mContext, MyBillsActivity.class);
			startActivity(inte);
			break;
		case R.id.my_order_line:
			// 我的订单
			inte.setClass(mContext, MyOrderActivity.class);
			startActivity(inte);
			break;
		case R.id.my_service_line:
			// 我的服务
			inte.setClass(mContext, MyServiceActivity.class);
			startActivity(inte);
			break;
		case R.id.my_complaint_line:
			// 我的投诉
			inte.setClass(mContext, MyComplaintActivity.class);
			startActivity(inte);
			break;
		case R.id.my_treasure_line:
			// 进入我的工单页面，类型1
			inte.setClass(mContext, MyWorkOrderActivity.class);
			// MyWorkOrderActivity opens from two rows; only this string extra differs, "1" here
			// and "2" for my_assets_line.
			inte.putExtra("myOrder_type", "1");
			startActivity(inte);
			break;
		case R.id.my_assets_line:
			// 进入我的工单页面，类型2
			inte.setClass(mContext, MyWorkOrderActivity.class);
			inte.putExtra("myOrder_type", "2");
			startActivity(inte);
			break;
		case R.id.my_friend_line:
			// 敬请期待
			Toast.makeText(mContext, "敬请期待",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.system_setting_line:
			// 系统设置
			inte.setClass(mContext, SystemSettingActivity.class);
			startActivity(inte);
			break;
		case R.id.about_our_line:
			// 关于我们
			inte.setClass(mContext, AboutOurActivity.class);
			startActivity(inte);
			break;
		case R.id.login_info_line:
			// 基本信息
			inte.setClass(mContext, BaseInfoActivity.class);
			startActivity(inte);
			break;
		case R.id.msg_line:
			// 我的消息
			inte.setClass(mContext, MyMsgActivity.class);
			startActivity(inte);
			break;
		}
	}

	/**
	 * Reply callbacks for the personal-center request: onHttpStart shows the loading dialog and
	 * every other callback hides it.
	 */
	private HttpsHandler personalCenHandler = new HttpsHandler()
	{
		@Override
		public void onHttpStart(Message msg)
		{
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg)
		{
			super.onHttpError(msg);
			hideLoadingDialog();
			// The toast text is msg.obj's string form, shown as received.
			Toast.makeText(mContext, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		// Hides the loading dialog and parses the body, when present, into BaseResponseParams; the
		// views stay unchanged.
		@SuppressWarnings("unused")
		@Override
		public void onHttpFailure(Message msg)
		{
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String result = null;
			// 返回以JSON格式保存的字符串
			if (msg.obj != null)
			{
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams mBaseResponseParams = gson.fromJson(result,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg)
		{
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		// Parses the reply, verifies its signature, and only on a true result decrypts the phone
		// and fills the nickname, phone and message-count views.
		@Override
		public void onHttpSuccess(Message msg)
		{
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsPersonalCenter ResBusGson = gson.fromJson(
					msg.obj.toString(), ResponseParamsPersonalCenter.class);
			// 5 解析服务器返回的数据
			String[] respsign = SignUtil.respsign_0009.split(",");
			// 5.1本地验签
			boolean signResult;
			// Six values go into the check: seq, funCode, retCode, sign, phoneNum and messageNum,
			// with phoneNum still in its encrypted form.
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", ResBusGson.getSeq());
			map.put("funCode", ResBusGson.getFunCode());
			map.put("retCode", ResBusGson.getRetCode());
			map.put("sign", ResBusGson.getSign());
			map.put("phoneNum", ResBusGson.getPhoneNum());
			map.put("messageNum", ResBusGson.getMessageNum());
			try
			{
				// Uses the manager initialised by toPersonalCenterNet for this request; the reply
				// cannot be checked without it.
				signResult = encryptManager.verifyMobRequestSign(respsign, map);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A thrown verification error ends the callback silently, with no toast and no
				// view update.
				return;
			}
			if (!signResult)
			{
				Toast.makeText(mContext, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				// 获取成功 显示数据
				// 显示解密后的手机号
				String phoneNumStr = encryptManager.getDecryptDES(ResBusGson
						.getPhoneNum());
				phonenum_tv.setText(phoneNumStr);
				// 显示昵称
				String nickName = ResBusGson.getNickName();
				nickname_tv.setText(nickName);
				// 显示消息条数
				String messageNum = ResBusGson.getMessageNum();
				messagenum_tv.setText(messageNum);
				// Cleared once the views are filled; the next toPersonalCenterNet fetches and
				// initialises the manager from app before building a request.
				encryptManager = null;
			}
		}
	};

	/**
	 * 查询个人中心数据
	 */
	public void toPersonalCenterNet()
	{
		// 初始化加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		// initEncrypt must succeed first, because RequestParamesUtil and getMobKey both use this
		// manager; on failure a toast is shown and nothing is sent.
		try
		{
			encryptManager.initEncrypt();
		}
		catch (Exception e)
		{
			if (Log.isLoggable(TAG, Log.DEBUG))
			{
				Log.d(TAG, "加密管理者Exceptiong", e);
			}
			Toast.makeText(mContext,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 请求JSON的POJO
		ResqusetParamsPersonalCenter mResqusetParamsPersonalCenter = RequestParamesUtil
				.getPersonalCenter(app, encryptManager, userId);
		// 2 加密
		mResqusetParamsPersonalCenter.setMobKey(encryptManager.getMobKey());
		// 3接口名
		String[] reqsign = SignUtil.resqsign_0009.split(",");
		// 3.1 客户端进行签名
		String reqsigndata;
		// Built after setMobKey, so the signed mobKey matches the one sent; signed fields are seq,
		// funCode, IMEI, MAC, IP, mobKey, userId and districtId.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("seq", mResqusetParamsPersonalCenter.getSeq());
		mMap.put("funCode", mResqusetParamsPersonalCenter.getFunCode());
		mMap.put("IMEI", mResqusetParamsPersonalCenter.getIMEI());
		mMap.put("MAC", mResqusetParamsPersonalCenter.getMAC());
		mMap.put("IP", mResqusetParamsPersonalCenter.getIP());
		mMap.put("mobKey", mResqusetParamsPersonalCenter.getMobKey());
		mMap.put("userId", mResqusetParamsPersonalCenter.getUserId());
		mMap.put("districtId", mResqusetParamsPersonalCenter.getDistrictId());
		try
		{
			// Signs over the names listed in SignUtil.resqsign_0009 and stores the sign on the
			// request before serialisation, so it travels in the JSON; a thrown error abandons the
			// request after logging.
			reqsigndata = encryptManager.getMobResSign(reqsign, mMap);
			mResqusetParamsPersonalCenter.setSign(reqsigndata);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;

		}
		// 4 将JSON数据转成字符串
		Gson gson = new Gson();
		// The request object, sign included, becomes the JSON string handed to personalCenHandler,
		// whose callbacks above handle the reply.
		String request_url = gson.toJson(mResqusetParamsPersonalCenter);
		// 获取参数
		personalCenHandler
				.getHttpsResponse(
						mContext,
						"https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url,
						false);
	}

	// 二维码图片
	private Bitmap codeBit = null;

	/**
	 * 生成二维码并弹框显示
	 */
	private void initBitmap(String text)
	{
		// 生成二维码
		String contentString = text;
		try
		{
			// Only non-blank text is encoded; null or blank text gives an error toast here.
			if (contentString != null && contentString.trim().length() > 0)
			{
				codeBit = EncodingHandler.createQRCode(contentString, 224);
			}
			else
			{
				Toast.makeText(getActivity(), "合成错误", Toast.LENGTH_SHORT).show();
			}
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}

		// With no bitmap at this point, an error toast is shown and no dialog opens.
		if (codeBit == null)
		{
			Toast.makeText(getActivity(), "合成错误", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Matrix matrix = new Matrix();
			// Scales both sides by 1.5, so a 224 by 224 bitmap becomes 336 by 336; the scaled copy
			// replaces codeBit and the filter flag smooths the enlarged pixels.
			matrix.postScale(1.5f, 1.5f); /* 长和宽放大缩小的比例 */
			codeBit = Bitmap.createBitmap(codeBit, 0, 0, codeBit.getWidth(),
					codeBit.getHeight(), matrix, true);
			// 弹框样式
			View vv = LayoutInflater.from(getActivity()).inflate(
					R.layout.attention_wx_dialog, null);
			TextView nick_name_tv = (TextView) vv
					.findViewById(R.id.nick_name_tv);
			TextView phone_num_tv = (TextView) vv
					.findViewById(R.id.phone_num_tv);
			ImageView img = (ImageView) vv.findViewById(R.id.img);
			// The dialog copies the text currently on screen, so it shows whatever the last
			// verified reply wrote, or empty text if none has arrived.
			nick_name_tv.setText(nickname_tv.getText().toString().trim());
			phone_num_tv.setText(phonenum_tv.getText().toString().trim());
			img.setImageBitmap(codeBit);

			final AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.create();
			dialog.setView(vv);
			dialog.show();
			// Set after show; tapping outside the dialog closes it.
			dialog.setCanceledOnTouchOutside(true); // 使除触摸dialog之外的其他地方取消dialog

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * 游客访问，没有登录，弹框提示先登录
	 */
	public boolean isVisitor()
	{
		// Returns true, after showing a login prompt whose confirm button targets LoginActivity,
		// only when the base bean's xqState equals "4"; any other value, null included, returns
		// false with no dialog.
		boolean flag = false;
		String xqState=app.getBaseBean().getXqState();	
		// 4:游客
		if ("4".equals(xqState))
		{
			AlertDialogView view = new AlertDialogView(getActivity(),
					DialogEvent.state);
			view.show("温馨提示",
					"请先登录",
					"取消",
					"确定",
			LoginActivity.class);
			flag = true;
		}
		return flag;
	}
}
