/*
 * Loads one bill type's list into a pager page and opens a detail screen when a row is tapped.
 * refreshData calls toReqNet, which initialises the EncryptManager, builds the request parameters,
 * signs nine of their fields, turns them into JSON with Gson and sends them through billHandler.
 * The billHandler callbacks show and hide a loading dialog, and on success they check the response
 * signature before replacing billList and the list adapter. encryptManager is shared between the
 * request and the success callback, so toReqNet must run before onHttpSuccess can verify.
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
import com.pribevan.wygj.activity.MyBillsDeatilActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyBills;
import com.pribevan.wygj.dao.ResponseParamsMyBills;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyBills;
import com.pribevan.wygj.ui.adapter.MyBillsAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeeFragment extends BaseViewPagerFragment {
	private String TAG = "ServiceFeeFragment";
	ListView listView;

	/**
	 * Set in toReqNet, used by onHttpSuccess to verify the reply, and cleared after a verified
	 * reply.
	 */
	private EncryptManager encryptManager;
	
	/**
	 * Only onHttpSuccess replaces this list, and the click listener reads it by row position.
	 */
	private List<MyBills> billList;
	 
	@Override
	protected void initData() {
	}

	@Override
    protected void refreshData()
    {
		// Always requests bill type "3", which goes both into the request parameters and into the
		// signed map as billType.
		toReqNet("3");
    }
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_listview, container, false);
		listView = (ListView) view.findViewById(R.id.lv_fm_listview);
		// billList is still null on the first inflate, so no adapter is attached until a list loads.
		MyBillsAdapter adapter = new MyBillsAdapter(billList,getActivity());
		if (null != billList) {
		 listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The listener reads billList when a row is tapped, not when it is attached, so it sees
		// the list loaded later.
		setClickListener();
		return view;
	}

	

	@Override
	protected void initWidgetActions() {
	}
	
	// 设置条目点击事件 
	private void setClickListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// position indexes billList directly, so the list must not change between display
				// and click.
				bundle.putString("custId", billList.get(position).getCustId());
				bundle.putString("billType", billList.get(position).getBillType());
				bundle.putString("billTime", billList.get(position).getRegDate());
				bundle.putString("billState", billList.get(position).getState());
				// The four values are nested under the "MyBillsActivity" key, so the detail screen
				// must read that bundle extra.
				intent.putExtra("MyBillsActivity", bundle);
				
				intent.setClass(getActivity(), MyBillsDeatilActivity.class);
				startActivity(intent);
				
			}
		});
		
	}
	
	// 获取网络数据 
	public void toReqNet(String billType) {
		// Fetched again on each request, because a verified reply sets the field to null.
		encryptManager = app.getAdapter(EncryptManager.class);// 安全密钥管理者

		try {
			encryptManager.initEncrypt();// 初始化加密管理者
		} catch (Exception e) {

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show(); // 加密管理者初始化错误提示
			// Returning here means no parameters are built, no request is sent and no loading
			// dialog is shown.
			return;
		}

		RequestParamsMyBills params = RequestParamesUtil.getMyBills(app,
				encryptManager, billType);
		// mobKey is set before the sign map is built, so it is one of the signed values.
		params.setMobKey(encryptManager.getMobKey());

		// 签名
		String[] paramName = SignUtil.resqsign_4001.split(",");
		Map<String, String> inParams = new HashMap<String, String>();
		inParams.put("seq", params.getSeq());
		inParams.put("funCode", params.getFunCode());
		inParams.put("IMEI", params.getIMEI());
		inParams.put("MAC", params.getMAC());
		inParams.put("IP", params.getIP());
		inParams.put("mobKey", params.getMobKey());
		inParams.put("billType", params.getBillType());
		inParams.put("districtId", params.getDistrictId());
		inParams.put("phoneNum", params.getPhoneNum());

		try {
			params.setSign(encryptManager.getMobResSign(paramName, inParams));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// A signing error ends the call quietly, with no request and no message to the user.
			return;
		}
		Gson gson = new Gson();
		String reqJson = gson.toJson(params);
		billHandler.getHttpsResponse(getActivity(),"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", reqJson,false);
	
	}

	/**
	 * Each result callback calls super and then hides the dialog opened in onHttpStart, so the
	 * dialog closes on success, error, failure and timeout alike.
	 */
	private HttpsHandler billHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(),msg.obj.toString(), Toast.LENGTH_SHORT).show();	
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// Checks for null so that a failure with no body does not call toString on null.
			String respJson = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams params = gson.fromJson(respJson,BaseResponseParams.class);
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
			String respJson = msg.obj.toString();
			Gson gson = new Gson();
			ResponseParamsMyBills resResponseParams = gson.fromJson(respJson,ResponseParamsMyBills.class);

			// The received sign is put into the map next to the fields it covers, so
			// verifyMobRequestSign can check them together.
			String[] paramName = SignUtil.respsign_4001.split(",");
			Map<String, String> inParams = new HashMap<String, String>();
			inParams.put("seq", resResponseParams.getSeq());
			inParams.put("funCode", resResponseParams.getFunCode());
			inParams.put("retCode", resResponseParams.getRetCode()); 
			inParams.put("sign", resResponseParams.getSign());
			boolean validResult = false;
			try {
				validResult = encryptManager.verifyMobRequestSign(paramName,inParams);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On a failed check a toast is shown and the list on screen stays as it was.
			if (false == validResult) {
				Toast.makeText(getActivity(),"响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			else{
				// billList is only replaced after the signature passes.
				billList = resResponseParams.getBillList();
				listView.setAdapter(new MyBillsAdapter(billList, getActivity()));
				// Clearing the field here means the next toReqNet call gets a fresh manager from
				// app.
				encryptManager = null;
			}
			
			
		}
	};
}
