/*
 * Shows the property-fee bills for one fee type, lets the user tick bill rows and requests a
 * payment order for them. getDetailInfoNet reads model, so initData must run before
 * initWidgetAciotns, which binds views and sends the signed detail request. The verified reply is
 * flattened by initList into rows for PropertyAdapter. Selection lives in the adapter's static
 * isSelected map, indexed by row position, and getTotalFree turns it into totalAmt, num and
 * feeIdSp. The pay button sends those values as a signed order request, and a verified reply opens
 * PaymentActivity.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsOrderId;
import com.pribevan.wygj.dao.RequestParamsPptbillDetails;
import com.pribevan.wygj.dao.ResponseParamsOrderId;
import com.pribevan.wygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.BillsDetailModle;
import com.pribevan.wygj.model.PptBillDetailsOneModel;
import com.pribevan.wygj.model.PptBillDetailsTwoModel;
import com.pribevan.wygj.model.PptBillModel;
import com.pribevan.wygj.ui.adapter.PropertyAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.widget.CheckNotifyInterface;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyMoneyActivity extends BaseFragmentActivity implements
		View.OnClickListener,CheckNotifyInterface {

	private ListView lv;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private Button bt_sure_pay;
	private TextView total_money_ev;
	private TextView total_num_tv;
	private CheckBox cb_all_checkBox;
	private List<String> detailList;
	private List<PptBillDetailsTwoModel> dateList;
	private PptBillModel model;
	private List<PptBillDetailsOneModel> feeList;
	private EncryptManager encryptManager;
	private String districtId;
	private String phoneNum;
	private String userId;
	private String feeId;
	private String orderAmt;
	private String operType;
	private List<BillsDetailModle> adapterList;
	private int num;
	private PropertyAdapter myAdapter;
	/**
	 * Passed to the adapter as is; nothing in this activity adds to it.
	 */
	private List<Integer> indexList = new ArrayList<Integer>();
	/**
	 * Selected fee ids, each followed by "|", rebuilt by every getTotalFree call and sent as feeId
	 * when ordering.
	 */
	private StringBuffer feeIdSp = new StringBuffer();
	/**
	 * Sum of the selected rows' totalMoney; toGetOrderIdNet reads it, so it holds whatever the
	 * last getTotalFree call computed.
	 */
	private double totalAmt = 0.0;
	
	@Override
	protected void initData() {
		// Throws NullPointerException on the next line if the intent has no "model" extra;
		// operType is later sent as the order's operType and passed on to PaymentActivity.
		model=(PptBillModel) getIntent().getSerializableExtra("model");
		operType = model.getFeeType();
	}

	/**
	 * Flattens rooms into one row list: a header row per room, followed by one row per date entry,
	 * which carries its fee id, type, amount and detail list.
	 */
	protected void initList(List<PptBillDetailsOneModel> feeList) {
		// position of the current room's header row in adapterList
		int count = 0;
		adapterList = new ArrayList<BillsDetailModle>();
		for (int i = 0; i < feeList.size(); i ++) {
			BillsDetailModle firstModel = new BillsDetailModle();
			// Only header rows get setIndex; detail rows never call it.
			firstModel.setIndex(count);
			firstModel.setRoomMsg(feeList.get(i).getRoomMsg());
			adapterList.add(firstModel);
			List<PptBillDetailsTwoModel> dateList = feeList.get(i).getDateList();
			// A room without a date list takes a single row, so the next header sits one position
			// further on.
			if(dateList==null){
				count++;
				continue;
			}
			if (dateList != null) {
				for (int j = 0; j < dateList.size(); j++) {
					BillsDetailModle twoModel2 = new BillsDetailModle();
					twoModel2.setRoomMsg(feeList.get(i).getRoomMsg());
					twoModel2.setDate(dateList.get(j).getDate());
					twoModel2.setFeeId(dateList.get(j).getFeeId());
					twoModel2.setFeeType(dateList.get(j).getFeeType());
					twoModel2.setTotalMoney(dateList.get(j).getTotalMoney());
					adapterList.add(twoModel2);
					twoModel2.setDetailsList(dateList.get(j).getDetailList());
					count++;
					// After the last date, one extra step accounts for this room's header row,
					// leaving count at the position the next header will take. Example: a room
					// with two dates fills rows 0 (header), 1 and 2, and count ends at 3.
					if (j == dateList.size() - 1) {
						count++;
					}
				}
			}

		}

		// The activity passes itself as the CheckNotifyInterface, whose onRefresh recomputes the
		// totals.
		myAdapter = new PropertyAdapter(this, feeList, adapterList, indexList, this);
		lv.setAdapter(myAdapter);
		
		cb_all_checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     // When not all rows are checked, every unselected row is set to true; otherwise
			     // every selected row is cleared. isAllChecked flips only if at least one row
			     // changed. Unboxing get(i) expects the map to hold an entry for every position in
			     // adapterList.
			     if(!myAdapter.isAllChecked){
			    	 for (int i = 0; i < adapterList.size(); i++) {
			    		 Boolean isSelected=PropertyAdapter.getIsSelected().get(i);
			    		 if(!isSelected){
			    			 PropertyAdapter.getIsSelected().put(i, true);
			    			 myAdapter.isAllChecked=true;
			    		 }
			    	 }
			     }else{
			    	 for (int i = 0; i < adapterList.size(); i++) {
			    		 Boolean isSelected=PropertyAdapter.getIsSelected().get(i);
			    		 if(isSelected){
			    			 PropertyAdapter.getIsSelected().put(i, false);
			    			 myAdapter.isAllChecked=false;
			    		 }
			    	 }
			     }
			     // Redraw the check boxes first, then recompute the totals from the changed map.
			     myAdapter.notifyDataSetChanged();
			     getTotalFree();
			}
		});
		System.out.println("adapterList:" + adapterList.size());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_property_money);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("物业费");
		
		bt_sure_pay = (Button) findViewById(R.id.bt_sure_pay);
		total_money_ev = (TextView) findViewById(R.id.total_money_ev);
		total_num_tv = (TextView) findViewById(R.id.total_num_tv);
		bt_sure_pay.setOnClickListener(this);
		initListView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.bt_sure_pay:
			toGetOrderIdNet();
			break;
		}

	}

	/**
	 * Must run after setContentView, since it looks up views and then starts the detail request.
	 */
	private void initListView() {
		lv = (ListView) findViewById(R.id.lv_listview);
		cb_all_checkBox = (CheckBox) findViewById(R.id.cb_all_checkBox);
		getDetailInfoNet();
	}
	
	public void getTotalFree(){
		totalAmt=0;
		num=0;
		feeIdSp = new StringBuffer();
		for (int i = 0; i < PropertyAdapter.isSelected.size(); i++) {
			// Rows whose totalMoney is null are skipped; initList never sets it on header rows.
			if (PropertyAdapter.isSelected.get(i)
					&& adapterList.get(i).getTotalMoney() != null) {
				// parseDouble throws NumberFormatException on a non-numeric amount.
				totalAmt += Double.parseDouble(adapterList.get(i)
						.getTotalMoney());
				feeIdSp.append(adapterList.get(i).getFeeId()).append("|");
				num++;
			}
		}
		// Example: selected amounts "120.5" and "80" with fee ids A and B give totalAmt 200.5, num
		// 2 and feeIdSp "A|B|". NumberFormat uses the default locale, with at most three fraction
		// digits.
		amt = NumberFormat.getInstance().format(totalAmt);
		total_money_ev.setText("￥" + amt);
		total_num_tv.setText("数量：" + num);
	}

	private String TAG="PropertyMoneyActivity";

	/**
	 * 访问网络 获取物业缴费查询详情。
	 */
	public void getDetailInfoNet() {
		// Fetches an EncryptManager on each call. initEncrypt must succeed before mobKey and
		// signing are used; otherwise the request is dropped with a toast.
		phoneNum = app.getBaseBean().getPhoneNum();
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
		RequestParamsPptbillDetails params = RequestParamesUtil
				.getPptBillDetailsParams(app, encryptManager,
						model.getFeeType(), app.getBaseBean().getXqId(),
						phoneNum, null);
		
		params.setMobKey(encryptManager.getMobKey());
		// need holds the comma-separated field names from resqsign_2003, and the map supplies
		// their values under those names for getMobResSign.
		String[] need = SignUtil.resqsign_2003.split(",");
		Map<String, String> values = new HashMap<String, String>();
		values.put("seq", params.getSeq());
		values.put("funCode", params.getFunCode());
		values.put("IMEI", params.getIMEI());
		values.put("MAC", params.getMAC());
		values.put("IP", params.getIP());
		values.put("mobKey", params.getMobKey());
		values.put("feeType", params.getFeeType());
		values.put("districtId", params.getDistrictId());
		values.put("phoneNum", params.getPhoneNum());
		// If signing throws, nothing is sent and only a log entry is left.
		try {
			String sign = encryptManager.getMobResSign(need, values);
			params.setSign(sign);

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception","" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String requestJson = gson.toJson(params);

		billMoneyHandler.getHttpsResponse(PropertyMoneyActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", requestJson, false);

	}

	/**
	 * 网络回调
	 */
	private HttpsHandler billMoneyHandler = new HttpsHandler() {

		// Each request shows the loading dialog at start, and the error, failure, success and
		// timeout callbacks each hide it.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams param;
			String result ;
			if(msg.obj!=null){
				result = msg.obj.toString();
			}else{
				result=null;
			}
			Gson gson = new Gson();
			param=gson.fromJson(result, BaseResponseParams.class);

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsPptBillDetails parameter;
			String result;
			if(msg.obj!=null){
				result = msg.obj.toString();
			}else{
				result=null;
			}
			
			Gson gson = new Gson();
			// Gson returns null for a null body, and the getters below would then throw
			// NullPointerException.
			parameter = gson.fromJson(result,
					ResponseParamsPptBillDetails.class);
			String need[] = SignUtil.respsign_2003.split(",");
			Map<String, String> values = new HashMap<String, String>();
			values.put("seq", parameter.getSeq());
			values.put("funCode", parameter.getFunCode());
			values.put("retCode", parameter.getRetCode());
			values.put("sign", parameter.getSign());
			boolean verified;
			try {
				verified = encryptManager.verifyMobRequestSign(need, values);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// An unverified reply leaves the list unfilled and shows a toast.
			if (!verified) {
				Toast.makeText(PropertyMoneyActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}

			feeList = parameter.getFeeList();
			// An empty or missing feeList leaves the list unfilled, so the select-all box gets no
			// listener.
			if (feeList != null && feeList.size() > 0) {
				initList(feeList);
			}
			
			// Cleared after use; toGetOrderIdNet fetches its own instance before signing.
			encryptManager = null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 访问网络，返回订单ｉｄ。
	 */
	public void toGetOrderIdNet() {
		districtId = app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		// String.valueOf renders the double, for example 200.5 as "200.5". Both values come from
		// the last getTotalFree, so an empty selection is caught by the feeId check below.
		orderAmt = String.valueOf(totalAmt);
		feeId = feeIdSp.toString().trim();
		if (StringUtil.isEmpty(feeId)) {
			Toast.makeText(PropertyMoneyActivity.this, "请选择支付账单",
					Toast.LENGTH_SHORT).show();
			return;
		}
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
		RequestParamsOrderId params = RequestParamesUtil.getOrderIdParams(app,
				encryptManager, userId, orderAmt, operType, feeId, districtId);

		params.setMobKey(encryptManager.getMobKey());
		// Same signing pattern as the detail request, with field names from resqsign_2006.
		String[] need = SignUtil.resqsign_2006.split(",");
		Map<String, String> values = new HashMap<String, String>();
		values.put("seq", params.getSeq());
		values.put("funCode", params.getFunCode());
		values.put("IMEI", params.getIMEI());
		values.put("MAC", params.getMAC());
		values.put("IP", params.getIP());
		values.put("mobKey", params.getMobKey());
		values.put("userId", params.getUserId());
		values.put("orderAmt", params.getOrderAmt());
		values.put("operType", params.getOperType());
		try {
			String sign = encryptManager.getMobResSign(need, values);
			params.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception","" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String requestJson = gson.toJson(params);
		orderHandler.getHttpsResponse(PropertyMoneyActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", requestJson, false);

	}

	/**
	 * Follows the same callback pattern as billMoneyHandler; on success it verifies the order
	 * reply and hands it to PaymentActivity.
	 */
	private HttpsHandler orderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PropertyMoneyActivity.this,	msg.obj.toString(), Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams param;
			String result ;
			if(msg.obj!=null){
				result = msg.obj.toString();
			}else{
				result=null;
			}
			Gson gson = new Gson();
			param=gson.fromJson(result, BaseResponseParams.class);

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsOrderId parameter;
			String result;
			if(msg.obj!=null){
				result = msg.obj.toString();
			}else{
				result=null;
			}
			
			Gson gson = new Gson();
			parameter = gson.fromJson(result, ResponseParamsOrderId.class);
			// The order reply's check also covers orderId, userId, orderAmt and orderTime.
			String need[] = SignUtil.respsign_2006.split(",");
			Map<String, String> values = new HashMap<String, String>();
			values.put("seq", parameter.getSeq());
			values.put("funCode", parameter.getFunCode());
			values.put("retCode", parameter.getRetCode());
			values.put("sign", parameter.getSign());
			values.put("orderId", parameter.getOrderId());
			values.put("userId", parameter.getUserId());
			values.put("orderAmt", parameter.getOrderAmt());
			values.put("orderTime", parameter.getOrderTime());
			boolean verified;
			try {
				verified = encryptManager.verifyMobRequestSign(need, values);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verified) {
				Toast.makeText(PropertyMoneyActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}

			String orderId = parameter.getOrderId();
			// orderAmt comes back DES-encrypted and is decrypted with the manager that signed the
			// request, so encryptManager must still be set when this reply arrives.
			String orderMoney = encryptManager.getDecryptDES(parameter
					.getOrderAmt());
			String orderTime = parameter.getOrderTime();

			Intent intent = new Intent();
			intent.setClass(PropertyMoneyActivity.this, PaymentActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderMoney", orderMoney);
			intent.putExtra("orderTime", orderTime);
			// operType is the fee type read from the model in initData.
			intent.putExtra("feeType", operType);
			startActivity(intent);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertyMoneyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	private String amt;
	/**
	 * Called through the CheckNotifyInterface the adapter was given; recomputes the total and
	 * count labels from the selection map.
	 */
	@Override
	public void onRefresh() {
		getTotalFree();
	}
	
}
