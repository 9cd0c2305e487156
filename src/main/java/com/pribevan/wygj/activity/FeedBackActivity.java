/*
 * Collects feedback text and, when it is not empty, sends it as a signed request, then closes the
 * screen at once. toReqNet builds the request through RequestParamesUtil and signs it with
 * EncryptManager over the field list in resqsign_0010. It then serializes the request with Gson
 * and passes it to feedBackHandler. The handler shows and hides the loading dialog and, on
 * success, checks the response signature before reporting the result in a toast.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsFeedBack;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView tv_feedback;
	/**
	 * Filled from tv_feedback at the start of every click, then read by toReqNet through
	 * RequestParamesUtil.getFeedBack.
	 */
	private String feedback;
	private Button commit_btn;
	private String TAG = "FeedBackActivity";
	private EncryptManager encryptManager;
	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("意见反馈");
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, before the switch, so toReqNet sees the current input, even though
		// the back button also triggers the read.
		feedback = tv_feedback.getText().toString();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.commit_btn:
			// Empty text only shows a toast, and the screen stays open.
			if(TextUtils.isEmpty(feedback)){
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			}else{
				toReqNet();
				// finish() runs right after the request is started, without waiting for the reply.
				// The callbacks still use FeedBackActivity.this for their toasts.
				finish();
			}
			break;

		default:
			break;
		}
		
	}
	public void toReqNet(){
		// The EncryptManager is fetched and re-initialized for each submission; on failure a toast
		// is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (final Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		//设置文档参数
		RequestParamsFeedBack request = RequestParamesUtil.getFeedBack(app,encryptManager,feedback);
		// mobKey must be set before the map reads it for signing.
		request.setMobKey(encryptManager.getMobKey());
		// The 0010 field list covers the feedback text and userId besides the common device
		// fields.
		String[] params = SignUtil.resqsign_0010.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());//流水号
		map.put("funCode", request.getFunCode());//功能码
		map.put("IMEI", request.getIMEI());//IMEI
		map.put("MAC", request.getMAC());//MAC
		map.put("IP", request.getIP());//IP
		map.put("mobKey", request.getMobKey());//手机密钥
		map.put("feedback",request.getFeedback());//反馈内容
		map.put("userId", request.getUserId());// 用户id
		// If signing throws, the exception is logged and no request is sent.
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		/**请求参数map*/
		Gson gson = new Gson();
		// Serialized after setSign, so the JSON carries the signature, then handed to
		// feedBackHandler with the base address.
		String request_url = gson.toJson(request);
		/**访问网络*/
		feedBackHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	

	/**
	 * 回调意见反馈结果
	 */
	private HttpsHandler feedBackHandler = new HttpsHandler() {

		// Shows the dialog when the request starts; each other callback hides it.
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// A null obj yields a null string, which Gson turns into a null result.
			String json = msg.obj != null ? msg.obj.toString() : null;
			/**解析json*/
			BaseResponseParams params = gson.fromJson(json, BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			/**解析json*/
			BaseResponseParams params = gson.fromJson(json, BaseResponseParams.class);
			// The response is verified over seq, funCode, retCode and sign, using the name list in
			// respsign_0010.
			String[] sign = SignUtil.respsign_0010.split(",");
			Map<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("seq", params.getSeq());
			responseMap.put("funCode", params.getFunCode());
			responseMap.put("retCode", params.getRetCode());
			responseMap.put("sign", params.getSign());
			// The success toast appears only when verification returns true. An exception returns
			// with no toast; a false result shows the signature failure toast.
			boolean signInfo = false;
			try {
				signInfo = encryptManager.verifyMobRequestSign(sign, responseMap);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			if (!signInfo) {
				Toast.makeText(FeedBackActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}else{
				Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				// The encryptManager reference is cleared only on a verified response.
				encryptManager = null;
			}
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// A session timeout shows msg.obj as text, so obj must be non-null.
			Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
}
