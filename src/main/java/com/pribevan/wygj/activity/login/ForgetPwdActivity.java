/*
 * Drives a password-reset screen where the user enters a mobile number, asks for an SMS code, then
 * submits that code with a new password. Both network calls follow the same steps: fetch and
 * initialize the EncryptManager from app, build a request object with RequestParamesUtil, set its
 * mobKey, sign a map of its fields using a comma-separated key list from SignUtil, serialize it
 * with Gson and pass it to an HttpsHandler. A successful code request starts a 60-second countdown
 * that disables the request area. A successful reset first verifies the response signature, then
 * stores the number in the app bean and opens LoginActivity. The phoneNum, smsCode, password and
 * encryptManager fields are shared between the click handlers and the response callbacks, so they
 * hold the values of the latest submission.
 */
package com.pribevan.wygj.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.pribevan.wygj.dao.RequestParamsForgetPwd;
import com.pribevan.wygj.dao.RequestParamsgetMsgCode;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the single click listener for the back area, the code-request area and the save button,
 * dispatching on view id in onClick.
 */
public class ForgetPwdActivity extends BaseFragmentActivity implements View.OnClickListener { 
	private LinearLayout action_bar_left;// 返回左键
	private TextView action_bar_title;// title
	private String TAG = "ForgetPwdActivity";
	private RelativeLayout get_verification_rela;//获取验证码
	private TextView getmsgcode_tv;//验证码
	private EditText input_mobile_edt;//手机号码
	private EditText input_verification_code_edt;//验证码
	private EditText new_pwd_edt;//密码
	private Button save_btn;//保存
	/**
	 * Filled with trimmed input by getMsgCodeNet and regParams; forgetPwdHandler reads phoneNum on
	 * success, so it must still hold the number that was submitted.
	 */
	String phoneNum, smsCode, password;
	/**
	 * Fetched and initialized again before each request; forgetPwdHandler verifies the reset
	 * response with this same instance, so it is set before any response arrives.
	 */
	private EncryptManager encryptManager;

	@Override
	protected void initView() {

		// The findViewById lookups in initWidgetAciotns depend on this layout already being set.
		setContentView(R.layout.activity_forget_pwd);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("忘记密码");
		get_verification_rela = (RelativeLayout) findViewById(R.id.get_verification_rela);
		getmsgcode_tv = (TextView) findViewById(R.id.getmsgcode_tv);
		save_btn = (Button) findViewById(R.id.save_btn);
		input_mobile_edt = (EditText) findViewById(R.id.input_mobile_edt);
		input_verification_code_edt = (EditText) findViewById(R.id.input_verification_code_edt);
		new_pwd_edt = (EditText) findViewById(R.id.new_pwd_edt);
		
		// All three watchers apply one rule: save gets the reg_now background and becomes
		// clickable only when the edited field is non-empty, the phone passes isMobleNumber, and
		// the trimmed code and password are non-empty. Otherwise it gets reg_now_pressed and stops
		// taking clicks. Each watcher checks every field, so editing any one of them re-evaluates
		// the whole form. For example, a valid number and code with a blank password leave save
		// disabled.
		input_mobile_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && StringUtil.isMobleNumber(input_mobile_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(input_verification_code_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(new_pwd_edt.getText().toString().trim())) {
					save_btn.setBackgroundResource(R.drawable.reg_now);
					save_btn.setClickable(true);
				} else {
					save_btn.setBackgroundResource(R.drawable.reg_now_pressed);
					save_btn.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same enable rule as the phone watcher, run when the code changes.
		input_verification_code_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && StringUtil.isMobleNumber(input_mobile_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(input_verification_code_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(new_pwd_edt.getText().toString().trim())) {
					save_btn.setBackgroundResource(R.drawable.reg_now);
					save_btn.setClickable(true);
				} else {
					save_btn.setBackgroundResource(R.drawable.reg_now_pressed);
					save_btn.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same enable rule again, run when the password changes.
		new_pwd_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && StringUtil.isMobleNumber(input_mobile_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(input_verification_code_edt.getText().toString().trim())
						&& !StringUtil.isEmpty(new_pwd_edt.getText().toString().trim())) {
					save_btn.setBackgroundResource(R.drawable.reg_now);
					save_btn.setClickable(true);
				} else {
					save_btn.setBackgroundResource(R.drawable.reg_now_pressed);
					save_btn.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Runs after the lookups above because setListener uses those view fields.
		setListener();

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:// 返回
			finish();
			break;
		case R.id.get_verification_rela:// 获取验证码
			getMsgCodeNet();
			break;
		case R.id.save_btn://确定保存
			regParams();
			break;
		}

	}

	private void setListener() {

		action_bar_left.setOnClickListener(this);
		get_verification_rela.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	}

	/**
	 * 重新获取验证码
	 */
	private void reGetMsgCode() {
		// Runs for 60000 ms with 1000 ms ticks. The label shows whole seconds by integer division,
		// so 59400 ms left reads as 59. The area is disabled on every tick and enabled again only
		// in onFinish, which also changes the label to the retry text.
		new CountDownTimer(60000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				get_verification_rela.setEnabled(false);
				getmsgcode_tv.setText("倒计时" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				get_verification_rela.setEnabled(true);
				getmsgcode_tv.setText("重新获取");
			}
		}.start();
	}

	public void getMsgCodeNet() {
		// Checks run in order: empty first, then isMobleNumber. Only a number that passes both
		// reaches the encryption and request steps.
		phoneNum = input_mobile_edt.getText().toString().trim();
		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isMobleNumber(phoneNum)) {
			Toast.makeText(this, "请输入有效手机号！", Toast.LENGTH_SHORT).show();
		} else {
			// 加密管理者
			encryptManager = app.getAdapter(EncryptManager.class);
			// If initialization throws, the user sees encrypt_manager_error and no request is
			// sent.
			try {
				encryptManager.initEncrypt();
			} catch (Exception e) {
				// The exception is logged only when DEBUG logging is enabled for this tag.
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(this, getString(R.string.encrypt_manager_error),
						Toast.LENGTH_SHORT).show();
				return;
			}

			RequestParamsgetMsgCode paramsgetMsgCode = RequestParamesUtil
					.getMsgCodeParams(app, encryptManager, phoneNum);
			// mobKey is set before the map below is built, so the signature covers it.
			paramsgetMsgCode.setMobKey(encryptManager.getMobKey());

			// Split on commas into an array of key names, which getMobResSign receives together
			// with the field map.
			String[] params = SignUtil.resqsign_0007.split(",");// 获取key

			// Holds each request field under its wire name, read from the request object after
			// every field, mobKey included, has been set.
			Map<String, String> map = new HashMap<String, String>();

			map.put("seq", paramsgetMsgCode.getSeq());
			map.put("funCode", paramsgetMsgCode.getFunCode());
			map.put("IMEI", paramsgetMsgCode.getIMEI());
			map.put("MAC", paramsgetMsgCode.getMAC());
			map.put("IP", paramsgetMsgCode.getIP());
			map.put("mobKey", paramsgetMsgCode.getMobKey());
			map.put("phoneNum", paramsgetMsgCode.getPhoneNum());

			// If signing throws, the error is only logged and the method returns, with no toast
			// and no request.
			try {
				paramsgetMsgCode.setSign(encryptManager
						.getMobResSign(params, map));
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", "" + e.getMessage());
				return;
			}

			// The sign is set before serialization, so it is included in the JSON.
			Gson gson = new Gson();
			String request_url = gson.toJson(paramsgetMsgCode);

			// The serialized request goes as a separate argument alongside a base URL that ends in
			// reqJson=.
			msgcodeHandler.getHttpsResponse(this,
					"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
		}
	}

	/**
	 * 获取验证码接口
	 */
	private HttpsHandler msgcodeHandler = new HttpsHandler() {

		// Shows the loading dialog when the request starts; each of the other callbacks hides it.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(ForgetPwdActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// The body is parsed as BaseResponseParams and its retCode is shown as a toast.
			String Json = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(Json,
					BaseResponseParams.class);
			Toast.makeText(ForgetPwdActivity.this, response.getRetCode(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// Success does not read the response body; it only starts the countdown.
			reGetMsgCode();//重新获取验证码--60秒无法点击
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(ForgetPwdActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * Checks run in order and the first failure shows a toast and stops. For example, 11 digits
	 * pass the length check, but a code of 12345 then fails the six-digit check. Here the phone is
	 * checked only for length; the isMobleNumber test applies through the watchers that make save
	 * clickable.
	 */
	private void regParams() {
		phoneNum = input_mobile_edt.getText().toString().trim();
		smsCode = input_verification_code_edt.getText().toString().trim();
		password = new_pwd_edt.getText().toString().trim();

		if (StringUtil.isEmpty(phoneNum)) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		} else if (phoneNum.length() != 11) {
			Toast.makeText(this, "手机号位数有误！", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(smsCode)) {
			Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
		} else if (smsCode.length() != 6) {
			Toast.makeText(this, "请输入六位数验证码！", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!(password.length() >= 8 && password.length() <= 32)) {
			Toast.makeText(this, "请输入8-32位密码！", Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.isPaypassword(password)) {
			Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when every check above has passed, with the fields holding the
			// validated values.
			toForgetPwdNet();//接口请求
		}
	}
	/**
	 * 忘记密码接口
	 */
	public void toForgetPwdNet() {
		
		// 加密管理者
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

		// Built from the fields that regParams just filled.
		RequestParamsForgetPwd forgetPwd = RequestParamesUtil.getForgetPwd(
				app, encryptManager, phoneNum, smsCode,password);
		forgetPwd.setMobKey(encryptManager.getMobKey());

		// Uses a different key list, resqsign_0003, and the map below adds smsCode and password to
		// the fields used for the code request.
		String[] params = SignUtil.resqsign_0003.split(",");// 获取key

		Map<String, String> map = new HashMap<String, String>();

		map.put("seq", forgetPwd.getSeq());
		map.put("funCode", forgetPwd.getFunCode());
		map.put("IMEI", forgetPwd.getIMEI());
		map.put("MAC", forgetPwd.getMAC());
		map.put("IP", forgetPwd.getIP());
		map.put("mobKey", forgetPwd.getMobKey());
		map.put("phoneNum", forgetPwd.getPhoneNum());
		map.put("smsCode", forgetPwd.getSmsCode());
		map.put("password", forgetPwd.getPassword());


		try {
			forgetPwd.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(forgetPwd);

		forgetPwdHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);

	
	}

	/**
	 * Response callbacks for the reset request; apart from showing the dialog on start, each one
	 * hides it.
	 */
	private HttpsHandler forgetPwdHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {

			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {

			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(ForgetPwdActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {

			super.onHttpFailure(msg);
			hideLoadingDialog();
			// super.onHttpFailure has shown the failure's retMsg.
			String Json = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(Json,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {

			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String Json = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(Json,
					BaseResponseParams.class);
			// Verifies the response with the key list respsign_0001 over seq, funCode, retCode and
			// the received sign.
			String[] params = SignUtil.respsign_0001.split(",");// 获取key

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());

			boolean flag;
			// If verification returns false or throws, the callback returns with the dialog hidden
			// and the user stays on this screen.
			try {
				flag = encryptManager.verifyMobRequestSign(params, map);
				if (!flag) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			//回到登录页面				
			/*调用bean类存入值（全局）*/
			app.getBaseBean().setPhoneNum(phoneNum);
			// phoneNum has just been stored in the app bean for later screens; finish removes this
			// screen, so back does not return to it.
			Intent to = new Intent(ForgetPwdActivity.this, LoginActivity.class);
			startActivity(to);
			finish();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {

			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// On session timeout, msg.obj is shown as the toast text.
			Toast.makeText(ForgetPwdActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

	};

}
