/*
 * Reuses the user-authentication layout as a form for adding a parking space, hiding the city,
 * status, skip and city-picker views and relabelling the rest. Pressing commit runs checkParams,
 * which checks sex, ID number and phone, and only then calls toAddCarport. toAddCarport sets up
 * the EncryptManager, builds a RequestParamsAddCarport, signs its fields and sends it as JSON
 * through addCarportHandler. The handler later uses the same encryptManager field to verify the
 * response signature. The handler shows the loading dialog when the request starts and hides it on
 * every other outcome.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsAddCarport;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加车位
 */
public class AddCarportActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "AddCarportActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String districtName;
	private String parkingSpacesNo;
	private String realName;
	private String districtId;
	private String sex;
	private String idNo;
	private String phoneNum;
	/**
	 * Assigned in toAddCarport and read again in addCarportHandler.onHttpSuccess, so the request
	 * signing and the response check share one instance.
	 */
	private EncryptManager encryptManager;
	private Button commit_bt;
	private EditText real_name_et;
	private EditText phone_et;
	private ImageView select_city_iv;
	private TextView carport_tv;
	private Button skip_commit_bt;
	private RadioButton sex_man;
	private RadioButton sex_women;
	private EditText id_card_et;
	private LinearLayout your_status_line;
	private TextView doorcode_tv;
	private TextView select_your_carport;
	private LinearLayout city_line;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_auth_user);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("添加车位");
		city_line = (LinearLayout) findViewById(R.id.city_line);
		// AddHouseActivity uses the same layout, so views this flow does not use are hidden here
		// rather than removed.
		city_line.setVisibility(View.GONE);
		your_status_line = (LinearLayout) findViewById(R.id.your_status_line);
		your_status_line.setVisibility(View.GONE);
		real_name_et = (EditText) findViewById(R.id.real_name_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		real_name_et.setHint("填写车位拥有人姓名");
		phone_et.setHint("填写在物业公司预留电话");
		skip_commit_bt = (Button) findViewById(R.id.skip_commit_bt);
		skip_commit_bt.setVisibility(View.GONE);
		select_city_iv = (ImageView) findViewById(R.id.select_city_iv);
		select_city_iv.setVisibility(View.GONE);
		carport_tv = (TextView) findViewById(R.id.carport_tv);
		carport_tv.setText("车位：");
		doorcode_tv = (TextView) findViewById(R.id.doorcode_tv);
		doorcode_tv.setHint("选择车位");
		select_your_carport = (TextView) findViewById(R.id.select_your_carport);
		select_your_carport.setText("选择你的车位");
		commit_bt = (Button) findViewById(R.id.commit_bt);
		id_card_et = (EditText) findViewById(R.id.id_card_et);
		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);
		setListener();
	}

	private void setListener() {
		// Only back and commit respond to clicks. The sex radio buttons and the text fields are
		// read directly at commit time.
		action_bar_left.setOnClickListener(this);
		commit_bt.setOnClickListener(this);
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
		case R.id.commit_bt:
			checkParams();
			break;
		}
	}

	/**
	 * District name and id come from the app's base bean, not from the form. The checks run in
	 * order and stop at the first failure. With neither radio button checked, it shows a toast and
	 * returns before any field is checked. If sex_women is checked, sex becomes "1", and an empty
	 * ID then stops at the first ID toast without calling toAddCarport.
	 */
	public void checkParams() {
		districtName = app.getBaseBean().getXqName();
		realName = real_name_et.getText().toString().trim();
		idNo = id_card_et.getText().toString().trim();
		phoneNum = phone_et.getText().toString().trim();
		districtId = app.getBaseBean().getXqId();
		if(sex_man.isChecked()){
			sex="0";
		}else if(sex_women.isChecked()){
			sex="1";
		}else{
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(idNo)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isId(idNo)) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
		} else if (!(StringUtil.isMobleNumber(phoneNum))) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
		} else {
			toAddCarport();
		}
	}

	/**
	 * Builds, signs and sends the add-parking-space request from the fields checkParams has just
	 * filled, so it is meant to run after that validation.
	 */
	public void toAddCarport() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			// The debug log appears only when the tag's level allows it. The toast is shown either
			// way, and the return stops the request from being built.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsAddCarport addCarportObj = RequestParamesUtil
				.getAddCarport(app, encryptManager, districtName,
						parkingSpacesNo, realName, sex, idNo, phoneNum,
						districtId);
		// The mobKey is set on the object before the signature map is filled, so the signed value
		// and the serialized value are the same.
		addCarportObj.setMobKey(encryptManager.getMobKey());
		// The comma-separated list SignUtil.resqsign_5007 gives the parameter names passed to
		// getMobResSign, together with this map of values read back from the request object.
		String[] resqParamsName = SignUtil.resqsign_5007.split(",");
		Map<String, String> resqParams = new HashMap<String, String>();
		resqParams.put("seq", addCarportObj.getSeq());
		resqParams.put("funCode", addCarportObj.getFunCode());
		resqParams.put("IMEI", addCarportObj.getIMEI());
		resqParams.put("MAC", addCarportObj.getMAC());
		resqParams.put("IP", addCarportObj.getIP());
		resqParams.put("mobKey", addCarportObj.getMobKey());
		resqParams.put("parkingSpacesNo", addCarportObj.getParkingSpacesNo());
		resqParams.put("sex", addCarportObj.getSex());
		resqParams.put("idNo", addCarportObj.getIdNo());
		resqParams.put("phoneNum", addCarportObj.getPhoneNum());
		resqParams.put("districtId", addCarportObj.getDistrictId());

		String sign = null;
		try {
			// The sign is set on the object before it is serialized, so the JSON carries it. If
			// signing throws, the error is logged and nothing is sent.
			sign = encryptManager.getMobResSign(resqParamsName, resqParams);
			addCarportObj.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		// Gson turns the whole request object, including sign and mobKey, into the JSON string
		// that the handler sends to the fixed endpoint.
		String request_url = gson.toJson(addCarportObj);
		addCarportHandler
				.getHttpsResponse(
						AddCarportActivity.this,
						"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url, false);
	}

	/**
	 * Each callback receives a Message whose obj holds the response body. A null obj leaves
	 * responseBody null before parsing.
	 */
	private HttpsHandler addCarportHandler = new HttpsHandler() {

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
			String[] respParamsName = SignUtil.respsign_5007.split(",");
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
