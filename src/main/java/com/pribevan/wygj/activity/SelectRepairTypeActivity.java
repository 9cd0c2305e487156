/*
 * Shows a single list of repair types fetched from the server and returns the tapped type's id (as
 * repairType) and name to the caller. getrepaireTypeNet builds and signs the request with a
 * freshly initialized EncryptManager and keeps that manager in a field. repaireTypeHandler then
 * uses it to verify the response signature before storing typeList and attaching an EasyAdapter.
 * EasyAdapter reads typeList straight from the activity, so the list has no adapter, and no rows,
 * until a verified response arrives.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseRequestParams;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsComplaintType;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.ComplaintTypeList1;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRepairTypeActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private ListView select_repaire_lv;
	/**
	 * Assigned only from a verified response; EasyAdapter reads it directly.
	 */
	private List<ComplaintTypeList1> typeList;
	/**
	 * Null until the first verified response; rows, and so clicks, exist only once it is set.
	 */
	private EasyAdapter adapter;
	private EncryptManager encryptManager;


	@Override
	protected void initData() {
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_repaire);
	}
	@Override
	protected void initWidgetAciotns() {
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择报修类型");
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		
		select_repaire_lv=(ListView) findViewById(R.id.select_repaire_lv);
		// The listener is set before the request goes out; rows appear only once the response
		// attaches the adapter.
		select_repaire_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Highlight the row, then finish at once, returning repairType and typeName.
				adapter.setSelectItem(position);
				adapter.notifyDataSetInvalidated();
				Intent in = new Intent();
				in.putExtra("repairType",typeList.get(position).getTypeId());
				in.putExtra("typeName", typeList.get(position).getTypeName());
				setResult(RESULT_OK, in);
				finish();
			}
		});
		// Loaded once, after the views and listeners are ready.
		getrepaireTypeNet();
	}
	
	/**
	 * 获取服务端的报修类型列表
	 */
	public void getrepaireTypeNet() {
		try {
			// If the manager cannot be obtained or initialized, no request is made and the list
			// stays empty.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		BaseRequestParams request = RequestParamesUtil.getRepaireType(app, encryptManager);
		// mobKey must be set before signing because it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		// 对请求参数进行凭密签名
		String[] request_params = SignUtil.resqsign_3006.split(",");
		// Values for the field names in resqsign_3006; the sign is computed over the listed names
		// with these values.
		Map<String, String> param_values = new HashMap<String, String>();
		param_values.put("seq", request.getSeq());
		param_values.put("funCode", request.getFunCode());
		param_values.put("IMEI", request.getIMEI());
		param_values.put("MAC", request.getMAC());
		param_values.put("IP", request.getIP());
		param_values.put("mobKey", request.getMobKey());
		try {
			request.setSign(encryptManager.getMobResSign(request_params, param_values));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		} // 凭密签名

		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The signed request is sent as JSON to the same endpoint the complaint-type screen uses.
		repaireTypeHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);

		
	}
	private HttpsHandler repaireTypeHandler = new HttpsHandler() {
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
			Toast.makeText(SelectRepairTypeActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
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
			// The failure payload is read as a BaseResponseParams only for its retMsg.
			BaseResponseParams response_error = gson_error.fromJson(to_json,
					BaseResponseParams.class);
			Toast.makeText(SelectRepairTypeActivity.this,response_error.getRetMsg(), Toast.LENGTH_SHORT).show();
			// Discard the manager so the next request obtains a new one.
			encryptManager=null;
		}
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String to_json=msg.obj.toString();
			Gson gson = new Gson();
			// Repair types come back in the same response shape as complaint types, so
			// ResponseParamsComplaintType is reused.
			ResponseParamsComplaintType response = gson.fromJson(to_json,ResponseParamsComplaintType.class);
			// 服务器响应参数的验签字段
			String[] params = SignUtil.respsign_3006.split(",");
			// Fields covered by the response signature, checked with the manager that signed the
			// request.
			Map<String, String> param_dates = new HashMap<String, String>();
			param_dates.put("seq", response.getSeq());
			param_dates.put("funCode", response.getFunCode());
			param_dates.put("retCode", response.getRetCode());
			param_dates.put("sign", response.getSign());
			boolean isOk;
			try {
				isOk = encryptManager.verifyMobRequestSign(params,param_dates);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On a mismatch only a message is shown; the list keeps whatever it had.
			if (!isOk) {
				Toast.makeText(SelectRepairTypeActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				typeList = response.getTypeList();
				// A new adapter for each verified response; it takes no list argument because it
				// reads typeList from the activity.
				adapter =new EasyAdapter();
				select_repaire_lv.setAdapter(adapter);
				encryptManager=null;
			}
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
		
	};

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

	class EasyAdapter extends BaseAdapter {
		ViewHolder vh;
		/**
		 * -1 means no row is highlighted until one is tapped.
		 */
		private int selectItem = -1;

		public EasyAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the activity's list on every call, so it reflects the latest typeList
			// assignment.
			return typeList.size();

		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the ViewHolder tag caches the TextView lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectRepairTypeActivity.this).inflate(R.layout.select_repaire_item, null);
				vh = new ViewHolder();
				vh.typeTv=(TextView) convertView.findViewById(R.id.select_type_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Both branches set a colour because a recycled row may still carry the highlight of
			// an earlier position. Example: with selectItem 2, row 2 is drawn #eeeeee and rows 0,
			// 1 and 3 white.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			vh.typeTv.setText(typeList.get(position).getTypeName());
			return convertView;
		}

		/**
		 * Takes effect on the next redraw, which the click handler forces with
		 * notifyDataSetInvalidated.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView typeTv;
		}
		
	}
}
