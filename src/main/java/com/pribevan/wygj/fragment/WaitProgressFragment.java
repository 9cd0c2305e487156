/*
 * Requests a work order's progress over HTTPS and shows it as an always-expanded list inside a
 * view-pager page. A refresh calls toReqNet, which signs the request fields, serialises them with
 * Gson and hands them to myOrderHandler. On success the handler checks the response signature,
 * stores the progress entries in theList and rebuilds the list from them, last entry first. The
 * encrypt manager is fetched again on each request and shared with the callback that verifies the
 * reply.
 */
package com.pribevan.wygj.fragment;

import android.annotation.SuppressLint;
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
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.WaitOrderDetailUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak is suppressed because myOrderHandler is an anonymous inner handler that holds this
 * fragment.
 */
@SuppressLint("HandlerLeak")
public class WaitProgressFragment extends BaseViewPagerFragment{
	
	/**
	 * Child texts for up to four progress steps, ordered to match the groups: row 0 belongs to
	 * entry 3 (or the last entry when there are fewer), the final row to entry 0.
	 */
	private String[][] childTimeArrays;
	private String TAG="HandleProgressFragment";
	private ExpandableListView expandlistView;
	/**
	 * Set in toReqNet and read by onHttpSuccess to verify the reply, so a request must start
	 * before its response can be checked; cleared after a successful display.
	 */
	private EncryptManager encryptManager;
	/**
	 * Kept so the list can be looked up once the response arrives, after initViews has returned.
	 */
	private View view;

	 
	 	@Override
		protected void refreshData() {
			// The order id and type come from WaitOrderDetailUtil, not from this fragment's
			// arguments.
			toReqNet(WaitOrderDetailUtil.getWorkOrderId(),WaitOrderDetailUtil.getType());
		}
	 	
		@Override
		protected void initData() {
		}

		@Override
		protected View initViews(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			 view = inflater.inflate(R.layout.activity_progress, container, false);
			return view;
		}

		@Override
		protected void initWidgetActions() {
		}
		
		
		/** 我处理事请求网络的方法 */
		public void toReqNet(String id,String type) {
			encryptManager = app.getAdapter(EncryptManager.class);
			// If encryption cannot be set up, a toast is shown and no request is sent.
			try {
				encryptManager.initEncrypt();
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "加密管理者 Exception", e);
				}
				Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
				return;
			}

			RequestParamsMyServiceOrComProgress requestParams = RequestParamesUtil.getMyServiceOrComProgress(app,encryptManager,
					id, type);

			requestParams.setMobKey(encryptManager.getMobKey());
			// The sign covers the fields named in the comma-separated resqsign_4007 list; ptmap
			// supplies each named value.
			String[] params = SignUtil.resqsign_4007.split(",");
			Map<String, String> ptmap = new HashMap<String, String>();
			ptmap.put("seq", requestParams.getSeq());
			ptmap.put("funCode", requestParams.getFunCode());
			ptmap.put("IMEI", requestParams.getIMEI());
			ptmap.put("MAC", requestParams.getMAC());
			ptmap.put("IP", requestParams.getIP());
			ptmap.put("mobKey", requestParams.getMobKey());
			ptmap.put("id", requestParams.getId());
			ptmap.put("type", requestParams.getType());
			try {
				// If signing throws, the request is dropped with only a log entry and no message
				// to the user.
				requestParams.setSign(encryptManager.getMobResSign(params, ptmap));
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("incisiblePayexception", "" + e.getMessage());
				return;
			}
			Gson gson = new Gson();
			// The whole signed parameter object, sign included, becomes the JSON passed with the
			// URL ending in reqJson=.
			String request_url = gson.toJson(requestParams);

			myOrderHandler.getHttpsResponse(getActivity(),
					"https://zone.backend.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
					request_url, false);
		}
		
		/** 处理事请求网络 */
		private HttpsHandler myOrderHandler = new HttpsHandler() {

			@Override
			public void onHttpStart(Message msg) {
				super.onHttpStart(msg);
				// The loading dialog opened here is hidden again in each of the error, failure,
				// timeout and success callbacks.
				showLoadingDialog();
			}
			@Override
			public void onHttpError(Message msg) {
				super.onHttpError(msg);
				hideLoadingDialog();
				// The error text in msg.obj is shown to the user as is.
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onHttpFailure(Message msg) {
				super.onHttpFailure(msg);
				hideLoadingDialog();
				Gson gson = new Gson();
				String json = msg.obj != null ? msg.obj.toString() : null;
				BaseResponseParams params = gson.fromJson(json, BaseResponseParams.class);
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
				 
				Gson gsonOrder = new Gson();
				ResponseParamsMyServiceOrComProgress responesOrder = gsonOrder.fromJson(
						msg.obj.toString(),
						ResponseParamsMyServiceOrComProgress.class);
				
				
				// The reply is accepted only if its seq, funCode, retCode and sign pass the check
				// over the fields named in respsign_4007.
				String[] params4007 = SignUtil.respsign_4007.split(",");
				Map<String, String> ptmap4007 = new HashMap<String, String>();
				ptmap4007.put("seq", responesOrder.getSeq());
				ptmap4007.put("funCode", responesOrder.getFunCode());
				ptmap4007.put("retCode", responesOrder.getRetCode());
				ptmap4007.put("sign", responesOrder.getSign());
				boolean ret = true;
				try {
					ret = encryptManager.verifyMobRequestSign(params4007, ptmap4007);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception during the check ends processing silently, with no toast and no
					// list update.
					return;
				}
				if (!ret) {
					Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Stored in the field because getListData reads the field, not the parameter
				// passed below.
				theList = responesOrder.getTheList();
				initMyProgressView(theList);
				encryptManager =null;
			}
		};
		private List<MyProgress> theList;
		@SuppressWarnings("unchecked")
		protected void initMyProgressView( List<MyProgress> theList) {
			// 显示框架
			
	 
	
			expandlistView = (ExpandableListView)view.findViewById(R.id.expandlist);
			initExpandListView();
			
			 
		}
	 
			//使用item控件显示
			private void initExpandListView(){
				statusAdapter=new StatusExpandAdapter(getActivity(),getListData());
				expandlistView.setAdapter(statusAdapter);
				//取消系统自带的箭头图标
				expandlistView.setGroupIndicator(null);
				//选中第一个分组
				expandlistView.setSelection(0);
				// Read before any group is expanded, when the flat item count equals the number of
				// groups.
				int groupCount = expandlistView.getCount();  
				for (int i=0; i<groupCount; i++) {  
				    expandlistView.expandGroup(i);  
				}  
				expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming every group click keeps all groups expanded.
						return true;//设置成不的用点击事件
					}
					 
				});
			}
			 private StatusExpandAdapter statusAdapter;
			//获得数据
		private List<GroupStatusEntity> getListData() {
			 
			// Group titles are the entry dates in reverse order, so with entries e0..e2 the groups
			// read e2, e1, e0.
			String[] strArray =new String[theList.size()];
			ArrayList<String> list = new ArrayList<String>();
			
			for (int j = 0; j < theList.size(); j++) {
				list.add(theList.get(j).getDate());
			}
			//0,1,2,3  变成3,2,1,0
			Collections.reverse(list);
			for (int j = 0; j < list.size(); j++) {
				strArray[j] =list.get(j) ;
			}
		 
			//四种单据状态的子项
			if (theList.size() == 1) {
				childTimeArrays = new String[][] {
						{ "" + theList.get(0).getDescription() } };
			} else if (theList.size() == 2) {
				childTimeArrays = new String[][] {
						{ "" + theList.get(1).getDescription() },
						{ "" + theList.get(0).getDescription() } };
			} else if (theList.size() == 3) {
				childTimeArrays = new String[][] {
						{ "" + theList.get(2).getDescription()  ,"处理人："+theList.get(2).getHandleMan()},
						{ "" + theList.get(1).getDescription() },
						{ "" + theList.get(0).getDescription() } };
			} else if (theList.size() >=4) {
				childTimeArrays = new String[][] {
						{"处理结果 :"+ theList.get(3).getDescription() ,"处理人："+theList.get(3).getHandleMan(),"留言:"+ theList.get(3).getMessage() }, 
						{ "" + theList.get(2).getDescription() ,"处理人："+theList.get(2).getHandleMan() },
						{ "" + theList.get(1).getDescription() },
						{ "" + theList.get(0).getDescription() } };
			}
			
			List<GroupStatusEntity> list1 = new ArrayList<GroupStatusEntity>();
			for (int i = 0; i < strArray.length; i++) {
				GroupStatusEntity statusentity = new GroupStatusEntity();
				//设置组名
				statusentity.setGroupName(strArray[i]);
				//设置子项目的属性
				List<ChildStatusEntity> ChildList  = new ArrayList<ChildStatusEntity>();
				//第四步之后的进度排在前面，只显示描述
				int row = i - (strArray.length - childTimeArrays.length);
				String[] children = row < 0 ? new String[] { "" + theList.get(theList.size() - 1 - i).getDescription() } : childTimeArrays[row];
				//设置时间
				for (int j = 0; j < children.length; j++) {
					ChildStatusEntity childEntity = new ChildStatusEntity();
					childEntity.setCompleteTime(children[j]);
					// Every step is marked finished regardless of its content.
					childEntity.setIsfinished(true);
					ChildList.add(childEntity);
				}
				statusentity.setChildList(ChildList);
				list1.add(statusentity);
			}
			return list1;
		}
}
