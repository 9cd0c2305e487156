/*
 * Shows a short summary of one house (city, estate and room number) for the id passed in the
 * launching intent. toHouseInfo runs once the views are bound. It initializes the EncryptManager,
 * signs the same request that HouseDetailActivity sends, and posts it through houseInfoHandler.
 * The handler verifies the reply's signature before filling the views. The more_iv icon opens
 * HouseDetailActivity with the same houseId, and that screen makes its own request.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.RequestParamsHouseInfo;
import com.pribevan.wygj.dao.ResponseParamsHouseInfo;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 房产信息
 *
 */
public class HouseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Used as the log tag, and checked with Log.isLoggable before the init exception is logged.
	 */
	private String TAG = "HouseInfoActivity";
	
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private EncryptManager encryptManager;
	private TextView city;
	private TextView estate_name;
	private TextView room_num;
	
	private ImageView more_iv;
	
	private String houseId;
	
	@Override
	protected void initData() {
		// A missing extra yields null, which is passed unchanged into the request and into the
		// detail screen's intent.
		houseId = getIntent().getStringExtra("houseId");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_house_info);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("房产信息");
		
		city = (TextView) findViewById(R.id.city);
		estate_name = (TextView) findViewById(R.id.estate_name);
		room_num = (TextView) findViewById(R.id.room_num);
		more_iv = (ImageView) findViewById(R.id.more_iv);
		
		// Views must be found before the request starts, since the success callback sets their
		// text.
		setListener();
		toHouseInfo();
	}
	
	private void setListener(){
		action_bar_left.setOnClickListener(this);
		more_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is created on every click but is used only by the more_iv branch.
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.more_iv:
			toIn.setClass(HouseInfoActivity.this, HouseDetailActivity.class);
			// The detail screen reads this same "houseId" extra in its own initData.
			toIn.putExtra("houseId", houseId);
			startActivity(toIn);
			break;
		default:
			break;
		}

	}
	
	public void toHouseInfo(){
		
		// Each call takes the manager from app and must initialize it before reading mobKey or
		// signing; on failure it shows a toast and returns.
		encryptManager = app.getAdapter(EncryptManager.class);
		// 初始化加密管理者。
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParamsHouseInfo request = RequestParamesUtil.getHouseInfo(app, encryptManager, houseId);
		// mobKey is set first so that the map below can include it in the signed fields.
		request.setMobKey(encryptManager.getMobKey());
		
		// The field names come as one comma-separated string from SignUtil, and the map supplies
		// the value for each name when getMobResSign builds the sign.
		String[] params = SignUtil.resqsign_5003.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("houseId", request.getHouseId());
		try {
			// 给请求参数签名
			String reqsign = encryptManager.getMobResSign(params, map);
			request.setSign(reqsign);
		} catch (Exception e) {
			// If signing fails, the failure is logged and nothing is sent.
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
	
		Gson gson = new Gson();
		// The request, now carrying its sign, is turned into JSON for the reqJson parameter.
		String request_url = gson.toJson(request);
		
		houseInfoHandler.getHttpsResponse(HouseInfoActivity.this
				, "https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson="
				, request_url
				, false);
		
	}
	
	/**
	 * Start shows the loading dialog, and error, failure, session timeout and success each hide
	 * it.
	 */
	private HttpsHandler houseInfoHandler = new HttpsHandler() {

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
			// The response string in msg.obj is parsed into the same response type the detail
			// screen uses.
			ResponseParamsHouseInfo rdata = gson.fromJson(msg.obj.toString(), ResponseParamsHouseInfo.class);
			
			//验签
			String[] paramNames = SignUtil.respsign_5003.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", rdata.getSeq());
			map.put("funCode", rdata.getFunCode());
			map.put("retCode", rdata.getRetCode());
			map.put("sign", rdata.getSign());
			map.put("roomNo", rdata.getRoomNo());
			map.put("buildingArea", rdata.getBuildingArea());
			map.put("useArea", rdata.getUseArea());
			
			boolean flag;
			try {
				// If verification throws, the callback returns with the views unchanged.
				flag = encryptManager.verifyMobRequestSign(paramNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			if(!flag){
				// If the signature does not match, only a toast is shown and none of the response
				// data reaches the views.
				Toast.makeText(HouseInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			city.setText(rdata.getCity());
			estate_name.setText(rdata.getDistrictName());
			// Only the room number is encrypted in this view; city and district name are set as
			// they arrive.
			room_num.setText(encryptManager.getDecryptDES(rdata.getRoomNo()));
			
			// It is dropped after decryption, and a later toHouseInfo call obtains and initializes
			// a new one from app.
			encryptManager = null;
		}
	};
}
