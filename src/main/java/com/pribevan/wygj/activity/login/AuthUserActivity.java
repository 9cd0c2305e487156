/*
 * Collects a home address and identity details, checks them, and sends a signed authentication
 * request, then opens HomeActivity when the request succeeds. The address is chosen in three
 * steps: city, then district, then building and room. Each step opens a picker screen, and its
 * result is merged into the shared SortModel in onActivityResult. On submit, the entries are
 * checked in a fixed order, the request is built and signed with EncryptManager, and it is sent
 * through authHandler, whose callbacks show and hide the loading dialog. The "add" intent extra
 * sets the title and decides whether the chosen district becomes the app's current one.
 */
package com.pribevan.wygj.activity.login;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsAuthUser;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.sortlistview.SortModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆授权页面
 */

public class AuthUserActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Tag checked with Log.isLoggable before the debug log is written in authUserNet.
	 */
	private String TAG = "AuthUserActivity";
	/**
	 * 返回
	 */
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private RelativeLayout select_city_bt, select_vellage_bt,
			select_doorcode_bt;
	/**
	 * Holds the selected city, district, building and room. It comes from the "SortModel" extra or
	 * starts empty, is passed to the district and room pickers, is updated from their results, and
	 * is read when the form is submitted.
	 */
	private SortModel model;

	private TextView cityname_tv, villeagename_tv, doorcode_tv;

	private Button commit_bt;

	/**
	 * 主人
	 */
	private RadioButton owner_radio;
	/**
	 * 家属
	 */
	private RadioButton family_radio;
	/**
	 * 租客
	 */
	private RadioButton tenant_radio;
	private Button skip_commit_bt;
	private RadioButton sex_man;
	private RadioButton sex_women;
	private EditText real_name_et;
	private EditText id_card_et;
	private EditText phone_et;
	private String cityId;
	/**
	 * 小区id
	 */
	private String districtId;

	/**
	 * 房号id
	 */
	private String homeId;
	/**
	 * Set in chekcParams: "1" for owner, "2" for family member, "3" for tenant.
	 */
	private String userType;

	/**
	 * 用户真实姓名
	 */
	private String realName;
	/**
	 * Set in chekcParams: "0" when sex_man is checked, "1" when sex_women is checked.
	 */
	private String sex;

	/**
	 * 用户身份证号
	 */
	private String idNo;

	/**
	 * 登陆号码
	 */
	private String phoneReg;

	/**
	 * 电话号码
	 */
	private String phoneNum;

	/**
	 * 用户状态
	 */
	private String state;
	/**
	 * Handles the single auth request. onHttpStart shows the loading dialog, and each of the other
	 * four callbacks hides it.
	 */
	private HttpsHandler authHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(AuthUserActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// Parses the failure payload as JSON into BaseResponseParams so the server's retMsg
			// can be shown in the toast.
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
			Toast.makeText(AuthUserActivity.this, response.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Toast.makeText(AuthUserActivity.this, "成功", Toast.LENGTH_SHORT)
					.show();
			Intent homeIn = new Intent();
			homeIn.setClass(AuthUserActivity.this, HomeActivity.class);
			// Runs only when no "add" extra was given. The chosen district becomes the app's
			// current one, with state "3". When the extra is present, the app's current district
			// is left as it was.
			if (add == null) {
				app.getBaseBean().setXqName(model.getDistrictName());
				app.getBaseBean().setXqId(model.getDistrictId());
				app.getBaseBean().setXqState("3");
			}
			startActivity(homeIn);
			finish();
			// Drops the manager taken in authUserNet; the next submit fetches it again with
			// app.getAdapter.
			encryptManager = null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

	};
	private EncryptManager encryptManager;
	/**
	 * From the "add" intent extra. "addhouse" changes the title, and any non-null value skips the
	 * base-bean update on success.
	 */
	private String add;

	@Override
	protected void initData() {
		model = (SortModel) getIntent()
				.getSerializableExtra("SortModel");
		// Falls back to an empty model, so the getter calls in onClick and chekcParams run on an
		// object even when no extra was passed.
		if (model == null) {
			model = new SortModel();
		}
		add = getIntent().getStringExtra("add");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_auth_user);

	}

	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult.
	 */
	private static final int TYPE_CITY = 0;
	private static final int TYPE_VILG = 1;
	private static final int TYPE_DOORCODE = 2;

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title= (TextView) findViewById(R.id.action_bar_title);
		if("addhouse".equals(add)){
			action_bar_title.setText("添加房产");
		}else{
			action_bar_title.setText("用户认证");
		}
		cityname_tv = (TextView) findViewById(R.id.cityname_tv);
		villeagename_tv = (TextView) findViewById(R.id.villeagename_tv);
		doorcode_tv = (TextView) findViewById(R.id.doorcode_tv);

		commit_bt = (Button) findViewById(R.id.commit_bt);
		skip_commit_bt = (Button) findViewById(R.id.skip_commit_bt);

		owner_radio = (RadioButton) findViewById(R.id.owner_radio);
		family_radio = (RadioButton) findViewById(R.id.family_radio);
		tenant_radio = (RadioButton) findViewById(R.id.tenant_radio);

		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);

		real_name_et = (EditText) findViewById(R.id.real_name_et);
		id_card_et = (EditText) findViewById(R.id.id_card_et);
		phone_et = (EditText) findViewById(R.id.phone_et);

		select_city_bt = (RelativeLayout) findViewById(R.id.select_city_bt);
		select_vellage_bt = (RelativeLayout) findViewById(R.id.select_vellage_bt);
		select_doorcode_bt = (RelativeLayout) findViewById(R.id.select_doorcode_bt);
		// Called after all the lookups, because dataInit writes into the text views found above.
		dataInit();
		setListener();
	}

	public void setListener() {
		select_city_bt.setOnClickListener(this);
		select_vellage_bt.setOnClickListener(this);
		select_doorcode_bt.setOnClickListener(this);

		commit_bt.setOnClickListener(this);
		skip_commit_bt.setOnClickListener(this);

		action_bar_left.setOnClickListener(this);
	}

	public void dataInit() {
		if (model != null) {
			cityname_tv.setText(model.getCityName());
			villeagename_tv.setText(model.getDistrictName());

			// The room label joins the building number and the room name. For example, building
			// "5" and room "0302" show as "50302".
			if (model.getRoomName() != null)
				doorcode_tv.setText(model.getBuildingNo() + model.getRoomName());
		}
	}

	@Override
	public void onClick(View v) {
		Intent toselectIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left://返回上一页
			finish();
			break;
		case R.id.select_city_bt:
			toselectIn.setClass(AuthUserActivity.this,
					MySelectActivity.class);
			startActivityForResult(toselectIn, TYPE_CITY);
			break;
		case R.id.select_vellage_bt:
			// Enforces the picking order: a district can be picked only after a city, and a room
			// only after a district. Each picker is given the current model.
			if (model.getCityId() == null) {
				Toast.makeText(AuthUserActivity.this, "请选择城市", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			toselectIn.setClass(AuthUserActivity.this,
					MySelectVillageActivity.class);
			toselectIn.putExtra("SortModel", model);
			startActivityForResult(toselectIn, TYPE_VILG);
			break;
		case R.id.select_doorcode_bt:
			if (model.getDistrictId() == null) {
				Toast.makeText(AuthUserActivity.this, "请选择小区", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			toselectIn.setClass(AuthUserActivity.this,
					MyselectFllorActivity.class);
			toselectIn.putExtra("SortModel", model);
			startActivityForResult(toselectIn, TYPE_DOORCODE);
			break;
		case R.id.commit_bt://提交
			chekcParams();
			break;
		case R.id.skip_commit_bt://直接跳过
			// Skipping only records the district name and id, sets no state, and goes straight to
			// the home screen.
			toselectIn.setClass(AuthUserActivity.this, HomeActivity.class);
			app.getBaseBean().setXqName(model.getDistrictName());
			app.getBaseBean().setXqId(model.getDistrictId());
			startActivity(toselectIn);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the form and model values into fields, then checks them in order: identity, room,
	 * sex, ID number present, ID number format, phone number. The first failure shows a toast and
	 * returns without a request. The real name is read but never checked.
	 */
	public void chekcParams() {
		cityId = model.getCityId();
		districtId = model.getDistrictId();
		homeId = model.getRoomId();
		realName = real_name_et.getText().toString().trim();
		idNo = id_card_et.getText().toString().trim();
		// The registration number is taken from the app's base bean, not from the form.
		phoneReg = app.getBaseBean().getPhoneNum();
		phoneNum = phone_et.getText().toString().trim();
		// The request is always sent with state "1".
		state = "1";

		if (owner_radio.isChecked()) {
			userType = "1";
		} else if (family_radio.isChecked()) {
			userType = "2";
		} else if (tenant_radio.isChecked()) {
			userType = "3";
		} else {
			Toast.makeText(this, "请选择你的身份", Toast.LENGTH_SHORT).show();
			return;
		}

		// homeId is the model's room id, which is filled in only from a picker result.
		if (StringUtil.isEmpty(homeId)) {
			Toast.makeText(this, "请选择房屋信息", Toast.LENGTH_SHORT).show();
			return;
		}

		if (sex_man.isChecked()) {
			sex = "0";
		} else if (sex_women.isChecked()) {
			sex = "1";
		} else {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtil.isEmpty(idNo)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StringUtil.isId(idNo)) {
			Toast.makeText(this, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!StringUtil.isMobleNumber(phoneNum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		authUserNet();

	}

	/**
	 * Sends the request. The steps are: initialise encryption, build the params, set mobKey, fill
	 * the sign map, sign, then serialise and send. mobKey must be set before the map is filled,
	 * because it is one of the signed values.
	 */
	public void authUserNet() {
		encryptManager = app.getAdapter(EncryptManager.class);

		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			// If encryption setup fails, the user sees a toast and nothing is sent.
			return;
		}

		RequestParamsAuthUser authRequest = RequestParamesUtil.getAuthParams(
				app, encryptManager, cityId, districtId, homeId, userType,
				realName, sex, idNo, phoneReg, phoneNum, state);
		authRequest.setMobKey(encryptManager.getMobKey());

		// Splits SignUtil.resqsign_0008 on commas into the array passed to getMobResSign together
		// with signMap.
		String resqSignStr[] = SignUtil.resqsign_0008.split(",");
		Map<String, String> signMap = new HashMap<String, String>();

		// 公共签名
		signMap.put("seq", authRequest.getSeq());
		signMap.put("funCode", authRequest.getFunCode());
		signMap.put("IMEI", authRequest.getIMEI());
		signMap.put("MAC", authRequest.getMAC());
		signMap.put("IP", authRequest.getIP());
		signMap.put("mobKey", authRequest.getMobKey());

		signMap.put("cityId", authRequest.getCityId());
		signMap.put("districtId", authRequest.getDistrictId());
		signMap.put("userType", authRequest.getUserType());
		signMap.put("homeId", authRequest.getHomeId());
		signMap.put("userType", authRequest.getUserType());
		signMap.put("sex", authRequest.getSex());
		signMap.put("idNo", authRequest.getIdNo());
		signMap.put("phoneReg", authRequest.getPhoneReg());
		signMap.put("phoneNum", authRequest.getPhoneNum());

		// If signing throws, the method returns without sending and without a toast. The loading
		// dialog was never shown, so nothing is left open.
		try {
			authRequest
					.setSign(encryptManager.getMobResSign(resqSignStr, signMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		// The whole request object is serialised to JSON and handed to authHandler with the
		// endpoint string, and the callbacks above deal with the reply.
		String request_url = gson.toJson(authRequest);
		authHandler.getHttpsResponse(this,
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}

	/**
	 * Results other than RESULT_OK leave the model unchanged. A city result overwrites every
	 * location field from city down to room. A district result keeps the city and overwrites
	 * district, building and room. Both then refresh the labels.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent extra) {
		super.onActivityResult(requestCode, resultCode, extra);
		SortModel result;
		switch (requestCode) {
		case TYPE_CITY:
			if (resultCode == RESULT_OK) {
				result = (SortModel) extra.getSerializableExtra("result");
				model.setCityName(result.getCityName());
				model.setCityId(result.getCityId());
				model.setDistrictName(result.getDistrictName());
				model.setDistrictId(result.getDistrictId());
				model.setBuildingNo(result.getBuildingNo());
				model.setBuildingId(result.getBuildingId());
				model.setRoomName(result.getRoomName());
				model.setRoomId(result.getRoomId());
				dataInit();
			}
			break;
		case TYPE_VILG:
			if (resultCode == RESULT_OK) {
				result = (SortModel) extra.getSerializableExtra("result");

				model.setDistrictName(result.getDistrictName());
				model.setDistrictId(result.getDistrictId());
				model.setBuildingNo(result.getBuildingNo());
				model.setBuildingId(result.getBuildingId());
				model.setRoomName(result.getRoomName());
				model.setRoomId(result.getRoomId());
				dataInit();
			}
			break;
		case TYPE_DOORCODE:
			if (resultCode == RESULT_OK) {
				// The room picker's result replaces the whole model, so city and district ids
				// later come from the returned object.
				model = (SortModel) extra.getSerializableExtra("result");
				dataInit();
			}
			break;
		default:
			break;
		}
	}
}
