/*
 * Shows the parking-space list for the current user and district. refreshData calls toReqNet,
 * which initialises an EncryptManager, builds a request, signs it with the field names from
 * SignUtil.resqsign_5001 and sends it as JSON through cheweiHandler. The handler shows a loading
 * dialog while the call runs and checks the reply's signature with the same EncryptManager. On
 * success it fills the ListView through a CheWeiAdapter. Tapping a row opens CarDetailActivity
 * with that row's carId, and the reply is verified with the manager that the preceding toReqNet
 * set up.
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
import com.pribevan.wygj.activity.CarDetailActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsCheWei;
import com.pribevan.wygj.dao.ResponseParamsCar;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.CheWei;
import com.pribevan.wygj.ui.adapter.CheWeiAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class CheWeiFragment extends BaseViewPagerFragment {

	private String TAG = "CheWeiFragment";

	private ListView chewei_ListView;

	/** 车位列表 */
	private List<CheWei> chewei_list;

	/**
	 * Set in toReqNet and read again in onHttpSuccess to verify the reply; it is cleared after a
	 * successful load, so the next refresh fetches and initialises it again.
	 */
	private EncryptManager encryptManager;
	private String userId;
	private String districtId;

	private HttpsHandler cheweiHandler = new HttpsHandler() {
		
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
				
				// A null msg.obj becomes a null JSON string, for which Gson returns null, so a
				// failure without a body shows no toast.
				BaseResponseParams response = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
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
				//解析响应数据
				Gson gson = new Gson();
				ResponseParamsCar cheweiResPojo = gson.fromJson(msg.obj.toString(), ResponseParamsCar.class);
				// Verification gets the names from respsign_5001 together with a map that holds
				// only seq, funCode, retCode and sign from the reply.
				String[] params = SignUtil.respsign_5001.split(",");
	    		HashMap<String, String> map = new HashMap<String, String>();
	    		map.put("seq", cheweiResPojo.getSeq());
	    		map.put("funCode", cheweiResPojo.getFunCode());
	    		map.put("retCode", cheweiResPojo.getRetCode());
	    		map.put("sign", cheweiResPojo.getSign());
	    		try {
		    		boolean verifyResult = encryptManager.verifyMobRequestSign(params, map);
		    		// A failed check or an exception returns before chewei_list is touched, so any
		    		// list shown by an earlier load stays on screen.
		    		if(!verifyResult){
		    			Toast.makeText(getActivity(),"响应验签失败",Toast.LENGTH_SHORT).show();
		    			return;
		    		}
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			return;
	    		}
	    		
			chewei_list = cheweiResPojo.getCheweiList();
			//创建适配器
			CheWeiAdapter cheweiAdapter = new CheWeiAdapter(chewei_list, getActivity());
			//为ListView设置适配器
			chewei_ListView.setAdapter(cheweiAdapter);
			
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
		View view = inflater.inflate(R.layout.fragment_chewei, container, false);

		chewei_ListView = (ListView) view.findViewById(R.id.chewei_listView);

		return view;
	}
	
	@Override
	protected void initWidgetActions() {
		chewei_ListView.setOnItemClickListener(listener);
	}
	
	/**跳转到车位详情*/
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent inte = new Intent(getActivity(),CarDetailActivity.class);
			// position indexes chewei_list directly, which matches the rows as long as the adapter
			// was built from this list in onHttpSuccess.
			inte.putExtra("carId", chewei_list.get(position).getCarId());
			startActivity(inte);
		}
	};

	public void toReqNet() {
		// The manager is fetched from app again on each call because onHttpSuccess clears the
		// field; userId and districtId are read here, so each request uses the current base bean.
		encryptManager = app.getAdapter(EncryptManager.class);
		userId = app.getBaseBean().getUserId();
		districtId = app.getBaseBean().getXqId();
		try {
			// If initialisation throws, a toast is shown and nothing is sent.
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

		RequestParamsCheWei chewei = RequestParamesUtil.getCheWei(app,encryptManager,userId,districtId);		
		//加密key
		chewei.setMobKey(encryptManager.getMobKey());

		//获取mobKey后生成签名
		String[] params = SignUtil.resqsign_5001.split(",");
		// The map holds eight request fields by name, mobKey among them; getMobResSign receives it
		// with the names from resqsign_5001, and its result becomes the request's sign before
		// serialising.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("seq", chewei.getSeq());
		map.put("funCode", chewei.getFunCode());
		map.put("IMEI", chewei.getIMEI());
		map.put("MAC", chewei.getMAC());
		map.put("IP", chewei.getIP());
		map.put("mobKey", chewei.getMobKey());
		map.put("userId", chewei.getUserId());
		map.put("districtId", chewei.getDistrictId());
		try {
			// A signing exception stops the method, so the request is not sent.
			chewei.setSign(encryptManager.getMobResSign(params,map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		//转化为json
		Gson gson = new Gson();
		String request_url = gson.toJson(chewei);
		
		// The signed object's JSON is handed to getHttpsResponse together with the endpoint that
		// ends in reqJson=.
		cheweiHandler.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
	}
}
