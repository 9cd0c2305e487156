/*
 * Lists the user's houses. refreshData calls toReqNet, which initialises an EncryptManager, then
 * builds and signs a request for the user and district captured in initWidgetActions and sends it
 * as JSON through houseHandler. The handler toggles a loading dialog, verifies the reply's
 * signature with the same EncryptManager, and then binds the returned houses to the ListView
 * through a HouseAdapter. Tapping a row opens HouseInfoActivity with that row's houseId.
 * initWidgetActions must run before the first refresh, since it is the only place userId and
 * districtId are set.
 */
package com.pribevan.wygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.HouseInfoActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsHouse;
import com.pribevan.wygj.dao.ResponseParamsHouse;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.House;
import com.pribevan.wygj.ui.adapter.HouseAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class HouseFragment extends BaseViewPagerFragment {

	private String TAG = "HouseFragment";

	private ListView house_ListView;
	private List<House> house_list;

	/**
	 * Shared by toReqNet and onHttpSuccess; it is set to null after a successful load and fetched
	 * again on the next request.
	 */
	private EncryptManager encryptManager;
	private String userId;
	private String districtId;

	private HttpsHandler houseHandler = new HttpsHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();

			// Gson returns null for a null JSON string, so a failure without a body shows no
			// toast.
			BaseResponseParams response = new Gson().fromJson(msg.obj != null ? msg.obj
					.toString() : null, BaseResponseParams.class);
			if (response != null) {
				Toast.makeText(mContext, response.getRetMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();

		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// 解析响应数据
			Gson gson = new Gson();
			ResponseParamsHouse houseResPojo = gson.fromJson(msg.obj.toString(), ResponseParamsHouse.class);
			String[] params = SignUtil.respsign_5001.split(",");
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("seq", houseResPojo.getSeq());
    		map.put("funCode", houseResPojo.getFunCode());
    		map.put("retCode", houseResPojo.getRetCode());
    		map.put("sign", houseResPojo.getSign());
    		try {
	    		// A signature mismatch shows a toast, while an exception is only printed; both
	    		// return before house_list changes.
	    		boolean verifyResult = encryptManager.verifyMobRequestSign(params, map);
	    		if(!verifyResult){
	    			Toast.makeText(getActivity(),"响应验签失败",Toast.LENGTH_SHORT).show();
	    			return;
	    		}
    		} catch (Exception e) {
    			e.printStackTrace();
    			return;
    		}
			house_list = houseResPojo.getHouseList();
			// 创建适配器
			HouseAdapter houseAdapter = new HouseAdapter(house_list, getActivity(), app);
			// 为ListView设置适配器
			house_ListView.setAdapter(houseAdapter);
			
			//用完后释放加密管理者
			encryptManager = null;
		}
	};

	@Override
	protected void refreshData() {
		toReqNet();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chewei, container,
				false);

		house_ListView = (ListView) view.findViewById(R.id.chewei_listView);

		return view;
	}
	
	@Override
	protected void initWidgetActions() {
		house_ListView.setOnItemClickListener(listener);
		// These values are read here and not in toReqNet, so every request sends the user and
		// district that were current when the widgets were set up.
		userId = app.getBaseBean().getUserId();
		districtId = app.getBaseBean().getXqId();
	}
	
	/** 跳转到住房详情 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent toIn = new Intent(getActivity(),HouseInfoActivity.class);
			// position indexes house_list directly, which matches the rows as long as the adapter
			// was built from this list.
			toIn.putExtra("houseId", house_list.get(position).getHouseId());
			startActivity(toIn);
		}
	};

	public void toReqNet() {
		// A fresh manager is fetched on each call because onHttpSuccess clears the field; a failed
		// initEncrypt shows a toast and sends nothing.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsHouse house = RequestParamesUtil.getHouse(app,encryptManager,userId,districtId);
		// 加密key
		house.setMobKey(encryptManager.getMobKey());

		// 获取mobKey后生成签名
		String[] params = SignUtil.resqsign_5001.split(",");
		// The signature covers these eight named fields, mobKey among them, so the key has to be
		// set on the request before this map is filled.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("seq", house.getSeq());
		map.put("funCode", house.getFunCode());
		map.put("IMEI", house.getIMEI());
		map.put("MAC", house.getMAC());
		map.put("IP", house.getIP());
		map.put("mobKey", house.getMobKey());
		map.put("userId", house.getPuserId());
		map.put("districtId", house.getDistrictId());
		try {
			// If signing throws, the method returns without sending anything.
			house.setSign(encryptManager.getMobResSign(params,map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		// 转化为json
		Gson gson = new Gson();
		String request_url = gson.toJson(house);

		// The JSON of the signed object is passed to getHttpsResponse together with the endpoint
		// that ends in reqJson=.
		houseHandler.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
	}
}
