/*
 * Shows decrypted details for one house whose id comes in the launching intent. After the views
 * are bound, toHouseInfo initializes the EncryptManager, then builds, signs and serializes the
 * request and hands it to houseDetailHandler. On success the handler checks the response signature
 * with the same manager. It then fills the five text views, decrypting the room number and both
 * areas. The encryptManager field is the state the request and the reply share, and it is cleared
 * once the reply is shown.
 */
package com.pribevan.wygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class HouseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView city_tv;
	private TextView estate_tv;
	private TextView house_num_tv;
	private TextView build_area_tv;
	private TextView use_area_tv;
	
	private EncryptManager encryptManager;
	private String houseId;
	private String TAG = "HouseDetailActivity";
	@Override
	protected void initData() {
		// getStringExtra returns null when the caller put no "houseId" extra.
		houseId = getIntent().getStringExtra("houseId");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_house_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("房产详情");
		
		city_tv = (TextView) findViewById(R.id.city_tv);
		estate_tv = (TextView) findViewById(R.id.estate_tv);
		house_num_tv = (TextView) findViewById(R.id.house_num_tv);
		build_area_tv = (TextView) findViewById(R.id.build_area_tv);
		use_area_tv = (TextView) findViewById(R.id.use_area_tv);
		
		// The listener and the request come only after every text view is found, because
		// onHttpSuccess writes straight into them.
		setListener();
		toHouseInfo();
	}
	
	private void setListener(){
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
	
	public void toHouseInfo(){
		
		// The manager is fetched from app on each call. initEncrypt must succeed before getMobKey
		// or signing; if it throws, the user sees a toast and no request is sent.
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
		// mobKey goes onto the request before the map is built, because it is one of the signed
		// fields.
		request.setMobKey(encryptManager.getMobKey());
		
		// The comma-separated name list from SignUtil is passed together with a map that holds
		// every request field under its key; the two are handed to getMobResSign as a pair.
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
			// If signing fails, the error is logged and the method returns before any network
			// call.
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
	
		Gson gson = new Gson();
		// The whole request, including the new sign, is serialized to JSON.
		String request_url = gson.toJson(request);
		
		// The base address ends in a reqJson= parameter, and the JSON is passed separately as the
		// third argument.
		houseDetailHandler.getHttpsResponse(HouseDetailActivity.this,
				"https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=", 
				request_url, 
				false);
		
	}
	
	/**
	 * The loading dialog is shown on start and hidden in every terminal callback (error, failure,
	 * timeout and success), so no outcome leaves it on screen.
	 */
	private HttpsHandler houseDetailHandler = new HttpsHandler() {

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
			// msg.obj carries the response body, which Gson maps onto ResponseParamsHouseInfo.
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
				// A thrown exception ends the callback silently; the dialog has already been
				// hidden.
				flag = encryptManager.verifyMobRequestSign(paramNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			if(!flag){
				Toast.makeText(HouseDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			city_tv.setText(rdata.getCity());
			estate_tv.setText(rdata.getDistrictName());
			// Room number and both areas arrive encrypted and are DES-decrypted before display,
			// while city and district are shown as received.
			house_num_tv.setText(encryptManager.getDecryptDES(rdata.getRoomNo()));
			build_area_tv.setText(encryptManager.getDecryptDES(rdata.getBuildingArea()));
			use_area_tv.setText(encryptManager.getDecryptDES(rdata.getUseArea()));
			
			// It is cleared after use, so the next toHouseInfo call fetches and initializes a
			// manager again.
			encryptManager = null;
		}
	};
	
	
}
