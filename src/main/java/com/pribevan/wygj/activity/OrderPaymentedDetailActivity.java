/*
 * Shows the details of one paid order and lets the user open its itemised bill. initWidgetAciotns
 * takes the order id from the launching Intent and calls toReqNet, which gets an EncryptManager
 * from the app, signs a request over a fixed field list and sends it through OrderDetailHandler.
 * On success the handler checks the response signature, decrypts the amount and card number, and
 * passes the result to setView. encryptManager is shared: toReqNet creates it, the success
 * callback uses it to verify and decrypt, then drops it.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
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
 * 订单详情页面
 */
public class OrderPaymentedDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private String TAG = "OrderDetailActivity";
	
	private ImageView more_iv;
	private LinearLayout action_bar_left;
	private TextView action_bar_title,pay_status,house_detail,payment_date_tv,pay_amount,payment_bank_tv,payment_weihao_tv,payment_cardtype_tv;
	/**
	 * Order id from the launching Intent; it is sent in the detail request and passed on to
	 * PayDetailActivity by the more icon.
	 */
	private String orderId;
	
	/**
	 * Set up in toReqNet and read by the success callback, so a response can only be verified
	 * after toReqNet has initialised it.
	 */
	private EncryptManager encryptManager;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		orderId=getIntent().getStringExtra("orderId");
		// The request starts before the views below are bound, so setView depends on the response
		// not being delivered until this method has returned.
		toReqNet();
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		more_iv=(ImageView) findViewById(R.id.more_iv);
		pay_status=(TextView) findViewById(R.id.pay_status);
		house_detail=(TextView) findViewById(R.id.house_detail);
		payment_date_tv=(TextView) findViewById(R.id.payment_date_tv);
		pay_amount=(TextView) findViewById(R.id.pay_amount);
		payment_bank_tv=(TextView) findViewById(R.id.payment_bank_tv);
		payment_weihao_tv=(TextView) findViewById(R.id.payment_weihao_tv);
		payment_cardtype_tv=(TextView) findViewById(R.id.payment_cardtype_tv);
		action_bar_title.setText("已支付");
		setOnClickListener();
	
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Each callback hides the loading dialog that onHttpStart showed.
	 */
	private HttpsHandler OrderDetailHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// msg.obj is shown as the error text.
			Toast.makeText(OrderPaymentedDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String result = null;
			if (msg.obj != null) {
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams responesParams = gson
					.fromJson(result, BaseResponseParams.class);
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
		
		ResponseParamsMyOrdersDetail response;
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson=new Gson();
			response=gson.fromJson(msg.obj.toString(), ResponseParamsMyOrdersDetail.class);
			// The response signature list is split on commas into field names; m_names supplies
			// the value for each name, and verifyMobRequestSign uses both.
			String[] s_str=SignUtil.respsign_4004.split(",");
			Map<String, String> m_names = new HashMap<String, String>();
			m_names.put("seq", response.getSeq());
			m_names.put("funCode", response.getFunCode());
			m_names.put("retCode", response.getRetCode());
			m_names.put("sign", response.getSign());
			m_names.put("orderId", response.getOrderId());
			m_names.put("state", response.getState());
			m_names.put("orderAmt", response.getOrderAmt());
			m_names.put("orderDate", response.getOrderDate());
			// The amount and card number go into the map still encrypted, because they are checked
			// as they were received.
			m_names.put("cardNo", response.getCardNo());
			boolean verify=false;
			try {
				verify = encryptManager.verifyMobRequestSign(s_str, m_names);
			} catch (Exception e) {
				e.printStackTrace();
				// A verification exception returns with no message to the user; the dialog is
				// already hidden.
				return;
			}
			if (!verify) {
				Toast.makeText(OrderPaymentedDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				//解密报文体内的数据
				response.setOrderAmt(encryptManager.getDecryptDES(response.getOrderAmt()));
				response.setCardNo(encryptManager.getDecryptDES(response.getCardNo()));
				
				setView(response);
				// Dropped after use, so toReqNet must run again before another response can be
				// verified.
				encryptManager = null;
			}
			
		}
	};
	
	/**
	 * Fills the views from a verified, decrypted response; the amount gets a currency suffix.
	 */
	protected void setView(ResponseParamsMyOrdersDetail response2) {//显示订单详情
		pay_status.setText(response2.getState());
		
		payment_date_tv.setText(response2.getOrderDate());
		pay_amount.setText(response2.getOrderAmt()+"元");
		payment_bank_tv.setText(response2.getBankName());
		payment_weihao_tv.setText(response2.getCardNo());
		payment_cardtype_tv.setText(response2.getCardType());
	}

	private void setOnClickListener(){
		more_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(OrderPaymentedDetailActivity.this, PayDetailActivity.class);
				// Passes only the order id; PayDetailActivity also reads phoneNum and feeType,
				// which are absent here.
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
	}
	public void toReqNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// If setup fails, a toast is shown and no request is sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 " + "Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyOrdersDeatil request = RequestParamesUtil.getMyOldersDeatl(app, encryptManager,orderId);
		request.setMobKey(encryptManager.getMobKey());
		// The request signature covers these seven fields, with mobKey set just above so it is
		// included.
		String[] s_str=SignUtil.resqsign_4004.split(",");
		Map<String, String> m_names = new HashMap<String, String>();
		m_names.put("seq", request.getSeq());
		m_names.put("funCode", request.getFunCode());
		m_names.put("IMEI", request.getIMEI());
		m_names.put("MAC", request.getMAC());
		m_names.put("IP", request.getIP());
		m_names.put("mobKey", request.getMobKey());
		m_names.put("orderId", request.getOrderId());
		String sign = null;
		try {
			// A signing failure is logged and the request is dropped, with no toast.
			sign = encryptManager.getMobResSign(s_str, m_names);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		// The signed request is sent as JSON; the handler receives the callbacks.
		String request_url = gson.toJson(request);
		
		OrderDetailHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
}
