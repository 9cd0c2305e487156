/*
 * Changes the user's nickname using the modify-phone layout. The phone input, divider,
 * verification-code row and tips are hidden, and the remaining row is relabelled for a nickname.
 * Saving with a non-empty trimmed nickname calls toChangeNickName, which signs a request carrying
 * the phone number from the "phoneNum" extra and the new nickname. changeNickHandler verifies the
 * response with the same EncryptManager, then shows a dialog whose button starts BaseInfoActivity
 * and closes this screen.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResqusetParamsChangeNickName;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private String TAG = "ChangeNickNameActivity";
	// 头部
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	/**
	 * Set in toChangeNickName and used by changeNickHandler to verify the reply. It is cleared
	 * after a verified success, and the next save fetches it again.
	 */
	private EncryptManager encryptManager;
	// 默认手机号码输入区
	private LinearLayout input_mobile_line;
	private ImageView line_iv;
	// 获取验证码行
	private RelativeLayout get_verification_rela;
	// 输入昵称行
	private TextView nickname_tv;
	// 输入新昵称
	private EditText input_new_nickname;
	// 提示
	private TextView tips_tv;
	// 保存按钮
	private Button save_btn;
	
	/**
	 * Received from BaseInfoActivity as the "phoneNum" extra in initView. It is sent unchanged in
	 * the request.
	 */
	String phoneNum;
	/**
	 * Trimmed text from the input, stored in onClick before toChangeNickName reads it.
	 */
	String nickName;
	

	@Override
	protected void initView() {
		setContentView(R.layout.activity_modify_phone);
		phoneNum = getIntent().getStringExtra("phoneNum");
		Log.i(TAG, "手机号----》"+phoneNum);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("修改昵称");
		input_mobile_line = (LinearLayout) findViewById(R.id.input_mobile_line);
		input_mobile_line.setVisibility(View.GONE);
		line_iv = (ImageView) findViewById(R.id.line_iv);
		line_iv.setVisibility(View.GONE);
		get_verification_rela = (RelativeLayout) findViewById(R.id.get_verification_rela);
		get_verification_rela.setVisibility(View.GONE);
		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		nickname_tv.setText("昵称");
		input_new_nickname = (EditText) findViewById(R.id.input_new_nickname);
		input_new_nickname.setHint("输入昵称");
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		tips_tv.setVisibility(View.GONE);
		save_btn = (Button) findViewById(R.id.save_btn);
		setListener();
	}

	@Override
	protected void initData() {
		
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.save_btn:
			// Trimming happens before the emptiness check, so input made only of spaces counts as
			// empty and no request is sent.
			nickName = input_new_nickname.getText().toString().trim();
			if(TextUtils.isEmpty(nickName)){
				Toast.makeText(ChangeNickNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				return;
			}
			toChangeNickName();
			break;
		default:
			break;
		}
	}
	
	// 请求修改昵称的handler
		private HttpsHandler changeNickHandler = new HttpsHandler(){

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
				String dataJson = msg.obj != null ? msg.obj.toString() : null;
				BaseResponseParams response = new Gson().fromJson(dataJson, BaseResponseParams.class);
			}

			// Sends a timeout through this handler's onHttpError, which calls the base error
			// handling instead of the base timeout handling. The dialog is hidden twice, once
			// there and once here.
			@Override
			public void onHttpSessionTimeOut(Message msg) {
				onHttpError(msg);
				hideLoadingDialog();
			}

			// Only the header fields and sign are verified, with names from respsign_0006. The
			// reply carries no business data.
			@Override
			public void onHttpSuccess(Message msg) {
				super.onHttpSuccess(msg);
				hideLoadingDialog();
				String dataJson = msg.obj.toString();
				BaseResponseParams response = new Gson().fromJson(dataJson, BaseResponseParams.class);
				String[] paramNames = SignUtil.respsign_0006.split(",");
				Map<String, String> map = new HashMap<String, String>();
				map.put("seq", response.getSeq());
				map.put("funCode", response.getFunCode());
				map.put("retCode", response.getRetCode());
				map.put("sign", response.getSign());
				boolean flag;
				try {
					flag = encryptManager.verifyMobRequestSign(paramNames, map);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// The dialog's button does not reuse an earlier BaseInfoActivity. It starts a new
				// one, which reloads the profile in onStart, then finishes this screen.
				if (flag) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ChangeNickNameActivity.this);
					builder.setMessage("修改成功");
					builder.setPositiveButton("返回", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent inte = new Intent(ChangeNickNameActivity.this,BaseInfoActivity.class);
							startActivity(inte);
							finish();
						}
					});
					builder.create().show();
					encryptManager = null;
				} else {
					Toast.makeText(ChangeNickNameActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 发起修改昵称请求
		public void toChangeNickName() {
			// The manager is fetched and initialised on each save. If initialisation fails, a
			// toast is shown and the nickname is not sent.
			encryptManager = app.getAdapter(EncryptManager.class);
			Log.i(TAG, "昵称-----》"+nickName);
			try {
				// 初始化加密对象
				encryptManager.initEncrypt();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(ChangeNickNameActivity.this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 获取业务请求对象之前,必须设置encryptManager对象. 数据加密所需要的对象
			ResqusetParamsChangeNickName request_object = RequestParamesUtil.getChangeNickName(app, encryptManager, phoneNum, nickName);
			// mobKey has to be on the request before the map is built, because the signature
			// covers it.
			request_object.setMobKey(encryptManager.getMobKey());
			String[] params = SignUtil.resqsign_0006.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", request_object.getSeq());
			map.put("funCode", request_object.getFunCode());
			map.put("IMEI", request_object.getIMEI());
			map.put("MAC", request_object.getMAC());
			map.put("IP", request_object.getIP());
			map.put("mobKey", request_object.getMobKey());
			map.put("phoneNum", request_object.getPhoneNum());
			// The signed map holds the common header fields plus phoneNum and nickName, whose
			// values come from the object RequestParamesUtil built.
			map.put("nickName", request_object.getNickName());
			try {
				// Signs the entries named in resqsign_0006 and stores the signature on the request
				// before serialisation. If signing fails, the method returns and nothing is sent.
				String sign = encryptManager.getMobResSign(params, map);
				
				request_object.setSign(sign);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", "" + e.getMessage());
				return;
			}

			Gson gson = new Gson();
			String json = gson.toJson(request_object);
			changeNickHandler.getHttpsResponse(ChangeNickNameActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", json, false);
			
		}
}
