/*
 * Fetches the signed-in user's complaint list from the server and shows it, and opens a detail
 * screen when a row is tapped. initWidgetAciotns binds the views and calls toReqNet("2"). toReqNet
 * initialises the encryptManager field, signs the request fields and posts the JSON through
 * myOrderHandler. onHttpSuccess checks the response signature with that same encryptManager, so a
 * response only verifies after toReqNet has set it up. It then stores theList and builds the
 * adapter. The item click listener reads theList by position, which matches the adapter rows
 * because both use the same list.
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

public class MyComplaintActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private ListView complaintListView;
	private String TAG = "MyComplaintActivity";
	private EncryptManager encryptManager;
	private TextView action_bar_title;
	/**
	 * Stays null until a verified response arrives; the click listener and the adapter both read
	 * this same list.
	 */
	private List<MyServiceOrCom> theList;
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			Intent listInte = new Intent(MyComplaintActivity.this, WaitDistributionActivity.class);
			// The position indexes theList, the same list passed to MyServiceAdapter in initList,
			// so the tapped row and the id sent always agree.
			listInte.putExtra("workOrderId", theList.get(position).getId());
			listInte.putExtra("type", "2");
			startActivity(listInte);
		}
	};
	/**
	 * Each request shows the loading dialog in onHttpStart, and every outcome callback below hides
	 * it again.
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
			// The error text carried in msg.obj is shown as is.
			Toast.makeText(MyComplaintActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams responseParams = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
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
			ResponseParamsMyServiceOrCom response = new Gson().fromJson(
					msg.obj.toString(), ResponseParamsMyServiceOrCom.class);
			// SignUtil.respsign_4005 is a comma-separated list of field names that picks which
			// entries of valueSrc take part in verification. The map holds seq, funCode, retCode
			// and sign from the response.
			String[] respsign = SignUtil.respsign_4005.split(",");
			Map<String, String> valueSrc = new HashMap<String, String>();
			valueSrc.put("seq", response.getSeq());
			valueSrc.put("funCode", response.getFunCode());
			valueSrc.put("retCode", response.getRetCode());
			valueSrc.put("sign", response.getSign());
			boolean ret;
			try {
				// This uses the manager set up in toReqNet. If it throws, the method returns and
				// the list keeps whatever it showed before.
				ret = encryptManager.verifyMobRequestSign(respsign, valueSrc);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On a signature mismatch the user sees a toast, and the old list and adapter stay in
			// place.
			if (!ret) {
				Toast.makeText(MyComplaintActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			theList = response.getTheList();
			initList(theList);
			encryptManager = null;
		}

	};

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_service);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的投诉");
		complaintListView = (ListView) findViewById(R.id.service_listView);
		// The argument becomes the request's type field through RequestParamesUtil and is also one
		// of the values passed to the signer.
		toReqNet("2");
		complaintListView.setOnItemClickListener(listener);
		setListener();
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
	 * 请求网络
	 */
	public void toReqNet(String type) {
		// initEncrypt must succeed before getMobKey or getMobResSign are used. On failure a toast
		// is shown and no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsMyServiceOrCom requestParams = RequestParamesUtil
				.getMyServiceOrCom(app, encryptManager,type);
		requestParams.setMobKey(encryptManager.getMobKey());
		// SignUtil.resqsign_4005 names which of the nine map entries below are signed. The
		// resulting sign is stored on the request before it is serialised.
		String[] reqsign = SignUtil.resqsign_4005.split(",");
		Map<String, String> valueSrc = new HashMap<String, String>();
		valueSrc.put("seq", requestParams.getSeq());
		valueSrc.put("funCode", requestParams.getFunCode());
		valueSrc.put("IMEI", requestParams.getIMEI());
		valueSrc.put("MAC", requestParams.getMAC());
		valueSrc.put("IP", requestParams.getIP());
		valueSrc.put("mobKey", requestParams.getMobKey());
		valueSrc.put("type", requestParams.getType());
		valueSrc.put("phoneNum", requestParams.getPhoneNum());
		valueSrc.put("districtId", requestParams.getDistrictId());

		try {
			requestParams.setSign(encryptManager.getMobResSign(reqsign,
					valueSrc));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		// The serialised request, including mobKey and sign, is handed to the handler together
		// with the endpoint whose query ends in reqJson=.
		String req_gson = gson.toJson(requestParams);
		myOrderHandler
				.getHttpsResponse(
						this,
						"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						req_gson, false);
	}

	/**
	 * 数据初始化
	 */

	protected void initList(List<MyServiceOrCom> list) {
		// Each verified response replaces the adapter with a new one built over the new list.
		complaintListView.setAdapter(new MyServiceAdapter(this, list));
	}

}
