/*
 * Shows the current user's order list. On setup it builds a signed request and sends it through an
 * HttpsHandler; a verified response fills a ListView whose rows open a detail screen chosen by
 * each order's state. toReqNet and the handler share encryptManager: toReqNet fetches and
 * initialises it and signs the request with it, and onHttpSuccess uses the same instance to verify
 * the response signature before clearing it. myOrderList is set only on success, and the item
 * click listener indexes into it, so rows exist to tap only after a response has populated the
 * adapter.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyOrders;
import com.pribevan.wygj.dao.ResponseParamsMyOrders;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyOrder;
import com.pribevan.wygj.ui.adapter.MyOrderAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private EncryptManager encryptManager;
	private ListView my_order_list;
	private MyOrderAdapter orderAdapter;
	/**
	 * Orders from the last verified response. The item click listener reads the tapped order's id
	 * and state from this list by position, so it must stay the same list the adapter was built
	 * with.
	 */
	private List<MyOrder> myOrderList;
	private String TAG = "MyOrderActivity";

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_order);
	}

	@Override
	protected void initWidgetAciotns() {

		
		// Starts the request before the views are looked up; the result is delivered through the
		// myOrderHandler callbacks, which set the adapter on my_order_list.
		toReqNet();

		my_order_list = (ListView) findViewById(R.id.my_order_list);

		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的订单");

		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent listIntent = new Intent();
				// Every branch below sends the tapped order's id, under the orderId key, to
				// whichever detail screen is chosen.
				listIntent.putExtra("orderId", myOrderList.get(position)
						.getOrderId());

				// Detach the listener while navigating to avoid repeated clicks
				my_order_list.setOnItemClickListener(null);
				// The order's state text is compared with four string resources. A state equal to
				// the pay_expired text, for example, opens OrderPaymentExpriedDetailActivity, and
				// a state matching none of them starts nothing.
				if (TextUtils.equals(getBaseContext().getString(
						R.string.pay_payment), myOrderList.get(position).getState())) {

					listIntent.setClass(MyOrderActivity.this,
							OrderPaymentedDetailActivity.class);
					startActivity(listIntent);

				} else if (TextUtils.equals(getBaseContext().getString(
						R.string.pay_expired), myOrderList.get(position).getState())) {

					listIntent.setClass(MyOrderActivity.this,
							OrderPaymentExpriedDetailActivity.class);
					startActivity(listIntent);

				} else if (TextUtils.equals(getBaseContext().getString(
						R.string.pay_no_payment), myOrderList.get(position).getState())) {

					listIntent.setClass(MyOrderActivity.this,
							OrderNoPaymentedDetailActivity.class);
					startActivity(listIntent);
				} else if (TextUtils.equals(getBaseContext().getString(
						R.string.pay_payment_failed), myOrderList.get(position).getState())) {
					listIntent.setClass(MyOrderActivity.this,
							OrderPaymentFailedDetailActivity.class);
					startActivity(listIntent);
				}

				// Inside this anonymous class, this is the listener itself, so it is re-attached
				// after navigation and later taps work again.
				my_order_list.setOnItemClickListener(this);

			}
		});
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

	public void toReqNet() {
		// A fresh EncryptManager is taken from the app on every call, because onHttpSuccess clears
		// the field after verifying a response.
		encryptManager = app.getAdapter(EncryptManager.class);
		// 初始化加密管理者
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			// Without an initialised manager no request is built or sent; the user sees the
			// encrypt error toast instead.
			return;
		}

		RequestParamsMyOrders request = RequestParamesUtil.getMyOlders( app,
				encryptManager);

		// The mobKey must be set before the map is filled, since its value is one of the signed
		// entries.
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated names in SignUtil.resqsign_4003 are split into the list passed,
		// together with the map, to getMobResSign, which produces the request's sign value.
		String[] params = SignUtil.resqsign_4003.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("userId", request.getUserId());
		map.put("districtId", request.getDistrictId());
		// If signing throws, the method returns without sending anything and the user gets no
		// message.
		try {
			request.setSign(encryptManager.getMobResSign(params, map));

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		// The whole request object, sign included, is serialised to JSON and handed to
		// getHttpsResponse along with the endpoint base.
		String request_url = gson.toJson(request);

		myOrderHandler.getHttpsResponse(this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);

	}

	/**
	 * Handler for the orders request. Every callback except onHttpStart hides the loading dialog
	 * that onHttpStart shows.
	 */
	private HttpsHandler myOrderHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String msgStr = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams response = new Gson().fromJson(msgStr,
					BaseResponseParams.class);
			
			
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			
			ResponseParamsMyOrders response = new Gson().fromJson(
					msg.obj.toString(), ResponseParamsMyOrders.class);
			// The response is checked against the names in SignUtil.respsign_4003 using four
			// fields, including the server's sign. A thrown exception ends the callback with no
			// list update and no message, while a false result shows a toast.
			String[] params = SignUtil.respsign_4003.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean result = false;
			try {
				result = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!result) {
				Toast.makeText(MyOrderActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only a verified response replaces myOrderList and the adapter, which keeps the click
			// handler's positions in step with the rows shown.
			myOrderList = response.getMyOrderList();

			orderAdapter = new MyOrderAdapter(MyOrderActivity.this, myOrderList);
			my_order_list.setAdapter(orderAdapter);

			// Clearing the manager here pairs with toReqNet, which obtains and initialises a new
			// one before each request.
			encryptManager = null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};
	
}
