/*
 * Loads one order whose payment failed and shows its state, amount, creation time and card number.
 * initWidgetAciotns reads orderId from the intent and calls toReqNet. toReqNet prepares the shared
 * encryptManager, signs a request and sends it through OrderDetailHandler. The success callback
 * checks the response signature with that same manager, then decrypts the amount and card number
 * and fills the views. The status image is set to the failed-payment drawable.
 */
package com.pribevan.wygj.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyOrdersDeatil;
import com.pribevan.wygj.dao.ResponseParamsMyOrdersDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付失败订单详情
 * 
 * 
 */

	public class OrderPaymentFailedDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "OrderDetailActivity";
	
	private LinearLayout action_bar_left;

	private TextView action_bar_title;
	// 非秘密数据加密管理类
	private EncryptManager encryptManager;
	private String orderId;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_failed);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initWidgetAciotns() {
		orderId = getIntent().getStringExtra("orderId");
		toReqNet();
		// 获取控件

		this.action_bar_left = (LinearLayout) this
				.findViewById(R.id.action_bar_left);

		this.action_bar_title = (TextView) this
				.findViewById(R.id.action_bar_title);

		this.action_bar_title.setText("支付失败");
	}
	
	/**
	 * Callbacks for the order-detail request. Each one that ends the request (error, failure,
	 * timeout, success) hides the loading dialog shown in onHttpStart.
	 */
	private HttpsHandler OrderDetailHandler = new HttpsHandler() {

		/** 开始 **/
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		/** 访问异常 **/
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(OrderPaymentFailedDetailActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		};

		/** 访问失败 **/

		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			final String res = (msg.obj != null ? msg.obj.toString() : null);
			BaseResponseParams responseparams = new Gson().fromJson(res,
					BaseResponseParams.class);

		}

		/** 会话超时 **/
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);

			hideLoadingDialog();

		};

		/**
		 * 访问成功
		 **/
		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			final String res = msg.obj.toString();
			ResponseParamsMyOrdersDetail response = new Gson().fromJson(res,
					ResponseParamsMyOrdersDetail.class);
			// The comma-separated name list splits, for example, "a,b" into {"a","b"} and names
			// the response fields the verifier checks. The map below supplies each field's value,
			// including the returned sign.
			String[] param = SignUtil.respsign_4004.split(",");
			boolean verifyResult = false;
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", response.getSeq());
			params.put("funCode", response.getFunCode());
			params.put("retCode", response.getRetCode());
			params.put("sign", response.getSign());
			params.put("orderId", response.getOrderId());
			params.put("state", response.getState());
			params.put("orderAmt", response.getOrderAmt());
			params.put("orderDate", response.getOrderDate());
			params.put("cardNo", response.getCardNo());
			
			try {
				verifyResult = encryptManager.verifyMobRequestSign(param, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// If the check fails, or the verifier throws just above, no view is filled; only a
			// failed check shows a toast.
			if (!verifyResult) {

				Toast.makeText(OrderPaymentFailedDetailActivity.this,
						"响应验签失败", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// The amount and card number are decrypted with the manager that signed the
				// request, while state and orderDate are shown as received. The amount gets 元
				// appended, so "30" shows as "30元".
				String orderAmt= encryptManager.getDecryptDES(response
						.getOrderAmt());
				String cardNo = encryptManager.getDecryptDES(response.getCardNo());
				((ImageView) findViewById(R.id.state_img)).setImageResource(R.drawable.pay_payment_failed);
				((TextView) findViewById(R.id.state_title_tv)).setText(response.getState());
				((TextView) findViewById(R.id.amount_tv)).setText(orderAmt + "元");
				((TextView) findViewById(R.id.create_time_tv)).setText(response.getOrderDate());
				((TextView) findViewById(R.id.payment_weihao_tv)).setText(cardNo);
				encryptManager = null;
			}
		}
	};

	/**
	 * The EncryptManager fetched from app is stored in the field, so the success callback can
	 * later verify and decrypt with it. If initEncrypt throws, a toast is shown and no request is
	 * sent.
	 */
	public void toReqNet() {
		// 获取非秘密数据加密管理类
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {

			if (Log.isLoggable(TAG, Log.DEBUG)) {

				Log.d(TAG, "加密管理者 Exception", e);

			}

			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();

			return;

		}

		RequestParamsMyOrdersDeatil requestParams = RequestParamesUtil
				.getMyOldersDeatl(app, encryptManager, orderId);
		// mobKey has to be set before the map is filled, because it is one of the signed fields.
		requestParams.setMobKey(encryptManager.getMobKey());
		String signData;
		String[] param = SignUtil.resqsign_4004.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		params.put("orderId", requestParams.getOrderId());
		
		try {
			// The signature covers the fields named in resqsign_4004, with values taken from
			// requestParams. Any exception ends the method with only a log entry and no request.
			signData = encryptManager.getMobResSign(param, params);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		requestParams.setSign(signData);

		Gson gson = new Gson();
		// The signed request object, sign included, is serialised to JSON and handed with the URL
		// to OrderDetailHandler, whose callbacks above receive the result.
		String reqjson = gson.toJson(requestParams);
		String url = "https://app.example//pptMobileFront/mobFrontBusiness.do?reqJson=";

		OrderDetailHandler.getHttpsResponse(
				OrderPaymentFailedDetailActivity.this, url, reqjson, false);
	}
	
}
