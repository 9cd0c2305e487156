/*
 * Lets the user pick a complaint type from a three-level hierarchy, showing each level in its own
 * ListView, and returns the chosen type's id and name to the caller through setResult. Every level
 * is fetched by searchComplaintType with the same signed request, which differs only in the parent
 * typeId. The shared complatintTypeHandler receives all responses, and the flag1/flag2/flag3
 * triple, set by inboolean before each request, tells it which list the returned typeList fills.
 * The EncryptManager used to sign a request is kept in a field so the handler can verify the
 * response signature with it.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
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
import com.pribevan.wygj.dao.ResponseParamsComplaintType;
import com.pribevan.wygj.dao.RquestParamsComplaintType;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.ComplaintTypeList1;
import com.pribevan.wygj.ui.adapter.SelectComplaintTypeAdapter;
import com.pribevan.wygj.ui.adapter.SelectComplaintTypeAdapter2;
import com.pribevan.wygj.ui.adapter.SelectComplaintTypeAdapter3;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectComplaintTypeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private ListView list1, list2, list3;
	private EncryptManager encryptManager;
	private SelectComplaintTypeAdapter selectComplaintTypeAdapter;
	private SelectComplaintTypeAdapter2 selectComplaintTypeAdapter2;
	private SelectComplaintTypeAdapter3 selectComplaintTypeAdapter3;
	private List<ComplaintTypeList1> complaintTypList1;// 投诉类型第一层级
	private List<ComplaintTypeList1> complaintTypList2;// 投诉类型第二层级
	private List<ComplaintTypeList1> complaintTypList3;// 投诉类型第三层级
	/**
	 * Exactly one of these is meant to be true: it names the level the next response belongs to.
	 * flag1 starts true so the first load fills list1.
	 */
	private boolean flag1 = true, flag2 = false, flag3 = false;
	/**
	 * Indices last clicked in list1 and list2, used to return the parent type when the next level
	 * comes back empty.
	 */
	private int position1 = 0, position2 = 0, position3 = 0;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_complaint_type);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择投诉类型");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		list3 = (ListView) findViewById(R.id.list3);
		// An empty typeId is sent for the first load; with flag1 still true the response fills
		// list1.
		searchComplaintType("");
		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switch to level 2 before the request so the handler routes the reply to list2.
				inboolean(false, true, false);
				// Highlight the clicked row; invalidating makes the list rebind every visible row.
				selectComplaintTypeAdapter.setSelectItem(position);
				selectComplaintTypeAdapter.notifyDataSetInvalidated();
				// Remembered so that an empty second level can return this first-level item
				// instead.
				position1 = position;
				// Fetch the children of the clicked type.
				searchComplaintType(complaintTypList1.get(position).getTypeId());
			}
		});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same as for list1, one level down: the reply fills list3, and position2 is the
				// fallback if it is empty.
				inboolean(false, false, true);
				selectComplaintTypeAdapter2.setSelectItem(position);
				selectComplaintTypeAdapter2.notifyDataSetInvalidated();
				position2 = position;
				searchComplaintType(complaintTypList2.get(position).getTypeId());
			}
		});
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A third-level click ends the selection at once, with no further request.
				Intent in = new Intent();
				in.putExtra("complaintType", complaintTypList3.get(position)
						.getTypeId());
				in.putExtra("typeName", complaintTypList3.get(position)
						.getTypeName());
				setResult(RESULT_OK, in);
				finish();
			}
		});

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

	/**
	 * 查询投诉类型
	 */
	public void searchComplaintType(String typeId) {
		try {
			// A fresh manager is fetched and initialized for each request; if that throws, nothing
			// is sent.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		RquestParamsComplaintType request = RequestParamesUtil
				.getComPlaintType(app, encryptManager, typeId);
		// The mob key comes from the manager just initialized and is one of the signed values, so
		// it must be set before the sign is computed.
		request.setMobKey(encryptManager.getMobKey());
		// 对请求参数进行凭密签名
		String[] request_params = SignUtil.resqsign_3007.split(",");
		// Values for the field names listed in the comma-separated resqsign_3007 constant; the
		// manager computes the sign from those names and these values.
		Map<String, String> param_values = new HashMap<String, String>();
		param_values.put("seq", request.getSeq());
		param_values.put("funCode", request.getFunCode());
		param_values.put("IMEI", request.getIMEI());
		param_values.put("MAC", request.getMAC());
		param_values.put("IP", request.getIP());
		param_values.put("mobKey", request.getMobKey());
		try {
			request.setSign(encryptManager.getMobResSign(request_params,
					param_values));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		} // 凭密签名

		Gson gson = new Gson();
		// The whole request object, sign included, is serialized to JSON and handed to the handler
		// together with the endpoint.
		String request_url = gson.toJson(request);

		complatintTypeHandler
				.getHttpsResponse(this,
						"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url, false);
	}

	/**
	 * 投诉类型返回数据
	 */
	private HttpsHandler complatintTypeHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// On error, msg.obj is shown directly as the message text.
			Toast.makeText(SelectComplaintTypeActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String to_json = null;
			if (msg.obj != null) {
				to_json = msg.obj.toString();
			}
			Gson gson_error = new Gson();
			// The failure payload is read as a BaseResponseParams only to show its retMsg.
			BaseResponseParams response_error = gson_error.fromJson(to_json,
					BaseResponseParams.class);
			Toast.makeText(SelectComplaintTypeActivity.this,
					response_error.getRetMsg(), Toast.LENGTH_SHORT).show();
			// Discard the manager so the next request obtains a new one.
			encryptManager = null;
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String to_json = msg.obj.toString();
			Gson gson = new Gson();
			ResponseParamsComplaintType response = gson.fromJson(to_json,
					ResponseParamsComplaintType.class);
			// 服务器响应参数的验签字段
			String[] params = SignUtil.respsign_3007.split(",");
			// Fields covered by the response signature, keyed by the names in respsign_3007.
			// Verification uses the manager that signed the request, so it must still be set here.
			Map<String, String> param_dates = new HashMap<String, String>();
			param_dates.put("seq", response.getSeq());
			param_dates.put("funCode", response.getFunCode());
			param_dates.put("retCode", response.getRetCode());
			param_dates.put("sign", response.getSign());
			boolean isOk;
			try {
				// If verification throws, the method returns with no message and the manager stays
				// in the field.
				isOk = encryptManager.verifyMobRequestSign(params, param_dates);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!isOk) {
				Toast.makeText(SelectComplaintTypeActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Route the list by the active level; level 1 creates list1's adapter on its first
				// response.
				if (flag1) {
					complaintTypList1 = response.getTypeList();
					if (selectComplaintTypeAdapter == null) {
						selectComplaintTypeAdapter = new SelectComplaintTypeAdapter(
								SelectComplaintTypeActivity.this,
								complaintTypList1);
						list1.setAdapter(selectComplaintTypeAdapter);
					} else {
						selectComplaintTypeAdapter.notifyDataSetChanged();
					}
				} else if (flag2) {
					complaintTypList2 = response.getTypeList();
					// An empty or missing second level means the first-level item is itself the
					// final choice, so it is returned right away.
					if (complaintTypList2 == null || complaintTypList2.size() == 0) {
						Intent in = new Intent();
						in.putExtra("complaintType",
								complaintTypList1.get(position1).getTypeId());
						in.putExtra("typeName",
								complaintTypList1.get(position1).getTypeName());
						setResult(RESULT_OK, in);
						finish();
					}
					// A new adapter replaces list2's each time, and list3 is cleared because its
					// items belonged to the previous level-2 parent.
					selectComplaintTypeAdapter2 = new SelectComplaintTypeAdapter2(
							SelectComplaintTypeActivity.this,
							complaintTypList2);
					list2.setAdapter(selectComplaintTypeAdapter2);
					list3.setAdapter(null);

				} else if (flag3) {
					complaintTypList3 = response.getTypeList();
					// Same fallback one level down: the chosen second-level item is returned.
					if (complaintTypList3 == null || complaintTypList3.size() == 0) {
						Intent in = new Intent();
						in.putExtra("complaintType",
								complaintTypList2.get(position2).getTypeId());
						in.putExtra("typeName",
								complaintTypList2.get(position2).getTypeName());
						setResult(RESULT_OK, in);
						finish();
					}
					selectComplaintTypeAdapter3 = new SelectComplaintTypeAdapter3(
							SelectComplaintTypeActivity.this,
							complaintTypList3);
					list3.setAdapter(selectComplaintTypeAdapter3);
				}
				// Dropped only after a verified response; on a signature mismatch the manager
				// stays until the next request replaces it.
				encryptManager = null;
			}

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A session timeout only closes the loading dialog.
			hideLoadingDialog();
		}
	};

	/**
	 * Sets which level the next response fills; both callers pass exactly one true.
	 */
	public void inboolean(boolean flag1, boolean flage2, boolean flage3) {
		this.flag1 = flag1;
		this.flag2 = flage2;
		this.flag3 = flage3;

	}

}
