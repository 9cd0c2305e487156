/*
 * Shows the user's own work orders or complaints, either the ones they assigned or the ones they
 * handle, chosen by two Intent extras. initWidgetAciotns reads the extras, binds the views and
 * calls reqNet, which sets the titles and calls toWorkOrderReqNet. toWorkOrderReqNet signs a
 * request with EncryptManager and sends it through workOrderHandler. On success the handler checks
 * the response signature, stores the returned list in theList and binds it to the ListView. A tap
 * on a row opens OrderListDetailActivity with that row's id, type and state.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsWorkOrderList;
import com.pribevan.wygj.dao.ResponseParamsWorkOrdersList;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.WorkerOrderList;
import com.pribevan.wygj.ui.adapter.OrderListAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkOrderListActivity  extends BaseFragmentActivity implements View.OnClickListener{
	private EncryptManager encryptManager;
	/**
	 * Used only for the debug log check when the encrypt manager fails to start.
	 */
	private String TAG = "ComplaintDetailFragment";
	/**
	 * reqNet only acts on "1" (work orders) and "2" (complaints); any other value leaves the title
	 * unset and sends no request.
	 */
	private String myOrder_type;
	/**
	 * "1" lists orders the user assigned and "2" orders the user handles; any other value sends no
	 * request.
	 */
	private String myOrder_state;
	private TextView action_bar_title;
	private TextView tv_name_num;
	private TextView tv_et_num;
	private ListView lv_myorder_list;
	/**
	 * Only onHttpSuccess assigns this, so it stays null until a verified response arrives; the row
	 * click listener indexes into it by position.
	 */
	private List<WorkerOrderList> theList;
	
	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.item_myorder_list);		
	}

	@Override
	protected void initWidgetAciotns() {
		//获取Intent数据
		Intent intent = getIntent();
		myOrder_type = intent.getStringExtra("myOrder_type");
		myOrder_state = intent.getStringExtra("myOrder_state");
		
		tv_name_num = (TextView) findViewById(R.id.tv_name_num);
		tv_et_num = (TextView) findViewById(R.id.tv_et_num);
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		lv_myorder_list = (ListView) findViewById(R.id.lv_myorder_list);
		action_bar_left.setOnClickListener(this);
		// On the first pass theList is normally still null, so the list stays empty until the
		// response handler binds it.
		if(theList != null){		
			lv_myorder_list.setAdapter(new OrderListAdapter(this,
					theList, myOrder_type));	
		}

		// The listener reads theList when a row is tapped, so positions map onto whichever list
		// was bound last.
		setOnClick();
		//更新Ui数据
		reqNet(myOrder_type, myOrder_state);
		
	}
	
	
	
	private void setOnClick() {
		lv_myorder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(MyWorkOrderListActivity.this, OrderListDetailActivity.class);
				intent.putExtra("list_id", theList.get(position).getId());
				intent.putExtra("list_type", theList.get(position).getTypeId());
				intent.putExtra("list_state", theList.get(position).getState());
				intent.setClass(MyWorkOrderListActivity.this, OrderListDetailActivity.class);
				startActivity(intent);	
			}
		});
		
	}

	/**
	 * Maps the extras onto toWorkOrderReqNet(state, type); note the state comes first. Example:
	 * type "1" with state "2" shows "我处理的工单:" and calls toWorkOrderReqNet("2", "1").
	 */
	private void reqNet(String myOrder_type , String myOrder_state ){
    	if (TextUtils.equals("1", myOrder_type)) {
    		action_bar_title.setText("工单列表");
    		if (TextUtils.equals("1", myOrder_state)) {
    			tv_name_num.setText("我分配的工单:");
    			toWorkOrderReqNet("1", "1");
			}else if (TextUtils.equals("2", myOrder_state)){
				tv_name_num.setText("我处理的工单:");
				toWorkOrderReqNet("2", "1");
			}
		}else if(TextUtils.equals("2",myOrder_type)){
			action_bar_title.setText("投诉列表");
			if (TextUtils.equals("1", myOrder_state)) {
    			tv_name_num.setText("我分派的投诉:");
    			toWorkOrderReqNet("1", "2");
			}else if (TextUtils.equals("2", myOrder_state)){
				tv_name_num.setText("我处理的投诉:");
				toWorkOrderReqNet("2", "2");
			}
		}		
    }
	/**
	 * A failed initEncrypt shows a toast and returns, and a failed signature returns silently; in
	 * both cases nothing is sent and no loading dialog appears.
	 */
	public void toWorkOrderReqNet(String state, String type) {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParamsWorkOrderList request = RequestParamesUtil.getOrdersWorkerList(app, encryptManager,type,state);
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated names in resqsign_7006 are passed to getMobResSign together with
		// this map of request fields.
		String[] params = SignUtil.resqsign_7006.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("userId", request.getUserId());
		map.put("districtId", request.getDistrictId());
		map.put("type", request.getType());
		map.put("state", request.getState());
		String sign;
		try {
			sign = encryptManager.getMobResSign(params, map);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		} 
		Gson gson = new Gson();
		// The whole request, sign included, is serialized to JSON and handed over with a URL that
		// ends in "reqJson=".
		String request_url = gson.toJson(request);
		workOrderHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
		
	}
	
	
	//网络请求回调处理
		private HttpsHandler workOrderHandler = new HttpsHandler() {
			
			// onHttpStart shows the loading dialog; each of the four end callbacks below (error,
			// failure, timeout, success) hides it.
			@Override
			public void onHttpStart(Message msg) {
				super.onHttpStart(msg);
				showLoadingDialog();
			}
			
			@Override
			public void onHttpError(Message msg) {
				super.onHttpError(msg);
				hideLoadingDialog();
				Toast.makeText(MyWorkOrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();;
			}
			
			@Override
			public void onHttpFailure(Message msg) {
				super.onHttpFailure(msg);
				hideLoadingDialog();
				
				String value = msg.obj != null ? msg.obj.toString() : null;
				
				Gson gson = new Gson();
				BaseResponseParams response = gson.fromJson(value, BaseResponseParams.class);
		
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
				
				String value = msg.obj.toString();
				
				Gson gson = new Gson();
				ResponseParamsWorkOrdersList response = gson.fromJson(value, ResponseParamsWorkOrdersList.class);	
				
				/////////////////////////////////
				/////  进行响应数据的验签操作。 /////
				/////////////////////////////////
				
				String[] paramNames = SignUtil.respsign_7006.split(",");
				
				// Only these four response fields are passed for verification; the list contents
				// are not in the map.
				Map<String, String> map = new HashMap<String, String>();
				map.put("seq", response.getSeq());
				map.put("funCode", response.getFunCode());
				map.put("retCode", response.getRetCode());
				map.put("sign", response.getSign());
				
				boolean verify_success = false;
				try {
					// If verification throws, the handler returns silently and the list on screen
					// stays as it was.
					verify_success = encryptManager.verifyMobRequestSign(paramNames, map);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				if (!verify_success) {
					Toast.makeText(MyWorkOrderListActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
					return;
				} 
				
				// When the response has no list, theList becomes null, and the adapter already on
				// screen keeps the list it was built with.
				theList=response.getTheList();
				if(theList !=null){
					lv_myorder_list.setAdapter(new OrderListAdapter(getBaseContext(),theList, myOrder_type));
					setOnClick();
					//回收加密管理者
					encryptManager = null;
				}
				
				
			}
		};
		
		
		
		@Override
		public void onClick(View v) {
			// Only the back area in the action bar is handled; it closes the screen.
			switch (v.getId()) {
		case R.id.action_bar_left:			
			finish();
		break;

		default:
			break;
		}
		}


		
		
		
		

		/**
		 * Binds a new adapter from the field theList when it is non-null, the same way
		 * initWidgetAciotns does.
		 */
		protected void initMyView(List<WorkerOrderList> theList2) {
			if(theList != null){		
				lv_myorder_list.setAdapter(new OrderListAdapter(this,theList, myOrder_type));	
			}
			
		}

}
