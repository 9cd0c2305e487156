/*
 * Lists property-fee bills and opens a detail screen for a tapped one. refreshData always asks for
 * bill type "1"; toReqNet initialises an EncryptManager, builds and signs the request and passes
 * its JSON to billHandler. billHandler's success callback checks the response signature with that
 * same manager, and only then stores the returned list in billList and binds it through
 * MyBillsAdapter. The item click listener reads billList, so taps do nothing until a verified
 * reply has arrived.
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

public class PropertyFeeFragment extends BaseViewPagerFragment
{

	/**
	 * Tag tested with Log.isLoggable before the debug log in toReqNet.
	 */
	private String TAG = "PropertyFeeFragment";
	// 声明控件
	private ListView listView;
	// 声明加解密对象
	private EncryptManager encryptManager;
	
	/**
	 * Set only after a verified reply and handed to the adapter; the click listener indexes this
	 * same list by row position.
	 */
	private List<MyBills> billList;

	@Override
	protected void refreshData()
	{
		//根据编码--账单类型billType:1：物业费账单信息
		toReqNet("1");
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Uses a plain list layout; listView is its only bound view.
		View view = inflater.inflate(R.layout.view_listview, container, false);
		listView = (ListView) view.findViewById(R.id.lv_fm_listview);
		setClickListener();
		return view;
	}

	@Override
	protected void initWidgetActions()
	{

	}

	private void setClickListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// Skips the tap while billList is null or empty; otherwise packs four fields of the
			// bill at that position into a Bundle stored under the key "MyBillsActivity" and opens
			// MyBillsDeatilActivity.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (billList != null)
				{
					if (billList.size() > 0)
					{
						// 跳转
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// 唯一标识+账单类型
						bundle.putString("custId", billList.get(position)
								.getCustId());
						bundle.putString("billType", billList.get(position)
								.getBillType());
						// The bill's regDate travels under the key "billTime".
						bundle.putString("billTime", billList.get(position)
								.getRegDate());
						bundle.putString("billState", billList.get(position)
								.getState());
						intent.putExtra("MyBillsActivity", bundle);
						intent.setClass(getActivity(),
								MyBillsDeatilActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 账单请求
	 * 
	 * @param billType
	 *            账单类型
	 */
	public void toReqNet(String billType)
	{

		// 初始化加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		try
		{
			// initEncrypt must succeed before RequestParamesUtil and getMobKey use the manager; on
			// failure a toast is shown and no request is sent.
			encryptManager.initEncrypt();
		}
		catch (Exception e)
		{
			if (Log.isLoggable(TAG, Log.DEBUG))
			{
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 请求JSON的POJO
		RequestParamsMyBills mRequestParamsMyBills = RequestParamesUtil
				.getMyBills(app, encryptManager, billType);
		// 2 加密
		mRequestParamsMyBills.setMobKey(encryptManager.getMobKey());
		// 3接口名
		String[] reqsign = SignUtil.resqsign_4001.split(",");
		// 3.1 客户端进行签名
		String reqsigndata;
		// Built after setMobKey so the signed mobKey matches the one sent; signed fields are seq,
		// funCode, IMEI, MAC, IP, mobKey, billType, districtId and phoneNum.
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("seq", mRequestParamsMyBills.getSeq());
		mMap.put("funCode", mRequestParamsMyBills.getFunCode());
		mMap.put("IMEI", mRequestParamsMyBills.getIMEI());
		mMap.put("MAC", mRequestParamsMyBills.getMAC());
		mMap.put("IP", mRequestParamsMyBills.getIP());
		mMap.put("mobKey", mRequestParamsMyBills.getMobKey());
		mMap.put("billType", mRequestParamsMyBills.getBillType());
		mMap.put("districtId", mRequestParamsMyBills.getDistrictId());
		mMap.put("phoneNum", mRequestParamsMyBills.getPhoneNum());
		try
		{
			// Signs over the names in SignUtil.resqsign_4001 and stores the sign before
			// serialisation; a thrown error ends the request after logging.
			reqsigndata = encryptManager.getMobResSign(reqsign, mMap);
			mRequestParamsMyBills.setSign(reqsigndata);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;

		}
		// 4 将JSON数据转成字符串
		Gson gson = new Gson();
		// The signed request object becomes the JSON string handed to billHandler, whose callbacks
		// receive the reply.
		String request_url = gson.toJson(mRequestParamsMyBills);
		// 获取参数
		billHandler.getHttpsResponse(getActivity(),
				"https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/** 账单请求的Handler **/
	private HttpsHandler billHandler = new HttpsHandler()
	{

		// Shows the loading dialog when the request starts; each later callback hides it.
		@Override
		public void onHttpStart(Message msg)
		{
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg)
		{
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(),
					Toast.LENGTH_SHORT).show();

		}

		@SuppressWarnings("unused")
		@Override
		public void onHttpFailure(Message msg)
		{
			// Hides the loading dialog and parses the body, when present, into BaseResponseParams;
			// the list stays as it was.
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String result = null;
			// 返回以JSON格式保存的字符串
			if (msg.obj != null)
			{
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams mBaseResponseParams = gson.fromJson(result,
					BaseResponseParams.class);

		}

		@Override
		public void onHttpSessionTimeOut(Message msg)
		{
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		// Parses the reply into ResponseParamsMyBills and checks its signature with the manager
		// set in toReqNet; the list is bound only when the check returns true.
		@Override
		public void onHttpSuccess(Message msg)
		{
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsMyBills ResBusGson = gson.fromJson(
					msg.obj.toString(), ResponseParamsMyBills.class);
			// 5 解析服务器返回的数据
			String[] respsign = SignUtil.respsign_4001.split(",");
			// 5.1本地验签
			boolean signResult;
			// Only seq, funCode, retCode and sign go into the verification map, matched against
			// the names in SignUtil.respsign_4001.
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", ResBusGson.getSeq());
			map.put("funCode", ResBusGson.getFunCode());
			map.put("retCode", ResBusGson.getRetCode());
			map.put("sign", ResBusGson.getSign());
			try
			{
				signResult = encryptManager.verifyMobRequestSign(respsign, map);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A thrown verification error ends the callback silently, leaving the old list in
				// place.
				return;
			}
			if (!signResult)
			{
				Toast.makeText(getActivity(),
						"响应验签失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			else
			{
				// 获取成功
				billList = ResBusGson.getBillList();
				// 渲染
				MyBillsAdapter myBillsAdapter = new MyBillsAdapter(
						billList, getActivity());
				listView.setAdapter(myBillsAdapter);
				// 释放内存
				encryptManager = null;
			}
		}
	};
}
