/*
 * Shows the shared user-authentication layout retitled for adding a house, with owner-oriented
 * hints on the name and phone fields and the skip button hidden. Only the back area responds, and
 * it closes the activity. It also holds an HTTPS handler that shows the loading dialog when a
 * request starts and hides it on error, failure, session timeout or success. On success, the
 * handler parses the body into BaseResponseParams and verifies its signature.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加房屋
 */
public class AddHouseActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "AddHouseActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private EncryptManager encryptManager;
	private EditText real_name_et;
	private EditText phone_et;
	private Button skip_commit_bt;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_auth_user);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加房屋");
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		real_name_et.setHint("如是业主，填写房屋产权人姓名");
		phone_et = (EditText) findViewById(R.id.phone_et);
		phone_et.setHint("如是业主，填写在物业公司预留电话");
		skip_commit_bt = (Button) findViewById(R.id.skip_commit_bt);
		skip_commit_bt.setVisibility(View.GONE);
		setListener();
	}

	/**
	 * Only the back area gets a listener, so onClick handles just that id.
	 */
	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		}
	}

	/**
	 * Works like the add-parking-space handler, except that the response is checked against the
	 * name list SignUtil.respsign_0001.
	 */
	private HttpsHandler addHouseHanler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();

			// 返回数据
			String responseBody = null;
			if (msg.obj != null) {
				responseBody = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams basePr = gson.fromJson(responseBody,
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

			// 返回数据
			String responseBody = null;
			if (msg.obj != null) {
				responseBody = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams basePr = gson.fromJson(responseBody,
					BaseResponseParams.class);
			// 待验签参数
			String[] respParamsName = SignUtil.respsign_0001.split(",");
			Map<String, String> respParams = new HashMap<String, String>();
			respParams.put("seq", basePr.getSeq());
			respParams.put("funCode", basePr.getFunCode());
			respParams.put("retCode", basePr.getRetCode());

			respParams.put("sign", basePr.getSign());
			try {
				encryptManager
						.verifyMobRequestSign(respParamsName, respParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
