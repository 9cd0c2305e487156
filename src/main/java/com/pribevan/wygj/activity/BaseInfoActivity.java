/*
 * Shows the signed-in user's profile and can show the user's own QR code in a dialog. Each time
 * the activity starts, toBaseInfoNet builds a request with the user's phone number, signs it with
 * the shared EncryptManager and sends it through baseInfoHandler. The handler verifies the
 * response signature with that same manager before decrypting the phone number, username and ID
 * number into the text views. The QR dialog copies its nickname, phone and gender icon from those
 * text views, so it shows whatever the last successful load put there. The rows for phone,
 * nickname and password open their own screens and close this one.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsBaseInfo;
import com.pribevan.wygj.dao.ResponseParamsBaseInfo;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本信息
 */
public class BaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String TAG = "BaseInfoActivity";
	// 头部
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private LinearLayout modify_phone_line;
	private LinearLayout change_nickname_line;
	private LinearLayout change_pwd_line;

	/**
	 * Set in toBaseInfoNet and read in baseInfoHandler, so the manager that signs a request is
	 * also the one that verifies and decrypts its response.
	 */
	private EncryptManager encryptManager;

	private LinearLayout my_code_ll;

	private ImageView head_iv;
	private TextView phonenum_tv;
	private TextView nickname_tv;
	private TextView username_tv;
	private TextView sex_tv;
	private TextView idno_tv;

	/**
	 * Plain phone number from the app's base bean, sent in the profile request and passed as the
	 * "phoneNum" extra to ChangeNickNameActivity.
	 */
	private String phoneNum;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_base_info);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("基本信息");
		modify_phone_line = (LinearLayout) findViewById(R.id.modify_phone_line);
		change_nickname_line = (LinearLayout) findViewById(R.id.change_nickname_line);
		change_pwd_line = (LinearLayout) findViewById(R.id.change_pwd_line);

		head_iv = (ImageView) findViewById(R.id.head_iv);
		phonenum_tv = (TextView) findViewById(R.id.phonenum_tv);
		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		username_tv = (TextView) findViewById(R.id.username_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		idno_tv = (TextView) findViewById(R.id.idno_tv);

		my_code_ll = (LinearLayout) findViewById(R.id.my_code_ll);

		// 获取本页面的用户手机号码
		phoneNum = app.getBaseBean().getPhoneNum();

		setListener();
	}

	/**
	 * Reloading in onStart, not once at creation, means the profile is fetched again each time the
	 * screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		toBaseInfoNet();
	}

	@Override
	protected void initData() {

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		modify_phone_line.setOnClickListener(this);
		change_nickname_line.setOnClickListener(this);
		change_pwd_line.setOnClickListener(this);
		my_code_ll.setOnClickListener(this);
	}

	/**
	 * The phone, nickname and password rows call finish() after starting their target, so this
	 * screen is not left in the back stack. ChangeNickNameActivity reopens it by starting a new
	 * BaseInfoActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.modify_phone_line:
			toIn.setClass(BaseInfoActivity.this, ModifyPhoneActivity.class);
			startActivity(toIn);
			finish();
			break;
		case R.id.change_nickname_line:
			toIn.setClass(BaseInfoActivity.this, ChangeNickNameActivity.class);
			toIn.putExtra("phoneNum", phoneNum);
			startActivity(toIn);
			finish();
			break;
		case R.id.change_pwd_line:
			toIn.setClass(BaseInfoActivity.this, ChangePwdActivity.class);
			startActivity(toIn);
			finish();
			break;
		case R.id.my_code_ll:
			// The QR code encodes the user id from the base bean, not anything shown on screen.
			initBitmap(app.getBaseBean().getUserId());
			break;
		default:
			break;
		}
	}

	// 请求基本信息的handler
	private HttpsHandler baseInfoHandler = new HttpsHandler(){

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

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		// Parses the body into ResponseParamsBaseInfo and checks its signature before any field
		// reaches the screen. If verification throws, the method returns quietly and the views
		// keep their old text.
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String dataJson = msg.obj.toString();
			ResponseParamsBaseInfo response = new Gson().fromJson(dataJson, ResponseParamsBaseInfo.class);
			// The constant is a comma-separated list of field names, so its order decides which
			// map entries the verifier reads and in what order.
			String[] paramNames = SignUtil.respsign_0005.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			// The received sign value goes into the map along with the fields it covers, so the
			// verifier gets everything from the one map.
			map.put("sign", response.getSign());
			// 此处为请求返回业务数据,视业务而定。
			map.put("headPortraitPath", response.getHeadPortraitPath());
			// These values go in exactly as received, still encrypted where the server encrypted
			// them. Decryption happens only after verification succeeds.
			map.put("phoneNum", response.getPhoneNum());
			map.put("sex", response.getSex());
			map.put("idNo", response.getIdNo());
			boolean flag;
			try {
				flag = encryptManager.verifyMobRequestSign(paramNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On success, phone, username and ID number are DES-decrypted for display, and the
			// nickname is shown as received.
			if (flag) {
				phonenum_tv.setText(encryptManager.getDecryptDES(response.getPhoneNum()));
				nickname_tv.setText(response.getNickName());
				username_tv.setText(encryptManager.getDecryptDES(response.getUsername()));
				// Sex code "0" shows 男 (male) and "1" shows 女 (female). Any other value leaves
				// sex_tv unchanged. initBitmap later compares against these exact labels to pick
				// the gender icon.
				if("0".equals(response.getSex())){
					sex_tv.setText("男");
				}else if("1".equals(response.getSex())){
					sex_tv.setText("女");
				}
				idno_tv.setText(encryptManager.getDecryptDES(response.getIdNo()));
				
			} else {
				Toast.makeText(BaseInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 发起基本信息请求
	public void toBaseInfoNet() {
		// The manager is fetched and initialised again on every request. If initialisation fails,
		// a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// 初始化加密对象
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(BaseInfoActivity.this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 获取业务请求对象之前,必须设置encryptManager对象. 数据加密所需要的对象
		RequestParamsBaseInfo request_object = RequestParamesUtil.getBaseInfo(app, encryptManager, phoneNum);
		// mobKey must be set before the map is built, because it is one of the signed fields.
		request_object.setMobKey(encryptManager.getMobKey());
		// The request list resqsign_0005 is separate from the response list respsign_0005 used in
		// the handler.
		String[] params = SignUtil.resqsign_0005.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request_object.getSeq());
		map.put("funCode", request_object.getFunCode());
		map.put("IMEI", request_object.getIMEI());
		map.put("MAC", request_object.getMAC());
		map.put("IP", request_object.getIP());
		map.put("mobKey", request_object.getMobKey());
		map.put("phoneNum", request_object.getPhoneNum());
		try {
			// The signature covers only the map entries named in params. It is stored on the
			// request object before serialisation so that the JSON carries it. Any exception here
			// stops the request.
			String sign = encryptManager.getMobResSign(params, map);
			
			request_object.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String json = gson.toJson(request_object);
		baseInfoHandler.getHttpsResponse(BaseInfoActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", json, false);
	}
	
	/**
	 * Last QR bitmap built. It is kept between calls and replaced by its scaled copy.
	 */
	private Bitmap codeBit;

	/**
	 * Builds a QR bitmap from userId and, if one exists, shows it in a dialog with the nickname,
	 * phone and gender icon copied from this screen's views. A blank or null userId shows a toast
	 * instead of encoding.
	 */
	private void initBitmap(String userId){
		try {
			String contentString = userId;
			if (contentString != null && contentString.trim().length() > 0) {
				//根据字符串生成二维码图片，第二个参数为图片的大小
				codeBit= EncodingHandler.createQRCode(contentString, 224);
				
			} else {
				Toast.makeText(BaseInfoActivity.this, "合成错误", Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// This is checked even after the blank-input branch, so a missing bitmap always gives a
		// toast instead of a dialog.
		if(codeBit==null){
			Toast.makeText(BaseInfoActivity.this, "合成错误", Toast.LENGTH_SHORT).show();
		}else{
			// Scales the code by 1.5 in both directions, so a 224-pixel code becomes 336 pixels.
			// The filter flag is true, so the enlarged image is smoothed.
			Matrix matrix=new Matrix();
			matrix.postScale(1.5f, 1.5f);
			codeBit = Bitmap.createBitmap(codeBit, 0, 0, codeBit.getWidth(), codeBit.getHeight(), matrix, true);
			View vv=LayoutInflater.from(this).inflate(R.layout.attention_wx_dialog, null);
			TextView  nick_name_tv=(TextView) vv.findViewById(R.id.nick_name_tv);
			TextView  phone_num_tv=(TextView) vv.findViewById(R.id.phone_num_tv);
			ImageView  sex_iv=(ImageView) vv.findViewById(R.id.sex_iv);
			ImageView  img=(ImageView) vv.findViewById(R.id.img);
			nick_name_tv.setText(nickname_tv.getText().toString().trim());
			phone_num_tv.setText(phonenum_tv.getText().toString().trim());
			// The gender icon depends on the exact label text set in onHttpSuccess. With any other
			// text, no background is set.
			if("男".equals(sex_tv.getText())){
				sex_iv.setBackgroundResource(R.drawable.boy_icon);
			}else if("女".equals(sex_tv.getText())){
				sex_iv.setBackgroundResource(R.drawable.girl_icon);
			}
			img.setImageBitmap(codeBit);
			
			AlertDialog alert = new AlertDialog.Builder(this)  
			.create();  
			alert.setView(vv);
			alert.show();
			alert.setCanceledOnTouchOutside(true);//点击对话框外部可取消
			Window dialogWindow = alert.getWindow();  
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
			DisplayMetrics dm = new DisplayMetrics();  
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
			dialogWindow.setAttributes(lp); 
		}
		
	}
}
