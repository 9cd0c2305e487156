/*
 * Lists work orders of one type and state, both read from the intent as "7002_type" and
 * "7002_state", and reloads them from the server on every onResume. getAllOrdersNet signs and
 * sends the request. allOrderHandler verifies the response signature and passes the order list to
 * initMyViews, which copies it into the list shared with AllOrdersAdapter and updates the count.
 * Tapping a row opens WaitDistributionActivity when state is "1", or AlreadyActivity when it is
 * "2". The first request relies on initWidgetAciotns having already set type, state, list and the
 * views the callbacks touch.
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
import com.pribevan.wygj.dao.RequestParamsAllOrders;
import com.pribevan.wygj.dao.ResponseParamsAllOrders;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.AllOrder;
import com.pribevan.wygj.ui.adapter.AllOrdersAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单派遣（工单列表页）
 */

public class DistributionOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "DistributionBillsActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView lv_bills;
	/**
	 * Last order list received from the server; row clicks read order and district ids from it by
	 * position.
	 */
	private List<AllOrder> workOrderList;
	private String whereFrom;
	private String type;
	private String state;
	private EncryptManager encryptManager;
	/**
	 * Backing list given to AllOrdersAdapter. It is cleared and refilled in place, so the adapter
	 * keeps the same reference across reloads.
	 */
	private List<AllOrder> list;
	protected void initData() {
	}

	/**
	 * 获取到数据，初始化控件
	 */
	protected void initMyViews(List<AllOrder> workOrderList) {
		// Refilling in place, instead of replacing list, lets the adapter created on the first
		// call see the new rows. A null or empty input leaves list empty.
		list.clear();
		if (workOrderList != null && workOrderList.size() > 0) {
			list.addAll(workOrderList);
		}
		TextView tv_et_num = (TextView) findViewById(R.id.tv_et_num);
		// For an empty result, the count shows 0 and a toast reports that there are no orders.
		if (list == null || list.size() <= 0) {
			tv_et_num.setText("0");
			Toast.makeText(DistributionOrderActivity.this, "暂无工单", Toast.LENGTH_SHORT).show();
		}
		// The adapter is created once, with the state and type current at that moment; later calls
		// only notify it.
		if (adapter == null) {
			adapter = new AllOrdersAdapter(this, list,state,type);
			lv_bills.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The count equals the number of copied orders; for example, three orders show "3".
		tv_et_num.setText(String.valueOf(list.size()));
		adapter.notifyDataSetChanged();
	}

	protected void initView() {
		setContentView(R.layout.activity_contect_property);
	}

	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(getIntent().getStringExtra("action_bar_title"));
		Intent intent = getIntent();
		// type and state are read here, before the first onResume request uses them.
		type = intent.getStringExtra("7002_type");
		state = intent.getStringExtra("7002_state");
		
		lv_bills = (ListView) findViewById(R.id.lv_bills);
		tv_name_num = (TextView) findViewById(R.id.tv_name_num);
		// list must exist before any response arrives, because initMyViews calls clear on it.
		list = new ArrayList<AllOrder>();
		initOrdersNum();
		setOnClick();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched again each time the screen becomes visible, including after
		// returning from a row's detail screen.
		getAllOrdersNet(type,state);
	}
	

	/**
	 * Created lazily by initMyViews on the first response.
	 */
	private AllOrdersAdapter adapter;
	/**
	 * Label whose text is chosen by initOrdersNum from the type and state pair.
	 */
	private TextView tv_name_num;

	private void setOnClick(){
		lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// One Intent is held by the listener and reused. Each click sets its target class and
			// overwrites the same four extras.
			Intent intent = new Intent();
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// For example, with state "1" a tap on row 2 opens WaitDistributionActivity with
				// the id and district of workOrderList.get(2).
				if(TextUtils.equals(state,"1")){
					intent.setClass(DistributionOrderActivity.this, WaitDistributionActivity.class);
					intent.putExtra("workOrderId", workOrderList.get(position).getWorkOrderId());
					intent.putExtra("type", type);
					intent.putExtra("state", state);
					intent.putExtra("districtId",workOrderList.get(position).getDistrictId());
				}else if(TextUtils.equals(state, "2")){
					intent.setClass(DistributionOrderActivity.this, AlreadyActivity.class);
					intent.putExtra("workOrderId", workOrderList.get(position).getWorkOrderId());
					intent.putExtra("type", type);
					intent.putExtra("state", state);
					intent.putExtra("districtId",workOrderList.get(position).getDistrictId());
				}
				startActivity(intent);
			}
			
		});
	}
	/**描述    根据	 7002 type-state 值不同确定显示状态*/
	private void initOrdersNum(){
		
			// Only the four combinations of "1" and "2" set the label. For example, state "2" with
			// type "2" gives "待处理数量"; any other pair leaves the layout's own text.
			if(TextUtils.equals("1",state) && TextUtils.equals("1", type)){
				//待派遣
				tv_name_num.setText("待分派数量:");
			}else if(TextUtils.equals("2",state) && TextUtils.equals("1", type)){
				//待处理
				tv_name_num.setText("待分派数量:");
			}else if(TextUtils.equals("1",state) && TextUtils.equals("2", type)){
				//待办
				tv_name_num.setText("待办数量");
			}else if(TextUtils.equals("2",state) && TextUtils.equals("2", type)){
				//已办
				tv_name_num.setText("待处理数量");
			}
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
	/**进入全部工单列表网络请求*/
	public void getAllOrdersNet(String type,String state){
		// Each call fetches and re-initializes the EncryptManager. On failure it shows a toast and
		// sends nothing.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (final Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		//设置文档参数
		RequestParamsAllOrders request = RequestParamesUtil.getAllOrders(app,encryptManager,type,state);
		// mobKey must be set before the map reads it for signing.
		request.setMobKey(encryptManager.getMobKey());
		// The 7002 field list also covers userId, districtId, type and state, so all four are
		// added to the map.
		String[] params = SignUtil.resqsign_7002.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());//流水号
		map.put("funCode", request.getFunCode());//功能码
		map.put("IMEI", request.getIMEI());//IMEI
		map.put("MAC", request.getMAC());//MAC
		map.put("IP", request.getIP());//IP
		map.put("mobKey", request.getMobKey());//手机密钥
		map.put("userId", request.getUserId());
		map.put("districtId", request.getDistrictId());
		map.put("type", request.getType());
		map.put("state",request.getState());
		// If signing throws, the exception is logged and the request is not sent.
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		/**请求参数map*/
		Gson gson = new Gson();
		// Serialized after setSign, so the JSON includes the signature, then handed to
		// allOrderHandler with the base address.
		String request_url = gson.toJson(request);
		
		/**访问网络*/
		allOrderHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	
	/**
	 * 获取全部工单
	 *回调工单列表数据
	 */
	private HttpsHandler allOrderHandler =new HttpsHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(DistributionOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			/**解析json*/
			BaseResponseParams params = gson.fromJson(json, BaseResponseParams.class);
			// A failure empties the shown list through initMyViews(null) and drops the
			// encryptManager reference; the next request fetches it again.
			initMyViews(null);
			encryptManager = null;
		
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj.toString();
			/**解析json*/
			ResponseParamsAllOrders params = gson.fromJson(json, ResponseParamsAllOrders.class);
			String[] sign = SignUtil.respsign_7002.split(",");
			Map<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("seq", params.getSeq());
			responseMap.put("funCode", params.getFunCode());
			responseMap.put("retCode", params.getRetCode());
			responseMap.put("sign", params.getSign());
			// Orders are shown only when verification returns true. An exception, or a false
			// result with its toast, leaves the previous list on screen.
			boolean signInfo = false;
			try {
				signInfo = encryptManager.verifyMobRequestSign(sign, responseMap);
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			if (!signInfo) {
				Toast.makeText(DistributionOrderActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored before display, so row positions in list and workOrderList match for item
			// clicks.
			workOrderList = params.getWorkOrderList();
			initMyViews(workOrderList);
			// The encryptManager reference is released only after a verified response.
			encryptManager = null;
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A session timeout only hides the dialog, without any toast.
			hideLoadingDialog();
		}
	};
}
