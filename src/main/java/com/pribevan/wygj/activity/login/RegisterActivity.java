/*
 * Drives the sign-up screen. Four text watchers keep the register button's background and
 * clickability in step with the form: the phone must pass StringUtil.isMobleNumber, and the code,
 * password and nickname fields must be filled. Tapping the code area validates the phone, signs a
 * request and sends it through msgcodeHandler. A verified reply starts a 60-second lockout on that
 * area. Tapping register runs regParams, which stores the trimmed inputs in fields; when every
 * check passes, toRegisterNet sends a signed request through registerHandler. The encryptManager
 * that signed a request is reused by the handlers to verify the reply and decrypt the returned
 * user data.
 */
package com.pribevan.wygj.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsgetMsgCode;
import com.pribevan.wygj.dao.ResponseParamsRegister;
import com.pribevan.wygj.dao.ResquestParamsRegister;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.sortlistview.SortModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "RegisterActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;// 标题
	private EditText reg_mobile_edt;// 手机号码
	private EditText reg_verification_code_edt;// 手机验证码
	private RelativeLayout get_verification_code_rela;// 获取验证码
	private EditText reg_setting_pwd_edt;// 设置密码
	private EditText reg_setting_nickname_edt;// 设置昵称
	private CheckBox reg_protocol_border_iv;// 注册协议
	private TextView register_protocol_tv;// 注册协议界面
	private Button register_bt;// 立即注册
	private TextView getmsgcode_tv;// 重新获取

	/**
	 * Fetched from app and initialised again before each request. The response callbacks reuse
	 * this same instance to verify signatures and decrypt fields, so it must be assigned before
	 * any request is sent.
	 */
	private EncryptManager encryptManager;

	/**
	 * 手机号码
	 */
	private String phoneNum;
	/**
	 * 手机验证码
	 */
	private String smsCode;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 昵称
	 */
	private String nickname;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// The findViewById calls in initWidgetAciotns look up views in this layout, so it has to
		// be set before them.
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("注册");

		register_bt = (Button) findViewById(R.id.register_bt);
		getmsgcode_tv = (TextView) findViewById(R.id.getmsgcode_tv);
		get_verification_code_rela = (RelativeLayout) findViewById(R.id.get_verification_code_rela);
		get_verification_code_rela.setOnClickListener(this);

		reg_mobile_edt = (EditText) findViewById(R.id.reg_mobile_edt);

		reg_verification_code_edt = (EditText) findViewById(R.id.reg_verification_code_edt);

		reg_setting_pwd_edt = (EditText) findViewById(R.id.reg_setting_pwd_edt);

		reg_setting_nickname_edt = (EditText) findViewById(R.id.reg_setting_nickname_edt);

		reg_protocol_border_iv = (CheckBox) findViewById(R.id.reg_protocol_border_iv);
		register_protocol_tv = (TextView) findViewById(R.id.register_protocol_tv);
		// The agreement box starts checked, so regParams passes the agreement check unless the
		// user unticks it.
		reg_protocol_border_iv.setChecked(true);
		// 手机号码输入变化时
		reg_mobile_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button is enabled only when this field's text passes isMobleNumber and the
				// code, password and nickname fields are non-empty after trimming. Every other
				// combination shows reg_now_pressed and makes the button unclickable. The other
				// three watchers apply the same rule from their own field.
				if (s.length() > 0 && StringUtil.isMobleNumber(s.toString())) {
					if (!StringUtil.isEmpty(reg_verification_code_edt.getText().toString().trim())) {
						if (!StringUtil.isEmpty(reg_setting_pwd_edt.getText().toString().trim())) {
							if (!StringUtil.isEmpty(reg_setting_nickname_edt.getText().toString().trim())) {
								register_bt.setBackgroundResource(R.drawable.reg_now);
								register_bt.setClickable(true);
							} else {
								register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
								register_bt.setClickable(false);
							}
						} else {
							register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
							register_bt.setClickable(false);
						}
					} else {
						register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
						register_bt.setClickable(false);
					}
				} else {
					register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
					register_bt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// 密码输入变化时
		reg_setting_pwd_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s.length() tests the untrimmed password, so a password of only spaces counts as
				// filled here. The other watchers look at the trimmed password instead.
				if (s.length() > 0 && StringUtil.isMobleNumber(reg_mobile_edt.getText().toString().trim())) {
					if (!StringUtil.isEmpty(reg_mobile_edt.getText().toString().trim())) {
						if (!StringUtil.isEmpty(reg_verification_code_edt.getText().toString().trim())) {
							if (!StringUtil.isEmpty(reg_setting_nickname_edt.getText().toString().trim())) {
								register_bt.setBackgroundResource(R.drawable.reg_now);
								register_bt.setClickable(true);
							} else {
								register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
								register_bt.setClickable(false);
							}
						} else {
							register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
							register_bt.setClickable(false);
						}
					} else {
						register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
						register_bt.setClickable(false);
					}
				} else {
					register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
					register_bt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// 验证码输入变化时
		reg_verification_code_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The typed code only needs to be non-empty to enable the button; its
				// six-character length is checked only in regParams on click.
				if (s.length() > 0 && StringUtil.isMobleNumber(reg_mobile_edt.getText().toString().trim())) {
					if (!StringUtil.isEmpty(reg_mobile_edt.getText().toString().trim())) {
						if (!StringUtil.isEmpty(reg_setting_pwd_edt.getText().toString().trim())) {
							if (!StringUtil.isEmpty(reg_setting_nickname_edt.getText().toString().trim())) {
								register_bt.setBackgroundResource(R.drawable.reg_now);
								register_bt.setClickable(true);
							} else {
								register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
								register_bt.setClickable(false);
							}
						} else {
							register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
							register_bt.setClickable(false);
						}
					} else {
						register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
						register_bt.setClickable(false);
					}
				} else {
					register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
					register_bt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		// 设置立即注册可点击
		reg_setting_nickname_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The 2 to 10 nickname length is not applied here. A one-character nickname can
				// therefore enable the button and is then rejected by regParams.
				if (s.length() > 0 && StringUtil.isMobleNumber(reg_mobile_edt.getText().toString().trim())) {

					if (!StringUtil.isEmpty(reg_mobile_edt.getText().toString().trim())) {

						if (!StringUtil.isEmpty(reg_verification_code_edt.getText().toString().trim())) {

							if (!StringUtil.isEmpty(reg_setting_pwd_edt.getText().toString().trim())) {
								register_bt.setBackgroundResource(R.drawable.reg_now);
								register_bt.setClickable(true);
							} else {
								register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
								register_bt.setClickable(false);
							}
						} else {
							register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
							register_bt.setClickable(false);
						}
					} else {
						register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
						register_bt.setClickable(false);
					}
				} else {
					register_bt.setBackgroundResource(R.drawable.reg_now_pressed);
					register_bt.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		setListener();
	}

	/**
	 * Routes five views to onClick. Only the back area, the code area and the register button have
	 * a case there, so taps on the protocol text or checkbox reach the default branch. The
	 * checkbox's checked state is read later by regParams.
	 */
	public void setListener() {
		action_bar_left.setOnClickListener(this);
		register_protocol_tv.setOnClickListener(this);
		register_bt.setOnClickListener(this);
		get_verification_code_rela.setOnClickListener(this);
		reg_protocol_border_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:// 标题返回
			finish();
			break;
		case R.id.get_verification_code_rela:// 获取验证码
			// The request is sent only when ViewUtil.isFastClick returns false. The register case
			// below uses the same guard.
			if (!ViewUtil.isFastClick()) {
				getMsgCodeNet();
			}
			break;
		case R.id.register_bt:// 立即注册
			if (!ViewUtil.isFastClick()) {
				regParams();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Locks the code area for 60000 ms and rewrites the label on each 1000 ms tick with the whole
	 * seconds left. For example, 45300 ms remaining shows 45, because long division truncates.
	 * onFinish re-enables the area and shows the retry text. Each call starts its own timer.
	 */
	private void reGetMsgCode() {

		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				get_verification_code_rela.setEnabled(false);
				getmsgcode_tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {

				get_verification_code_rela.setEnabled(true);
				getmsgcode_tv.setText("重新获取");

			}
		}.start();
	}

	/**
	 * 获取短信验证码的网络请求
	 */
	public void getMsgCodeNet() {
		// Stores the trimmed number in phoneNum, then requires it to be non-empty and to pass
		// isMobleNumber. Unlike regParams, this path does not test for exactly 11 characters.
		phoneNum = reg_mobile_edt.getText().toString().trim();
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobleNumber(phoneNum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();
		} else {
			// initEncrypt must succeed before any parameters are built. If it throws, the error
			// string is shown and no request is sent.
			encryptManager = app.getAdapter(EncryptManager.class);
			try {
				encryptManager.initEncrypt();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
				return;
			}

			// The helper builds the rest of the request; mobKey is then taken from the manager
			// that was just initialised.
			RequestParamsgetMsgCode codeParms = RequestParamesUtil.getMsgCodeParams(app, encryptManager, phoneNum);
			codeParms.setMobKey(encryptManager.getMobKey());
			// 加签
			String[] params = SignUtil.resqsign_0007.split(",");
			// The comma-separated SignUtil list names the fields to sign, and this map supplies
			// their values from the request object. getMobResSign turns the pair into the sign
			// field. If signing throws, the method logs the message and returns without sending.
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", codeParms.getSeq());
			map.put("funCode", codeParms.getFunCode());
			map.put("IMEI", codeParms.getIMEI());
			map.put("MAC", codeParms.getMAC());
			map.put("IP", codeParms.getIP());
			map.put("mobKey", codeParms.getMobKey());
			map.put("phoneNum", codeParms.getPhoneNum());
			try {
				codeParms.setSign(encryptManager.getMobResSign(params, map));
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", "" + e.getMessage());
				return;
			}
			// The whole request object, sign included, is serialised to JSON and handed to the
			// handler together with the base address.
			Gson gson = new Gson();
			String request_url = gson.toJson(codeParms);
			msgcodeHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
					request_url, false);
		}
	}

	/**
	 * 获取验证码
	 */
	private HttpsHandler msgcodeHandler = new HttpsHandler() {

		// HttpsHandler calls these back for the code request. Start shows the loading dialog, and
		// each other callback hides it.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error text is taken straight from msg.obj and shown as a toast; the
			// session-timeout callback does the same.
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String response = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams bean = gson.fromJson(response, BaseResponseParams.class);

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String response = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams bean = gson.fromJson(response, BaseResponseParams.class);
			// 验签
			String[] params = SignUtil.respsign_1007.split(",");
			// Verification uses seq, funCode, retCode and sign from the parsed reply with the
			// SignUtil field list. If verifyMobRequestSign throws, the callback ends with no
			// message and no countdown.
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", bean.getSeq());
			map.put("funCode", bean.getFunCode());
			map.put("retCode", bean.getRetCode());
			map.put("sign", bean.getSign());
			boolean signSuccess;
			try {
				signSuccess = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The lockout starts only after a verified reply. A rejected signature shows a toast
			// and leaves the code area tappable.
			if (!signSuccess) {
				Toast.makeText(RegisterActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				/** 校验成功后，60s后再获取验证码 */
				reGetMsgCode();
			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};

	// 空值判断 字段长度判断
	private void regParams() {
		// Captures all four trimmed inputs into the fields that toRegisterNet reads. It then
		// checks them in order: phone, code, password, nickname, agreement. The first failure
		// shows its toast and stops, so only one message appears per tap. Example: with a valid
		// phone and code "12345", length 5 is not 6, so only the code toast shows and nothing is
		// sent.
		phoneNum = reg_mobile_edt.getText().toString().trim();
		smsCode = reg_verification_code_edt.getText().toString().trim();
		password = reg_setting_pwd_edt.getText().toString().trim();
		nickname = reg_setting_nickname_edt.getText().toString().trim();
		// 判断手机号
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();

		} else if (phoneNum.length() != 11) {
			// Exactly 11 characters are required before isMobleNumber runs; for example, a
			// 10-digit entry stops here.
			Toast.makeText(this, "手机号位数有误！", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobleNumber(phoneNum)) {
			Toast.makeText(this, "请输入有效手机号", Toast.LENGTH_SHORT).show();

		} else
		// 判断验证码
		if (StringUtil.isEmpty(smsCode)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
		} else if (smsCode.length() != 6) {
			// The code must be exactly six characters long; its content is not checked here.
			Toast.makeText(this, "请输入六位数验证码！", Toast.LENGTH_SHORT).show();
		} else
		// 判断密码
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();

		} else if (password.length() < 8 || password.length() > 32) {
			// Both bounds are inclusive: 8 and 32 characters pass, 7 or 33 fail. isPaypassword
			// then checks the content.
			Toast.makeText(this, "请输入8-32位密码！", Toast.LENGTH_SHORT).show();

		} else if (!StringUtil.isPaypassword(password)) {
			Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();

		} else
		// 判断昵称
		if (StringUtil.isEmpty(nickname)) {
			Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (nickname.length() < 2 || nickname.length() > 10) {
			// Inclusive bounds again: 2 and 10 characters pass, 1 or 11 fail.
			Toast.makeText(this, "请输入2-10位昵称！", Toast.LENGTH_SHORT).show();
		} else
		// 判断是否接受注册协议
		if (!reg_protocol_border_iv.isChecked()) {
			Toast.makeText(this, "请勾选协议", Toast.LENGTH_SHORT).show();
		} else {

			// Reached only after every check passes, so the four fields hold the values just
			// validated.
			toRegisterNet();
		}

	}

	/**
	 * 注册请求服务器，使用IMEI和加密管理者
	 */

	public void toRegisterNet() {
		// Reads the fields that regParams sets, so it relies on running after those checks. The
		// manager is initialised afresh for each attempt, and a failure aborts with a toast.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

		ResquestParamsRegister request = RequestParamesUtil.getRegisterParams(app, encryptManager, phoneNum, smsCode, password,
				nickname);
		request.setMobKey(encryptManager.getMobKey());
		// 加签
		String[] params = SignUtil.resqsign_0001.split(",");
		// The map offers values for seq, funCode, IMEI, MAC, IP, mobKey, phoneNum, smsCode and
		// password. The nickname is passed to the request builder but not put in this map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("phoneNum", request.getPhoneNum());
		map.put("smsCode", request.getSmsCode());
		map.put("password", request.getPassword());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		registerHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * Handles the registration reply the same way msgcodeHandler handles the code reply. The
	 * loading dialog shows on start and is hidden in each other callback, and error and timeout
	 * show msg.obj as a toast.
	 */
	private HttpsHandler registerHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String response = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams bean = gson.fromJson(response, BaseResponseParams.class);

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String response = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			// The reply is parsed as ResponseParamsRegister, so the user id and phone number are
			// available after verification.
			ResponseParamsRegister bean = gson.fromJson(response, ResponseParamsRegister.class);
			// 验签
			String[] params = SignUtil.respsign_0001.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", bean.getSeq());
			map.put("funCode", bean.getFunCode());
			map.put("retCode", bean.getRetCode());
			map.put("sign", bean.getSign());
			try {
				// A rejected or throwing signature check returns silently. The user stays on this
				// screen and gets no message.
				boolean signSuccess = encryptManager.verifyMobRequestSign(params, map);
				if (!signSuccess) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			/** 注册成功返回userid跳转选房 */
			app.getBaseBean().setPhoneNum(phoneNum);
			// Only reached after verification. The shared base bean is marked logged in before the
			// user id is stored.
			app.getBaseBean().setLogin(true);
			// Decryption uses the same manager instance that signed the outgoing request.
			app.getBaseBean().setUserId(encryptManager.getDecryptDES(bean.getUserId()));
			// Replaces the typed phoneNum stored two lines earlier with the decrypted number from
			// the reply.
			app.getBaseBean().setPhoneNum(encryptManager.getDecryptDES(bean.getPhoneNum()));
			app.getBaseBean().setXqState("0");
			// MySelectActivity is opened with type "normalregister", and finishing this activity
			// removes it from the back stack.
			Intent intent = new Intent(RegisterActivity.this, MySelectActivity.class);
			intent.putExtra("type", "normalregister");
			startActivity(intent);
			RegisterActivity.this.finish();

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(RegisterActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled. The SortModel under "result" is read and
		// its room name is shown as a toast. Other codes or results do nothing beyond the
		// superclass call.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				SortModel sortModel = (SortModel) data.getSerializableExtra("result");
				Toast.makeText(RegisterActivity.this, sortModel.getRoomName(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
