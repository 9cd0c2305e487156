/*
 * Loads the current district's unpaid fees from the server, shows up to three amounts, and turns
 * taps into either a detail screen for one fee or a single order for all of them.
 * initWidgetAciotns binds the views and fires getBillInfo. billHandler checks the reply's
 * signature and stores the list in feeList, which onClick reads by position 0, 1 and 2. The
 * pay-all path sums the amounts into totalAmt, and toGetOrderIdNet sends that sum as orderAmt.
 * orderHandler checks that reply, decrypts the amount and starts PaymentActivity. Both requests
 * run the same steps in order: initEncrypt, build the parameters, set mobKey, sign, serialize with
 * Gson, send.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsOrderId;
import com.pribevan.wygj.dao.RequestParamsPptBill;
import com.pribevan.wygj.dao.ResponseParamsOrderId;
import com.pribevan.wygj.dao.ResponsePramsPptBill;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.PptBillModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业账单
 * 
 * Shows the unpaid property, parking and service fee totals for the current
 * district and opens the detail screen for each one.
 */
public class PropertybillActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private String TAG = "PropertybillActivity";
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private RelativeLayout rl_property_item, rl_pptserver_item, rl_pptcard_item;
	private TextView tv_property_money, tv_car_money, tv_service_money;
	private Button payall_bt, see_bt;
	/**
	 * orderAmt is overwritten in toGetOrderIdNet with the text form of totalAmt; the order reply's
	 * amount is kept in a separate local.
	 */
	private String districtId, phoneNum, userId, orderAmt;
	/**
	 * Sum of every feeMoney that has a feeId. It is reset and rebuilt on each pay-all tap, then
	 * read by toGetOrderIdNet.
	 */
	private double totalAmt = 0;
	/**
	 * Stays null until a verified bill reply arrives, so taps on the rows or the pay-all button
	 * before then do nothing. Position 0 feeds the property row, 1 the parking row and 2 the
	 * service row.
	 */
	private List<PptBillModel> feeList;
	private EncryptManager encryptManager;
	/**
	 * Holds the entry picked by the last row tap; it is only read inside onClick.
	 */
	private PptBillModel model;

	@Override
	protected void initData() {
		// Read once here and used by getBillInfo; toGetOrderIdNet reads the district again itself.
		districtId = app.getBaseBean().getXqId();// 获取当前小区Id
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pptbill);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("物业账单");
		rl_property_item = (RelativeLayout) findViewById(R.id.rl_property_item);
		rl_pptserver_item = (RelativeLayout) findViewById(R.id.rl_pptserver_item);
		rl_pptcard_item = (RelativeLayout) findViewById(R.id.rl_pptcard_item);
		tv_property_money = (TextView) findViewById(R.id.tv_property_money);
		tv_car_money = (TextView) findViewById(R.id.tv_car_money);
		tv_service_money = (TextView) findViewById(R.id.tv_service_money);
		payall_bt = (Button) findViewById(R.id.payall_bt);

		rl_property_item.setOnClickListener(this);
		payall_bt.setOnClickListener(this);
		rl_pptserver_item.setOnClickListener(this);
		rl_pptcard_item.setOnClickListener(this);
		// Runs after the TextViews are bound, because billHandler's success callback writes the
		// amounts into them.
		getBillInfo();
	}

	@Override
	public void onClick(View v) {
		// Only the three row cases use this intent; the back and pay-all cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		// Each row checks that the list is long enough for its index. A shorter list makes the tap
		// do nothing, with no toast, while an entry with an empty feeId gets the toast.
		case R.id.rl_property_item:// 物业费
											// 有未缴费用，跳转详细账单；没有未缴费用，应Toast提示用户
			if (feeList != null && feeList.size() > 0) {
				model = feeList.get(0);
				if (StringUtil.isEmpty(model.getFeeId())) {
					Toast.makeText(PropertybillActivity.this,
							"您在当前小区物业费没有未缴费账单", Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(PropertybillActivity.this,
							PropertyMoneyActivity.class);
					// The whole PptBillModel travels as an extra, so it must be Serializable or
					// Parcelable for this putExtra overload to apply.
					intent.putExtra("model", model);
					startActivity(intent);
				}
			}
			break;
		// The parking row uses index 1, even though it is registered last among the rows.
		case R.id.rl_pptcard_item:// 车位费
											// 有未缴费用，跳转详细账单；没有未缴费用，应Toast提示用户
			if (feeList != null && feeList.size() > 1) {
				model = feeList.get(1);
				if (StringUtil.isEmpty(model.getFeeId())) {
					Toast.makeText(PropertybillActivity.this,
							"您在当前小区车位费没有未缴费账单", Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(PropertybillActivity.this,
							PropertyMoneyActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);
				}
			}
			break;
		// The service row uses index 2, the last position the bill reply fills on screen.
		case R.id.rl_pptserver_item:// 物业服务费
												// 有未缴费用，跳转详细账单；没有未缴费用，应Toast提示用户
			if (feeList != null && feeList.size() > 2) {
				model = feeList.get(2);
				if (StringUtil.isEmpty(model.getFeeId())) {
					Toast.makeText(PropertybillActivity.this,
							"您在当前小区服务费没有未缴费账单", Toast.LENGTH_SHORT).show();
				} else {
					intent.setClass(PropertybillActivity.this,
							PropertyMoneyActivity.class);
					intent.putExtra("model", model);
					startActivity(intent);

				}
			}
			break;
		case R.id.payall_bt:// 一键缴纳：所有未缴账单生成一个订单，orderHandler 打开支付
			StringBuffer feeIds = new StringBuffer();
			// Reset so that a second tap does not add onto the sum from the previous tap.
			totalAmt = 0;
			if (feeList != null && feeList.size() > 0) {
				for (PptBillModel fee : feeList) {
					if (!StringUtil.isEmpty(fee.getFeeId())) {
						// Because each id string already ends with its separator, plain appending
						// joins them; for example "a|" and "b|c|" give "a|b|c|".
						feeIds.append(fee.getFeeId());// 每项已是 "id|id|"
						// Amounts are summed as doubles. For example, 100 and 50 make 150.0, which
						// toGetOrderIdNet sends as "150.0".
						totalAmt += Double.parseDouble(fee.getFeeMoney());
					}
				}
			}
			// The string is empty when feeList is null or empty, or when no entry has a feeId, so
			// no order is requested.
			if (StringUtil.isEmpty(feeIds.toString())) {
				Toast.makeText(PropertybillActivity.this, "暂无未缴费信息",
						Toast.LENGTH_SHORT).show();
			} else {
				// The joined id string becomes the order request's feeId argument.
				toGetOrderIdNet(feeIds.toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化设置物业账单网络请求
	 */

	public void getBillInfo() {
		// Sends the bill query. The phone number is read on every call, while
		// districtId comes from initData.
		phoneNum = app.getBaseBean().getPhoneNum();

		// The encryptManager field is also used later by billHandler to check the reply, so it
		// must be set before the request goes out. If initEncrypt fails, a toast is shown and
		// nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PropertybillActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The returned request carries seq, funCode and the device fields that the signing map
		// reads below.
		RequestParamsPptBill request = RequestParamesUtil.getPptBill(app,
				encryptManager, districtId, phoneNum);
		// mobKey is set before the map is built because it is one of the values that get signed.
		request.setMobKey(encryptManager.getMobKey());
		// 设置请求签名参数
		String[] params = SignUtil.resqsign_1002.split(",");
		// The map is keyed by field name. The comma list from SignUtil picks which of these values
		// the signature covers, so a name added to that list needs a matching entry here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("districtId", request.getDistrictId());
		map.put("phoneNum", request.getPhoneNum());
		try {
			String signneter_res = encryptManager.getMobResSign(params, map);
			// The sign is stored on the request before Gson serializes it, so the signature goes
			// out in the JSON.
			request.setSign(signneter_res);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// If signing fails, the method returns before sending, so no loading dialog appears
			// and no toast is shown.
			return;
		}
		// JSON序列化对象
		Gson gson = new Gson();
		// The serialized request is passed separately from the base address and is appended after
		// reqJson= by the handler.
		String request_url = gson.toJson(request);
		// 发送请求
		billHandler.getHttpsResponse(PropertybillActivity.this,
				"https://zone.property-app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}

	/**
	 * The dialog shown in onHttpStart is hidden again in each of the other callbacks.
	 */
	private HttpsHandler billHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// msg.obj carries the text that is shown to the user.
			Toast.makeText(PropertybillActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		};

		@Override
		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// 解析对象
			BaseResponseParams response;
			Gson gson = new Gson();
			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			response = gson.fromJson(resultMsg, BaseResponseParams.class);
		};

		@Override
		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// 解析对象
			ResponsePramsPptBill response;
			Gson gson = new Gson();
			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			response = gson.fromJson(resultMsg, ResponsePramsPptBill.class);
			/**
			 * 业务块数据签名校验
			 */
			// 取出参与签名校验的参数名列表
			String[] params = SignUtil.respsign_1002.split(",");
			// 取出响应报文中的参数，用于签名校验
			Map<String, String> map = new HashMap<String, String>();
			// Only these four reply fields are fed to the check, using the names from the
			// respsign_1002 list.
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean verifyResult = false;
			try {
				// 进行签名校验
				verifyResult = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				// If the check throws, the method returns quietly: no toast, and feeList and the
				// amounts stay as they were.
				return;
			}
			if (!verifyResult) {
				Toast.makeText(PropertybillActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// feeList is replaced even when the new list is null or empty, which makes later row
			// taps do nothing.
			feeList = response.getFeeList();
			// A position the reply does not fill keeps whatever text its TextView already had.
			if (feeList != null && feeList.size() > 0) {
				tv_property_money
						.setText("未缴金额：" + feeList.get(0).getFeeMoney());// 物业费
				if (feeList.size() > 1) {
					tv_car_money.setText("未缴金额：" + feeList.get(1).getFeeMoney());// 车位费
				}
				if (feeList.size() > 2) {
					tv_service_money.setText("未缴金额："
							+ feeList.get(2).getFeeMoney());// 服务费
				}
			} else {
				Toast.makeText(PropertybillActivity.this, "暂无未缴费信息",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		};
	};

	/**
	 * 获取订单Id网络请求
	 */

	public void toGetOrderIdNet(String feeId) {
		// The district and user are read at call time, so a district changed since initData is
		// used here.
		districtId = app.getBaseBean().getXqId();// 获取当前小区Id
		userId = app.getBaseBean().getUserId();
		// The amount is sent as the string form of a double: the sum 一键缴纳 assigned.
		orderAmt = totalAmt + "";
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PropertybillActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The arguments go in this order: user, amount text, the fixed operType "4", the joined
		// fee ids, and the district.
		RequestParamsOrderId request = RequestParamesUtil.getOrderIdParams(
				app, encryptManager, userId, orderAmt, "4", feeId, districtId);
		request.setMobKey(encryptManager.getMobKey());
		// 设置请求签名参数
		String[] params = SignUtil.resqsign_2006.split(",");
		// Only the values put into this map reach the signer; the params list names which of them
		// it uses.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("userId", request.getUserId());
		map.put("orderAmt", request.getOrderAmt());
		map.put("operType", request.getOperType());
		try {
			String signneter_res = encryptManager.getMobResSign(params, map);
			request.setSign(signneter_res);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// A signing failure ends the request quietly, as in getBillInfo.
			return;
		}
		// JSON序列化对象
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// 发送请求
		orderHandler.getHttpsResponse(PropertybillActivity.this,
				"https://zone.property-app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * Follows the same callback pattern as billHandler, but a verified reply opens the payment
	 * screen instead of filling in amounts.
	 */
	private HttpsHandler orderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(android.os.Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(android.os.Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		};

		@Override
		public void onHttpFailure(android.os.Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// 解析对象
			BaseResponseParams response;
			Gson gson = new Gson();

			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			response = gson.fromJson(resultMsg, BaseResponseParams.class);
		};

		@Override
		public void onHttpSuccess(android.os.Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// 解析对象
			ResponseParamsOrderId response;
			Gson gson = new Gson();
			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			response = gson.fromJson(resultMsg, ResponseParamsOrderId.class);
			/**
			 * 业务块数据签名校验
			 */
			// 取出参与签名校验的参数名列表
			String[] params = SignUtil.respsign_2006.split(",");
			// 取出响应报文中的参数，用于签名校验
			Map<String, String> map = new HashMap<String, String>();
			// Besides the four common fields, the check also covers the order's id, user, amount
			// and time as they came in the reply.
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			map.put("orderId", response.getOrderId());
			map.put("userId", response.getUserId());
			map.put("orderAmt", response.getOrderAmt());
			map.put("orderTime", response.getOrderTime());
			boolean verifyResult = false;
			try {
				// 进行签名校验
				verifyResult = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verifyResult) {
				Toast.makeText(PropertybillActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The local orderAmt shadows the field, so PaymentActivity gets the server's decrypted
			// amount, not the sum computed on the device.
			String orderId = response.getOrderId();
			// The amount arrives DES-encrypted and is decrypted before being passed to
			// PaymentActivity under "orderMoney".
			String orderAmt = encryptManager.getDecryptDES(response
					.getOrderAmt());
			Intent intent = new Intent();
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderMoney", orderAmt);
			intent.setClass(PropertybillActivity.this, PaymentActivity.class);
			// This screen is not finished, so going back from payment returns to the bill list.
			startActivity(intent);
		}

		@Override
		public void onHttpSessionTimeOut(android.os.Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		};
	};

}
