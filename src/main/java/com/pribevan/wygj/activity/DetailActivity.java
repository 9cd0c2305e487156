/*
 * Shows one notice passed in the intent as a serializable MyMsg, filling title, time and body
 * straight from it, then sends a signed detail request for the same message id. initData must run
 * before initWidgetAciotns, because the latter reads msg and calls toMsg, which uses districtId,
 * userId and mesId. The request is built by RequestParamesUtil, signed by EncryptManager over a
 * comma-separated field list from SignUtil, serialized with Gson and sent through msgHandler,
 * whose callbacks show and hide the loading dialog and check the response signature.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMsg;
import com.pribevan.wygj.dao.ResponseParamsMsg;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyMsg;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告详情activity
 */
public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String districtId;
	private String userId;
	private MyMsg msg;
	private List<MyMsg> mesList;
	private String mesId;
	private String type;
	private TextView publish_date;
	private TextView detail_title;
	private TextView detail_content;
	private String TAG = "DetailActivity";

	private EncryptManager encryptManager;
	@Override
	protected void initData() {
		// District and user ids come from the application's shared base bean and are read once,
		// when the screen starts.
		districtId = app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		// Requires the launching intent to carry a MyMsg under the key "msg"; if it is missing,
		// getMesId on the next line throws a NullPointerException.
		msg = (MyMsg) getIntent().getSerializableExtra("msg");
		mesId = msg.getMesId();
		// Fixed type code passed to RequestParamesUtil.getMsgDetail together with the ids above.
		type = "3";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("详情");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		detail_title = (TextView) findViewById(R.id.detail_title);
		publish_date = (TextView) findViewById(R.id.publish_date);
		detail_content = (TextView) findViewById(R.id.detail_content);
		// The screen shows the intent's copy of the notice at once; nothing in the response
		// handler writes to these views.
		detail_title.setText(msg.getMesTitle());
		publish_date.setText(msg.getMesTime());
		detail_content.setText(msg.getMesDetailed());
		setListener();
		// The request is sent only after all views are bound and filled.
		toMsg();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Each call fetches the EncryptManager from the application and re-initializes it. If that
	 * fails, a toast is shown and nothing is sent.
	 */
	public void toMsg(){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (final Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this,getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		//设置文档参数
		RequestParamsMsg request = RequestParamesUtil.getMsgDetail(app,encryptManager,districtId,userId,mesId,type);
		// mobKey must be set before the map is filled, because the map reads it back from the
		// request for signing.
		request.setMobKey(encryptManager.getMobKey());
		// resqsign_0012 is a comma-separated list of field names. That list and the map of values
		// are handed to getMobResSign, and the result becomes the request's sign.
		String[] params = SignUtil.resqsign_0012.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());//流水号
		map.put("funCode", request.getFunCode());//功能码
		map.put("IMEI", request.getIMEI());//IMEI
		map.put("MAC", request.getMAC());//MAC
		map.put("IP", request.getIP());//IP
		map.put("mobKey", request.getMobKey());//手机密钥
		map.put("districtId", request.getDistrictId());//小区ID
		map.put("userId", request.getUserId());//用户ID
		// If signing throws, the exception is logged and no request goes out.
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		/**请求参数map*/
		Gson gson = new Gson();
		// Serialized only after setSign, so the JSON carries the signature. It is then passed to
		// msgHandler with the base address, whose query ends in reqJson=.
		String request_url = gson.toJson(request);
		
		/**访问网络*/
		msgHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	
	/**
	 * 
	 *回调公告详情
	 */
	private HttpsHandler msgHandler = new HttpsHandler() {

		// Shows the dialog when the request starts; each of the other four callbacks hides it
		// again.
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// Shows msg.obj as text, so obj must be non-null here.
			Toast.makeText(DetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// A null obj gives a null string, and Gson's fromJson returns null for null input.
			String json = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams params = gson.fromJson(json, BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(DetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			/**解析json*/
			ResponseParamsMsg params = gson.fromJson(json, ResponseParamsMsg.class);
			
			// The response signature is checked over seq, funCode, retCode and sign, using the
			// name list in respsign_0012.
			String[] sign = SignUtil.respsign_0012.split(",");
			Map<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("seq", params.getSeq());
			responseMap.put("funCode", params.getFunCode());
			responseMap.put("retCode", params.getRetCode());
			responseMap.put("sign", params.getSign());
			// A verification exception is printed and the callback ends; the views keep showing
			// the intent's data.
			try {
				encryptManager.verifyMobRequestSign(sign, responseMap);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	};

}
