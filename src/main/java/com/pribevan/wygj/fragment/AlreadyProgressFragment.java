/*
 * Shows the processing steps of one work order as an always-expanded list, with one group per
 * step. refreshData reads the order id and type from AlreadyOrderDetailUtil and sends a signed
 * request. myOrderHandler then verifies the response signature, stores the steps in theList and
 * builds the list view. The encryptManager field is created in toReqNet and cleared only after a
 * verified response, so the handler relies on toReqNet having run first. The list is built from
 * the view kept by initViews, which therefore must run before any response arrives.
 */
package com.pribevan.wygj.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComProgress;
import com.pribevan.wygj.dao.ResponseParamsMyServiceOrComProgress;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.ChildStatusEntity;
import com.pribevan.wygj.model.GroupStatusEntity;
import com.pribevan.wygj.model.MyProgress;
import com.pribevan.wygj.ui.adapter.StatusExpandAdapter;
import com.pribevan.wygj.util.AlreadyOrderDetailUtil;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已经下单;
 * 
 */
public class AlreadyProgressFragment extends BaseViewPagerFragment {
	private String	TAG				= "HandleProgressFragment";
	private View	view;

	private StatusExpandAdapter		statusAdapter;
	/**
	 * Child rows for the newest steps, rebuilt on each call to getListData; its length sets how
	 * many groups get fixed rows.
	 */
	private String[][]		childTimeArrays;
	private ExpandableListView expandlistView;
	private EncryptManager	encryptManager;
	private List<MyProgress> theList;

	@Override
	protected void refreshData() {
		// Reads the work order id and type held statically in AlreadyOrderDetailUtil, so they must
		// be set before the page refreshes.
		toReqNet(AlreadyOrderDetailUtil.getWorkOrderId(),AlreadyOrderDetailUtil.getType());
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_progress, container, false);
		
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
	}

	/**
	 * 初始化ExpandList
	 */
	private void initExpandListView() {
		statusAdapter = new StatusExpandAdapter(getActivity(), getListData());
		expandlistView.setAdapter(statusAdapter);
		// 这一行是去掉item上的指示图标 默认：有
		expandlistView.setGroupIndicator(null);
		// 选中第一项
		expandlistView.setSelection(0);
		// 设置展开组
		int groupCount = expandlistView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandlistView.expandGroup(i);
		}
		// 默认点击group不能收拢
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups stay expanded.
				return true;
			}
		});
	}

	/**
	 * 由进度列表构造分组数据
	 * 
	 * @return 分组列表
	 */
	private List<GroupStatusEntity> getListData() {
		// Group names are the step dates in reverse, so group i is named after theList.get(size -
		// 1 - i); with dates A, B, C the groups read C, B, A.
		String[] groupNameArray = new String[theList.size()];
		ArrayList<String> timeList = new ArrayList<String>();
		for (int i = 0; i < theList.size(); i++) {
			timeList.add(theList.get(i).getDate());
		}
		Collections.reverse(timeList);
		for (int i = 0; i < timeList.size(); i++) {
			groupNameArray[i] = timeList.get(i);
		}
		// Child rows are built for at most four steps, also newest first; with 4 steps, group 0
		// shows result, handler and message of step 3, and group 3 shows only step 0's
		// description. Steps after the fourth come first and show their description.
		if (theList.size() == 1) {
			childTimeArrays = new String[][] { { "" + theList.get(0).getDescription() } };
		} else if (theList.size() == 2) {
			childTimeArrays = new String[][] { { "" + theList.get(1).getDescription() },
					{ "" + theList.get(0).getDescription() } };
		} else if (theList.size() == 3) {
			childTimeArrays = new String[][] {
					{ "" + theList.get(2).getDescription(), "处理人：" + theList.get(2).getHandleMan() },
					{ "" + theList.get(1).getDescription() }, { "" + theList.get(0).getDescription() } };
		} else if (theList.size() >= 4) {
			childTimeArrays = new String[][] {
					{ "处理结果 :" + theList.get(3).getDescription(), "处理人：" + theList.get(3).getHandleMan(),
							"留言:" + theList.get(3).getMessage() },
					{ "" + theList.get(2).getDescription(), "处理人：" + theList.get(2).getHandleMan() },
					{ "" + theList.get(1).getDescription() }, { "" + theList.get(0).getDescription() } };
		}

		List<GroupStatusEntity> groupList = new ArrayList<GroupStatusEntity>();
		for (int i = 0; i < groupNameArray.length; i++) {
			GroupStatusEntity groupEntity = new GroupStatusEntity();
			groupEntity.setGroupName(groupNameArray[i]);
			List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();
			// The offset is the number of groups without a fixed row. With 6 steps it is 6 - 4 =
			// 2, so groups 0 and 1 get rows -2 and -1 and fall back to steps 5 and 4, while group
			// 2 takes row 0, built from step 3, the same step its name comes from.
			int row = i - (groupNameArray.length - childTimeArrays.length);
			String[] children = row < 0 ? new String[] { "" + theList.get(theList.size() - 1 - i).getDescription() } : childTimeArrays[row];
			for (int j = 0; j < children.length; j++) {
				ChildStatusEntity childEntity = new ChildStatusEntity();
				childEntity.setCompleteTime(children[j]);
				// Every child row is marked finished regardless of the step.
				childEntity.setIsfinished(true);
				childList.add(childEntity);
			}
			groupEntity.setChildList(childList);
			groupList.add(groupEntity);
		}
		return groupList;
	}

	public void toReqNet(String workOrderId,String type) {

		// 加密管理者
		this.encryptManager = this.app.getAdapter(EncryptManager.class);
		try {
			// 加密管理者初始化
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMyServiceOrComProgress requestParams = RequestParamesUtil
				.getMyServiceOrComProgress(this.app, encryptManager,workOrderId,type);
		// mobKey must be set before the sign map is filled, since the map reads it back from
		// requestParams.
		requestParams.setMobKey(encryptManager.getMobKey());

		// 4007 签名加密
		String requestSign1 = SignUtil.resqsign_4007;
		// The comma-separated list from SignUtil and the map of request values are both handed to
		// getMobResSign, which produces the sign; if that throws, the error is logged and the
		// request is dropped without a toast.
		String[] requestValues1 = requestSign1.split(",");
		Map<String, String> requestMap1 = new HashMap<String, String>();
		requestMap1.put("seq", requestParams.getSeq());
		requestMap1.put("funCode", requestParams.getFunCode());
		requestMap1.put("IMEI", requestParams.getIMEI());
		requestMap1.put("MAC", requestParams.getMAC());
		requestMap1.put("IP", requestParams.getIP());
		requestMap1.put("mobKey", requestParams.getMobKey());
		requestMap1.put("id", requestParams.getId());
		requestMap1.put("type", requestParams.getType());
		try {
			requestParams.setSign(this.encryptManager.getMobResSign(requestValues1, requestMap1));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		// The signed parameters are sent as JSON text through myOrderHandler, whose callbacks run
		// the rest of the flow.
		String request_url = gson.toJson(requestParams);
		myOrderHandler.getHttpsResponse(AlreadyProgressFragment.this.getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	/**
	 * 进度查询 HttpsHandler
	 * 
	 * */
	private HttpsHandler myOrderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error text shown comes from msg.obj.
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String responseString = null;
			// A null body is skipped before parsing; only the loading dialog is closed in that
			// case.
			if (msg.obj != null) {
				responseString = msg.obj.toString();
				BaseResponseParams responseParams = gson.fromJson(responseString, BaseResponseParams.class);

			}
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
			String responseString = null;
			// The body is parsed as ResponseParamsMyServiceOrComProgress, and only seq, funCode,
			// retCode and sign enter the signature check.
			responseString = msg.obj.toString();
			ResponseParamsMyServiceOrComProgress responseParams = gson.fromJson(responseString,
					ResponseParamsMyServiceOrComProgress.class);

			// 响应验签
			String responseSign1 = SignUtil.respsign_4007;
			String[] repsValues = responseSign1.split(",");
			Map<String, String> respMap = new HashMap<String, String>();
			respMap.put("seq", responseParams.getSeq());
			respMap.put("funCode", responseParams.getFunCode());
			respMap.put("retCode", responseParams.getRetCode());
			respMap.put("sign", responseParams.getSign());
			boolean isSign = false;
			try {
				// Uses the encryptManager set by toReqNet; if verification throws, the handler
				// returns with no toast and the list is left as it was.
				isSign = encryptManager.verifyMobRequestSign(repsValues, respMap);
			} catch (Exception e) {
				e.printStackTrace();
				// 验签异常
				return;
			}
			if (!isSign) {
				// 验签失败
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// theList is stored before the view is built because getListData reads this field.
			theList = responseParams.getTheList();
			initMyProgressView(theList);
			// 销毁加密管理者
			AlreadyProgressFragment.this.encryptManager = null;
		}
	};

	protected void initMyProgressView(List<MyProgress> theList) {
		// Uses the view kept by initViews; the adapter is replaced with a new one built from
		// theList on every verified response.
		expandlistView = (ExpandableListView) view.findViewById(R.id.expandlist);
		initExpandListView();
	}

}
