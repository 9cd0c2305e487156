/*
 * Lets the user pick a worker from a list fetched from the server and returns the choice to the
 * caller. initWidgetAciotns sends the signed request through getWaitOrdersNet, and waitOrders
 * verifies the reply before storing userList and showing it with WorkersAdapter. Tapping a row
 * puts that worker's name and id into the result Intent and finishes the activity. encryptManager
 * is set when the request is built and read when the reply is verified.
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
import com.pribevan.wygj.dao.RequestParamsWaitOrdersWorker;
import com.pribevan.wygj.dao.ResponseParamsWorker;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.Worker;
import com.pribevan.wygj.ui.adapter.WorkersAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkersListActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "WaitOrdersFragment";
	private EncryptManager encryptManager;
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private ListView lv_worker_list;
	/**
	 * Set only from a verified reply. Item clicks index into it, so it must be the same list given
	 * to the adapter.
	 */
	private List<Worker> userList;
	/**
	 * Passed to setResult as the result code.
	 */
	final int request_code=1001;
	@Override
	protected void initData() {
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

	@Override
	protected void initView() {
		setContentView(R.layout.activity_worker_list);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择人员");
		// The request is sent before lv_worker_list is looked up, so initMyViews needs that view
		// set by the time a success reply is handled.
		getWaitOrdersNet();
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		lv_worker_list=(ListView) findViewById(R.id.lv_worker_list);
		setOnClick();
	}
	private void setOnClick(){
		action_bar_left.setOnClickListener(this);
		lv_worker_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// A row whose name or id is null is ignored: no result is set and the activity
				// stays open.
				if(userList.get(position).getWorkUserName()!=null&&userList.get(position).getWorkUserId()!=null){
					intent.putExtra("worker_name", userList.get(position).getWorkUserName());
					intent.putExtra("worker_id", userList.get(position).getWorkUserId());
					setResult(request_code, intent);
					finish();
				}
			}
		});
	}
	// 获取找人接口实例化
	private HttpsHandler waitOrders = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(WorkersListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String responseStr = null;
			if (msg.obj != null)
				responseStr = msg.obj.toString();
			Gson gson = new Gson();
			BaseResponseParams failure_bean = gson.fromJson(responseStr,
					BaseResponseParams.class);
			Toast.makeText(WorkersListActivity.this, failure_bean.getRetMsg(),
					Toast.LENGTH_SHORT).show();
			// A server failure also clears encryptManager, so another attempt must go through
			// getWaitOrdersNet, which sets it again.
			encryptManager = null;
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
			ResponseParamsWorker worker_parmas = gson.fromJson(
					msg.obj.toString(), ResponseParamsWorker.class);
			// Only seq, funCode, retCode and sign are put in the map checked against the names in
			// respsign_7003; the user list itself is not among these values.
			String[] array_parmas = SignUtil.respsign_7003.split(",");
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("seq", worker_parmas.getSeq());
			maps.put("funCode", worker_parmas.getFunCode());
			maps.put("retCode", worker_parmas.getRetCode());
			maps.put("sign", worker_parmas.getSign());
			boolean verifyMobRequestSign;
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(
						array_parmas, maps);
			} catch (Exception e) {
				// A verification exception drops the reply silently, and no adapter is set on the
				// list.
				e.printStackTrace();
				return;
			}
			if (!verifyMobRequestSign) {
				Toast.makeText(WorkersListActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			} else {
				userList = worker_parmas.getUserList();
				initMyViews(userList);
				encryptManager = null;
			}
		}
	};

	// 获取找人接口
	public void getWaitOrdersNet() {

		// A fresh EncryptManager is fetched and initialised for every request; if initEncrypt
		// throws, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(WorkersListActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsWaitOrdersWorker request_worker = RequestParamesUtil
				.getOrdersWorker(app, encryptManager);
		// mobKey is set first because it is one of the eight signed values put in the map below.
		request_worker.setMobKey(encryptManager.getMobKey());

		String[] array_parmas = SignUtil.resqsign_7003.split(",");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("seq", request_worker.getSeq());
		maps.put("funCode", request_worker.getFunCode());
		maps.put("IMEI", request_worker.getIMEI());
		maps.put("MAC", request_worker.getMAC());
		maps.put("IP", request_worker.getIP());
		maps.put("mobKey", request_worker.getMobKey());
		maps.put("districtId", request_worker.getDistrictId());
		maps.put("userId", request_worker.getUserId());
		try {
			// The sign computed over the names in resqsign_7003 is stored into the request, which
			// is then serialised whole; a signing error logs and returns without sending.
			request_worker.setSign(encryptManager.getMobResSign(array_parmas,
					maps));
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request_worker);
		waitOrders.getHttpsResponse(WorkersListActivity.this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	protected void initMyViews(List<Worker>userList){
		// A new adapter is built over the given list on each call.
		lv_worker_list.setAdapter(new WorkersAdapter(WorkersListActivity.this, userList));		
	}

}
