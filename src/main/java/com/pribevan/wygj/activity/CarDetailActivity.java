/*
 * Shows one parking space, chosen by the "carId" extra, using the house-detail layout. The city
 * and used-area rows are hidden and the labels are renamed for parking. toCarDetail signs a
 * request with a freshly initialised EncryptManager and sends it through carportDetailHandler. On
 * a verified response, the handler writes the space number, area and district into the
 * house-number, build-area and estate text views. The manager is the state shared between sending
 * and verifying.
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
import com.pribevan.wygj.dao.RequestParamsCarportDetail;
import com.pribevan.wygj.dao.ResponseParamsCarportDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 车位详情
 */
public class CarDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private String TAG = "CarDetailActivity";
	// 头部
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	
	/**
	 * Assigned in toCarDetail and used by the handler to verify the response. It is cleared after
	 * a verified response, so each request gets its own manager from the app.
	 */
	private EncryptManager encryptManager;
	
	private TextView rom_tv;
	private TextView car_area_tv;
	
	private LinearLayout city_line;
	private LinearLayout used_area_line;
	
	/**
	 * Set only in initData from the "carId" intent extra, and sent as the request's carId field.
	 */
	private String carId;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_house_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("车位详情");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		
		city_line = (LinearLayout) findViewById(R.id.city_line);
		city_line.setVisibility(View.GONE);
		used_area_line = (LinearLayout) findViewById(R.id.used_area_line);
		used_area_line.setVisibility(View.GONE);
		
		rom_tv = (TextView) findViewById(R.id.rom_tv);
		rom_tv.setText("车位编号：");
		car_area_tv = (TextView) findViewById(R.id.car_area_tv);
		car_area_tv.setText("车位面积：");
		
		setListener();
		// toCarDetail reads carId, which only initData sets, so the id sent depends on initData
		// having run before this call.
		toCarDetail();
	}

	@Override
	protected void initData() {
		carId = getIntent().getStringExtra("carId");
	}

	private void setListener() {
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
	
	// 请求车位详情的handler
		private HttpsHandler carportDetailHandler = new HttpsHandler(){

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

			// Checks the response signature over its header fields plus parkingSpacesNo, carArea
			// and districtName, using names from respsign_5004. If verification throws, the method
			// returns with no message and the views stay as they were.
			@Override
			public void onHttpSuccess(Message msg) {
				super.onHttpSuccess(msg);
				hideLoadingDialog();
				String dataJson = msg.obj.toString();
				ResponseParamsCarportDetail response = new Gson().fromJson(dataJson, ResponseParamsCarportDetail.class);
				String[] paramNames = SignUtil.respsign_5004.split(",");
				Map<String, String> map = new HashMap<String, String>();
				map.put("seq", response.getSeq());
				map.put("funCode", response.getFunCode());
				map.put("retCode", response.getRetCode());
				map.put("sign", response.getSign());
				map.put("parkingSpacesNo", response.getParkingSpacesNo());
				map.put("carArea", response.getCarArea());
				map.put("districtName", response.getDistrictName());
				boolean flag;
				try {
					flag = encryptManager.verifyMobRequestSign(paramNames, map);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Values are shown as received, with no decryption. The views are looked up by id
				// on each response because no fields hold them.
				if (flag) {
					((TextView) findViewById(R.id.house_num_tv)).setText(response.getParkingSpacesNo());
					((TextView) findViewById(R.id.build_area_tv)).setText(response.getCarArea());
					((TextView) findViewById(R.id.estate_tv)).setText(response.getDistrictName());
					encryptManager = null;
				} else {
					Toast.makeText(CarDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 发起车位详情请求
		public void toCarDetail() {
			// A fresh manager is fetched and initialised before every request. If initialisation
			// fails, the user sees the encrypt_manager_error toast and no request is sent.
			encryptManager = app.getAdapter(EncryptManager.class);
			try {
				// 初始化加密对象
				encryptManager.initEncrypt();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(CarDetailActivity.this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 获取业务请求对象之前,必须设置encryptManager对象. 数据加密所需要的对象
			RequestParamsCarportDetail request_object = RequestParamesUtil.getCarportDetail(app, encryptManager, carId);
			// mobKey is copied from the manager before the map is filled, because it is one of the
			// signed fields.
			request_object.setMobKey(encryptManager.getMobKey());
			String[] params = SignUtil.resqsign_5004.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", request_object.getSeq());
			map.put("funCode", request_object.getFunCode());
			map.put("IMEI", request_object.getIMEI());
			map.put("MAC", request_object.getMAC());
			map.put("IP", request_object.getIP());
			map.put("mobKey", request_object.getMobKey());
			map.put("carId", request_object.getCarId());
			try {
				// The signature is computed from the map entries named in resqsign_5004 and stored
				// on the request before Gson serialises it. If signing fails, the method returns
				// without sending.
				String sign = encryptManager.getMobResSign(params, map);
				
				request_object.setSign(sign);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", "" + e.getMessage());
				return;
			}

			Gson gson = new Gson();
			String json = gson.toJson(request_object);
			carportDetailHandler.getHttpsResponse(CarDetailActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", json, false);
		}
}
