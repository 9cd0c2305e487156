/*
 * Fetches the progress history of a work order or repair report and shows it as a list of dated
 * groups that stays fully expanded. refreshData calls toReqNet, which initialises the shared
 * EncryptManager, signs a request built from the order id and type, serialises it with Gson and
 * sends it through myOrderHandler. That handler shows and hides a loading dialog. On success it
 * verifies the response signature with the same EncryptManager, then stores theList and builds the
 * list. Because the handler reads encryptManager, toReqNet must have set it before a response
 * arrives.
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
import com.pribevan.wygj.util.OrderListDetailUtil;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理进度的页面
 */
public class WorkListProgressFragment extends BaseViewPagerFragment 
{
	/**
	 * Checked with Log.isLoggable before logging, so the encryption failure trace appears only
	 * when debug logging is enabled for this tag.
	 */
	private String TAG = "HandleProgressFragment";
	private View view;
	/**
	 * Set by each toReqNet call and read again by onHttpSuccess to verify the response, so a
	 * request and its response share one instance.
	 */
	private EncryptManager encryptManager;
	
	/**
	 * 自定义组件
	 */
	private ExpandableListView expandlistView;
	/**
	 * Recreated with fresh group data on every verified response rather than updated in place.
	 */
	private StatusExpandAdapter statusAdapter;
	
	/**
	 * Progress entries in response order; getListData shows them reversed, so index 0 becomes the
	 * last group.
	 */
	private List<MyProgress> theList;
	
    /**
     * Text rows for at most four entries, last entry first; rebuilt by getListData and matched to
     * groups counted from the end of the group list.
     */
    private String[][] childTimeArrays;
	
	@Override
	protected void refreshData() 
	{
		// The reload uses the order id and type held in OrderListDetailUtil, so that state must be
		// set before this page refreshes.
		toReqNet(OrderListDetailUtil.getWorkOrderId(),OrderListDetailUtil.getType());
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Only the list view is looked up here; it gets its adapter later, once a response has
		// been verified.
		View view = inflater.inflate(R.layout.activity_progress, container, false);
		expandlistView = (ExpandableListView) view.findViewById(R.id.expandlist);	
		return view;
	}

	@Override
	protected void initWidgetActions() {
	
	}
	
	protected void initMyProgressView(List<MyProgress> theList2) 
	{
		// Builds from the theList field rather than the argument; onHttpSuccess assigns that field
		// just before calling, so both hold the same list.
		initExpandListView();
	}
	
	private void initExpandListView() {
		statusAdapter = new StatusExpandAdapter(getActivity(),
				getListData());

		expandlistView.setAdapter(statusAdapter);
		// Null removes the default expand and collapse arrow, since groups are kept open.
		expandlistView.setGroupIndicator(null);
		expandlistView.setSelection(0);
		// Read right after the new adapter is set, while every group is still collapsed, so it
		// equals the number of groups; it is stored before the loop because expanding groups
		// raises the count.
		int count = expandlistView.getCount();

		for (int i = 0; i < count; i++) {
			expandlistView.expandGroup(i);
		}
		// 分组不可点击收起
		expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so the list never runs its default
						// collapse.
						return true;
					}
				});
	}

	private List<GroupStatusEntity> getListData() {
		// One group per entry, labelled with the dates in reverse order, so group i pairs with
		// entry size-1-i, matching the reversed child rows built below. With more than four
		// entries, the groups of the entries after the fourth come first and show their
		// description.
		String[] tempStatus = new String[theList.size()];
		
		List<String> tempList = new ArrayList<String>();
		for (int i = 0; i < theList.size(); i++) 
		{
			tempList.add(theList.get(i).getDate());
		}
		Collections.reverse(tempList);
		for (int i = 0; i < tempList.size(); i++) 
		{
			tempStatus[i] = tempList.get(i);
		}
		// With an empty list no branch runs and the group loop below makes no passes, so an empty
		// group list is returned.
		if(theList.size() == 1)
		{
			childTimeArrays = new String[][] {
					{""+theList.get(0).getDescription()}
					};
		}
		else if(theList.size() == 2)
		{
			childTimeArrays = new String[][] {
					{""+theList.get(1).getDescription()},
					{""+theList.get(0).getDescription()}
					};
		}
		else if(theList.size() == 3)
		{
			// Example with entries e0, e1, e2: groups are dated e2, e1, e0 and get rows for e2
			// (description and handler), e1 and e0 in that order.
			childTimeArrays = new String[][] {
					{""+theList.get(2).getDescription(),"处理人："+theList.get(2).getHandleMan()},
					{""+theList.get(1).getDescription()},
					{""+theList.get(0).getDescription()}
					};
		}
		else if(theList.size() >= 4)
		{
			// Only the first four entries get rows here; any entry past index 3 is shown by the
			// group loop below.
			childTimeArrays = new String[][] {
					{"处理结果 :"+theList.get(3).getDescription(),"处理人："+theList.get(3).getHandleMan(),"留言:"+theList.get(3).getMessage()},
					{""+theList.get(2).getDescription(),"处理人："+theList.get(2).getHandleMan()},
					{""+theList.get(1).getDescription()},
					{""+theList.get(0).getDescription()}
					};
		}
		
		// 创建分组数组
		List<GroupStatusEntity> groupList = new ArrayList<GroupStatusEntity>();
		for (int i = 0; i < tempStatus.length; i++) {
			// 创建分组对象
			GroupStatusEntity statusGroup = new GroupStatusEntity();
			statusGroup.setGroupName(tempStatus[i]);
			// 创建子分组
			List<ChildStatusEntity> childList = new ArrayList<ChildStatusEntity>();
			// Each group's children come from the matching row, counted from the last group; the
			// groups before the rows show their entry's description.
			int row = i - (tempStatus.length - childTimeArrays.length);
			String[] children = row < 0 ? new String[] {""+theList.get(theList.size() - 1 - i).getDescription()} : childTimeArrays[row];
			for (int j = 0; j < children.length; j++) {
				// 创建子分组对象
				ChildStatusEntity childStatus = new ChildStatusEntity();
				childStatus.setCompleteTime(children[j]);
				// Every row is marked finished whatever the entry holds.
				childStatus.setIsfinished(true);
				childList.add(childStatus);
			}
			statusGroup.setChildList(childList);

			// 将分组加入到分组数组里面去
			groupList.add(statusGroup);
		}
		return groupList;
	}

	/**
	 * 请求工单、报事报修进度
	 * @param ID  订单ID
	 */
	public void toReqNet( String ID ,String type) {
		//加密管理者对象
		encryptManager = app.getAdapter(EncryptManager.class);
		try 
		{
			// Must succeed before getMobKey and signing; on failure the user sees a toast and no
			// request is sent.
			encryptManager.initEncrypt();
		} 
		catch (Exception e) 
		{
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

		//获取工单、报事报修进度
		RequestParamsMyServiceOrComProgress params = RequestParamesUtil.getMyServiceOrComProgress(app,encryptManager,ID,type);
		
		//请求签名的参数
		params.setMobKey(encryptManager.getMobKey());
		
        // SignUtil holds a comma-separated list of field names; these names and the value map are
        // passed together to getMobResSign.
        String[] requestSignParams = SignUtil.resqsign_4007.split(",");
        
        Map<String, String> requestSignParamsMap = new HashMap<String, String>();
        requestSignParamsMap.put("seq", params.getSeq());
        requestSignParamsMap.put("funCode", params.getFunCode());
        requestSignParamsMap.put("IMEI", params.getIMEI());
        requestSignParamsMap.put("MAC", params.getMAC());
        requestSignParamsMap.put("IP", params.getIP());
        requestSignParamsMap.put("mobKey", params.getMobKey());
        requestSignParamsMap.put("id", params.getId());
        requestSignParamsMap.put("type", params.getType());
        
        // 设置sign
        try 
        {
        	String mobResSign = encryptManager.getMobResSign(requestSignParams, requestSignParamsMap);
        	params.setSign(mobResSign);
        } 
        catch (Exception e) 
        {
        	// On a signing error the request is dropped with only a log line, and the page keeps
        	// whatever it showed.
        	e.printStackTrace();
        	Log.d("incisiblePayexception", "" + e.getMessage());
            return;
        }

		Gson gs = new Gson();
		// The whole signed parameter object becomes the JSON passed alongside the URL prefix that
		// ends in reqJson=.
		String request_url = gs.toJson(params);
		
		myOrderHandler.getHttpsResponse(getActivity(), "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
	}	
	
	/**
	 * Callbacks for the request sent by toReqNet; every callback except onHttpStart hides the
	 * loading dialog that onHttpStart shows.
	 */
	private HttpsHandler myOrderHandler = new HttpsHandler() {
		// 请求开始，显示Loading
		@Override
		public void onHttpStart(Message msg) 
		{
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		// 服务器异常
		@Override
		public void onHttpError(Message msg) 
		{
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}

		// 请求失败
		@Override
		public void onHttpFailure(Message msg) 
		{
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// With a null obj, msgJx is null and Gson returns null for it instead of parsing.
			String msgJx = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams bRes = gson.fromJson(msgJx,BaseResponseParams.class);
		}

		// 会话过期
		@Override
		public void onHttpSessionTimeOut(Message msg) 
		{
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		// 成功处理
		@Override
		public void onHttpSuccess(Message msg) 
		{
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			
			Gson gson = new Gson();
			ResponseParamsMyServiceOrComProgress responseParams = gson.fromJson(msg.obj.toString(),ResponseParamsMyServiceOrComProgress.class);
			
			// 验签
			boolean isVerySign = false;
			
			// The response is checked against its own field list from SignUtil, with the server's
			// sign value placed in the map next to the signed fields.
			String[] responseSignParams = SignUtil.respsign_4007.split(",");
			
			Map<String, String> responseSignParamsMap = new HashMap<String, String>();
			responseSignParamsMap.put("seq", responseParams.getSeq());
			responseSignParamsMap.put("funCode", responseParams.getFunCode());
			responseSignParamsMap.put("retCode", responseParams.getRetCode());
			responseSignParamsMap.put("sign", responseParams.getSign());
			
			try 
			{
				// 验签
				isVerySign = encryptManager.verifyMobRequestSign(responseSignParams, responseSignParamsMap);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// A verification error ends here with the dialog already hidden and no toast,
				// leaving the earlier list on screen.
				return;
			}
			
			if (!isVerySign) 
			{
				// A failed signature discards the response data, so theList and the shown list
				// keep their previous contents.
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				theList = responseParams.getTheList();
				initMyProgressView(theList);
				// Cleared only after a verified response; the next toReqNet fetches the instance
				// again from app.
				encryptManager = null;
			}
		}
	};
}
