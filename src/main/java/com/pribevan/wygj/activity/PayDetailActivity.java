/*
 * Shows the itemised bill for an order as a list. initWidgetAciotns reads the phone number, order
 * id and fee type from the Intent and calls getDetailInfoNet, which signs a request and sends it
 * through billMoneyHandler. On success the handler checks the response signature over four header
 * fields. If the fee list is not empty it hands it to initList, which flattens rooms and their
 * dated fee entries into one row list for PropertyDetailAdapter. encryptManager is shared between
 * building the request and verifying the reply, and is dropped after a verified reply.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsPptbillDetails;
import com.pribevan.wygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.BillsDetailModle;
import com.pribevan.wygj.model.PptBillDetailsOneModel;
import com.pribevan.wygj.model.PptBillDetailsTwoModel;
import com.pribevan.wygj.ui.adapter.PropertyDetailAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView action_bar_title,tv_detail_num; // 标题
	private ListView lv_pay_detail;
	
	private String TAG = "PayDetailActivity";
	
	//接收数据
	private String phoneNum,feeType,orderId;
	/**
	 * Created in getDetailInfoNet and needed by onHttpSuccess, so the request method must run
	 * first.
	 */
	private EncryptManager encryptManager;
	
	private List<PptBillDetailsOneModel> feeList;
	/**
	 * One header row per room, each followed by one row per dated fee entry of that room.
	 */
	private List<BillsDetailModle> adapterList;// 转换完成的最终要显示的集合

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("订单明细");
		lv_pay_detail=(ListView)findViewById(R.id.lv_pay_detail);
		tv_detail_num=(TextView)findViewById(R.id.tv_detail_num);
		
		Intent intent=getIntent();
		phoneNum=intent.getStringExtra("phoneNum");//接受phoneNum
		orderId=intent.getStringExtra("orderId");//接受orderId
		// All three extras may be null if the caller did not set them; they go into the request as
		// given.
		feeType=intent.getStringExtra("feeType");//接受费用类型
		
		getDetailInfoNet();
		
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 为ListView设置Adapter
	 */

	protected void initList(List<PptBillDetailsOneModel> feeList2) {
		// Only header rows get an index. A room with a null date list adds 1 and a room with n
		// entries adds n+1. For example, room A with 2 entries gets index 0, and the next room B
		// gets 3.
		int index = 0;
		// The count shown is the number of rooms, not the number of rows.
		tv_detail_num.setText("明细数量: "+feeList2.size());
		
		adapterList = new ArrayList<BillsDetailModle>();
		for (int i = 0; i < feeList2.size(); i++) {
			BillsDetailModle model = new BillsDetailModle();
			model.setIndex(index);
			model.setRoomMsg(feeList2.get(i).getRoomMsg());
			adapterList.add(model);

			List<PptBillDetailsTwoModel> dateList = feeList2.get(i)
					.getDateList();

			// A null date list gives a header row only.
			if (dateList == null) {
				index++;
				continue;
			}

			if (dateList != null) {
				// An empty but non-null list adds no rows and leaves index unchanged, so the next
				// room's header shares this one's index.
				for (int j = 0; j < dateList.size(); j++) {
					BillsDetailModle model2 = new BillsDetailModle();

					model2.setRoomMsg(feeList2.get(i).getRoomMsg());

					model2.setDate(dateList.get(j).getDate());
					model2.setFeeId(dateList.get(j).getFeeId());
					model2.setFeeType(dateList.get(j).getFeeType());
					model2.setTotalMoney(dateList.get(j).getTotalMoney());
					adapterList.add(model2);

					// This is set after the row is added, but the list holds the same object, so
					// the adapter still sees the details.
					model2.setDetailsList(dateList.get(j).getDetailList());
					index++;
					if (j == (dateList.size() - 1)) {
						index++;
					}
				}
			}
		}
		// The adapter gets both the raw room list and the flattened rows.
		lv_pay_detail.setAdapter(new PropertyDetailAdapter(PayDetailActivity.this, feeList2,adapterList));
	}
	/**
	 * 获取账单详情网络请求
	 */
	public void getDetailInfoNet() {
		
		encryptManager = app.getAdapter(EncryptManager.class);

		//初始化
		try {
			// If setup fails, a toast is shown and nothing is sent.
			encryptManager.initEncrypt();

		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 " + "Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		//组织请求报文
		RequestParamsPptbillDetails request = RequestParamesUtil
				.getPptBillDetailsParams(app,encryptManager,feeType,app.getBaseBean()
						.getXqId(),phoneNum,orderId);

		// 签名
		request.setMobKey(encryptManager.getMobKey());
		// These nine fields make up the request signature, with mobKey set just above so it is
		// included; orderId is passed to the builder but not added to the map.
		String[] s_str = SignUtil.resqsign_2003.split(",");
		Map<String, String> m_names = new HashMap<String, String>();
		m_names.put("seq", request.getSeq());
		m_names.put("funCode", request.getFunCode());
		m_names.put("IMEI", request.getIMEI());
		m_names.put("MAC", request.getMAC());
		m_names.put("IP", request.getIP());
		m_names.put("mobKey", request.getMobKey());
		m_names.put("feeType", request.getFeeType());
		m_names.put("districtId", request.getDistrictId());
		m_names.put("phoneNum", request.getPhoneNum());
		
		String sign = null;
		try {
			sign = encryptManager.getMobResSign(s_str, m_names);
			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			// A signing failure is logged and the request is dropped, with no toast.
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		
		Gson gson = new Gson();
		String request_url = gson.toJson(request);

		// The signed request is sent as JSON; its result arrives in billMoneyHandler.
		billMoneyHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
     * 账单明细网络请求handler
     */
	private HttpsHandler billMoneyHandler = new HttpsHandler() {
		
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PayDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String result = null;
			if (msg.obj != null) {
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams responesParams = gson
					.fromJson(result, BaseResponseParams.class);
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// Unlike the paid-order screen, a session timeout here also shows msg.obj as a toast.
			Toast.makeText(PayDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			//解析数据
			Gson gson = new Gson();
			ResponseParamsPptBillDetails details = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					ResponseParamsPptBillDetails.class);
			
			// 验签
			String[] s_str = SignUtil.respsign_2003.split(",");
			Map<String, String> m_names = new HashMap<String, String>();
			m_names.put("seq", details.getSeq());			
			m_names.put("funCode", details.getFunCode());			
			m_names.put("retCode", details.getRetCode());
			m_names.put("sign", details.getSign());
			
			boolean verify=false;
			try {
				verify = encryptManager.verifyMobRequestSign(s_str, m_names);
			} catch (Exception e) {
				e.printStackTrace();
				// A verification exception returns silently, after the dialog has been hidden.
				return;
			}
			if (!verify) {
				Toast.makeText(PayDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT)
				.show();
			} else {
				
				feeList = details.getFeeList();
				// With a null or empty fee list, the list view and count label stay as laid out.
				if (feeList != null && feeList.size() > 0) {
					initList(feeList);
				}
				
				// Dropped after a verified reply, so getDetailInfoNet must run again before
				// another reply can be checked.
				encryptManager = null;
			}
			
		}
	};
}
