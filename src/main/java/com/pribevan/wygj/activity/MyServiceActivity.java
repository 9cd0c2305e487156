/*
 * Shows the user's repair list. Setup attaches the row listener, then toReqNet("1") sends a signed
 * request through an HttpsHandler, and a verified response is bound to the ListView. toReqNet
 * obtains and initialises encryptManager and signs nine request fields with it; the handler's
 * onHttpSuccess verifies the reply with the same instance before clearing it. theList is set only
 * from a verified response, and the row listener reads it to open AlreadyActivity for the tapped
 * work order.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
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
import com.pribevan.wygj.dao.RequestParamsMyServiceOrCom;
import com.pribevan.wygj.dao.ResponseParamsMyServiceOrCom;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyServiceOrCom;
import com.pribevan.wygj.ui.adapter.MyServiceAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EncryptManager encryptManager;
	private ListView service_listView;
	/**
	 * Entries from the last verified response. The field is null until one arrives, which the row
	 * listener checks before indexing into it.
	 */
	private List<MyServiceOrCom> theList;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String TAG = "MyServiceActivity";
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_service);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的报修");

		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);

		service_listView = (ListView) findViewById(R.id.service_listView);
		
		// The listener is attached before any data exists; because of its null and empty check,
		// taps do nothing until theList is filled.
		service_listView.setOnItemClickListener(listener);
		
		// Type "1" is placed in the request and is also one of the signed fields.
		toReqNet("1");

		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (theList != null && theList.size() > 0) {
				Intent listIntent = new Intent(MyServiceActivity.this,
						AlreadyActivity.class);
				listIntent.putExtra("workOrderId", theList.get(position).getId());
				// The detail screen receives the work order id plus a fixed type of "1", matching
				// the type this screen requests.
				listIntent.putExtra("type", "1");
				System.out.println("MyServiceActivity1111:"+ theList.get(position).getId());
				startActivity(listIntent);
			}

		}
	};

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

	public void toReqNet(String type) {
		// Fetched anew on each call because onHttpSuccess nulls the field once a response is
		// verified.
		encryptManager = app.getAdapter(EncryptManager.class);
		// 初始化加密管理者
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

		RequestParamsMyServiceOrCom request = RequestParamesUtil
				.getMyServiceOrCom(app, encryptManager, type);

		// Set before the map is built because mobKey is among the signed values.
		request.setMobKey(encryptManager.getMobKey());
		// Nine values, among them type, phoneNum and districtId, are signed using the names split
		// from SignUtil.resqsign_4005. If signing throws, nothing is sent and no message is shown.
		String[] params = SignUtil.resqsign_4005.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("type", request.getType());
		map.put("phoneNum", request.getPhoneNum());
		map.put("districtId", request.getDistrictId());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(request);

		myOrderHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}

	/**
	 * Every callback except onHttpStart hides the loading dialog that onHttpStart opens.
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
			Toast.makeText(MyServiceActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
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

			ResponseParamsMyServiceOrCom response = new Gson().fromJson(
					msg.obj.toString(), ResponseParamsMyServiceOrCom.class);
			// Verification checks seq, funCode, retCode and the returned sign against the names in
			// SignUtil.respsign_4005. An exception ends the callback silently, and a false result
			// shows a toast and leaves theList unchanged.
			String[] params = SignUtil.respsign_4005.split(",");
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
				Toast.makeText(MyServiceActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// theList changes only after verification, so the row listener's positions match the
			// adapter built from the same list.
			theList = response.getTheList();
			initListView(theList);

			encryptManager = null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};
	
	/**
	 * Builds a new adapter on each call rather than updating an existing one, so each verified
	 * response replaces all the rows.
	 */
	protected void initListView(List<MyServiceOrCom> theList) {
		MyServiceAdapter orderAdapter = new MyServiceAdapter(this, theList);
		service_listView.setAdapter(orderAdapter);
	}
}
