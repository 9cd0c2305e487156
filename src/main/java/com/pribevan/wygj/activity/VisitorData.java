/*
 * Looks up one visit by the id passed in the launching Intent and shows its details in eight text
 * views. initWidgetAciotns reads the id and calls toReqNet, which initialises encryptManager,
 * signs the request and sends it through communityHandler. The handler's callbacks show and hide
 * the loading dialog. On success they check the response signature with the same encryptManager
 * before initMyView fills the views, so encryptManager must stay set until a reply has been
 * verified.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsVistorData;
import com.pribevan.wygj.dao.ResponseParamsVisitorData;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class VisitorData extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "VisitorData";
	private TextView visitor_tv1;
	private TextView visitor_tv2;
	private TextView visitor_tv3;
	private TextView visitor_tv4;
	private TextView visitor_tv5;
	private TextView visitor_tv6;
	private TextView visitor_tv7;
	private TextView visitor_tv8;
	/**
	 * Set in toReqNet and read in onHttpSuccess to verify the reply; cleared only after a reply
	 * passes verification.
	 */
	private EncryptManager encryptManager;
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_visitor_data);
		// initMyView fills these views from the response: tv4 gets the sex label and each of the
		// others gets one response field.
		visitor_tv1=(TextView) findViewById(R.id.visitor_tv1);
		visitor_tv2=(TextView) findViewById(R.id.visitor_tv2);
		visitor_tv3=(TextView) findViewById(R.id.visitor_tv3);
		visitor_tv4=(TextView) findViewById(R.id.visitor_tv4);
		visitor_tv5=(TextView) findViewById(R.id.visitor_tv5);
		visitor_tv6=(TextView) findViewById(R.id.visitor_tv6);
		visitor_tv7=(TextView) findViewById(R.id.visitor_tv7);
		visitor_tv8=(TextView) findViewById(R.id.visitor_tv8);
	}

	@Override
	protected void initWidgetAciotns() {
		Intent intent = getIntent();
		// Precondition: the Intent must carry a bundle extra under "Zxing_bundle" holding the
		// visit id as "result", or getString throws before any request is sent.
		Bundle bundle = intent.getBundleExtra("Zxing_bundle");
		String visitId = bundle.getString("result");
		toReqNet(visitId);
	}

	@Override
	public void onClick(View v) {
	}

	// 获取来访人信息请求处理器实例化
	private HttpsHandler communityHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(VisitorData.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String responseStr = null;
			if (msg.obj != null)
				responseStr = msg.obj.toString();
			Gson gson = new Gson();
			// A failure body is parsed only as BaseResponseParams, and its retMsg is what the user
			// sees.
			BaseResponseParams failure_bean = gson.fromJson(responseStr,
					BaseResponseParams.class);
			Toast.makeText(VisitorData.this, failure_bean.getRetMsg(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsVisitorData vistor_data = gson.fromJson(
					msg.obj.toString(), ResponseParamsVisitorData.class);
			// The response field names come from a comma-separated list, so "a,b" becomes
			// {"a","b"}; the map below supplies values for seq, funCode, retCode and sign only.
			String[] array_parmas = SignUtil.respsign_1008.split(",");
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("seq", vistor_data.getSeq());
			maps.put("funCode", vistor_data.getFunCode());
			maps.put("retCode", vistor_data.getRetCode());
			maps.put("sign", vistor_data.getSign());
			boolean verifyMobRequestSign;
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(
						array_parmas, maps);
			} catch (Exception e) {
				// If verification itself throws, the reply is dropped silently: the dialog is
				// already hidden and no view is filled.
				e.printStackTrace();
				return;
			}
			if (!verifyMobRequestSign) {
				Toast.makeText(VisitorData.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			} else {
				initMyView(vistor_data);
				// Cleared only on this verified path, so a later request must run toReqNet again
				// to set it.
				encryptManager=null;
			}
		}

	};

	/**
	 * 访问扫描结果的net请求
	 *@param visitId
	 */
	public void toReqNet(String visitId) {
		// Each request fetches the EncryptManager from the application and re-runs initEncrypt; if
		// that throws, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(VisitorData.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsVistorData request_device = RequestParamesUtil
				.getVisitorData(app, encryptManager,visitId);
		request_device.setMobKey(encryptManager.getMobKey());
		

		// Request signing uses its own field list (resqsign_1008), separate from the respsign_1008
		// list checked in onHttpSuccess. The map holds the eight request values, mobKey included,
		// which is why setMobKey runs first.
		String[] array_parmas = SignUtil.resqsign_1008.split(",");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("seq", request_device.getSeq());
		maps.put("funCode", request_device.getFunCode());
		maps.put("IMEI", request_device.getIMEI());
		maps.put("MAC", request_device.getMAC());
		maps.put("IP", request_device.getIP());
		maps.put("mobKey", request_device.getMobKey());
		maps.put("visitId", request_device.getVisitId());
		maps.put("phoneNum", request_device.getPhoneNum());
		try {
			request_device.setSign(encryptManager.getMobResSign(array_parmas,
					maps));
		} catch (Exception e1) {
			// A signing error stops here with only a log line, so the user sees no message and no
			// request goes out.
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;
		}
		Gson gson = new Gson();
		// The serialised request includes the sign stored above, and it is passed with the base
		// address to getHttpsResponse.
		String request_url = gson.toJson(request_device);
		communityHandler.getHttpsResponse(VisitorData.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	protected void initMyView(ResponseParamsVisitorData vistor_data) {
		visitor_tv1.setText(vistor_data.getRoomInfo());
		visitor_tv2.setText(vistor_data.getVisitor());
		visitor_tv3.setText(vistor_data.getVisitorName());
		// Only a value equal to the R.string.man text shows "男"; any other value, null included,
		// shows "女", because equals is called on the resource string.
		if (getResources().getString(R.string.man).equals(vistor_data.getSex())) {
			visitor_tv4.setText("男");
		} else {
			visitor_tv4.setText("女");
		}
		visitor_tv5.setText(vistor_data.getVisitorNum());
		visitor_tv6.setText(vistor_data.getRegTime());
		visitor_tv7.setText(vistor_data.getUserName());
		visitor_tv8.setText(vistor_data.getPhoneNum());
	}
	
}
