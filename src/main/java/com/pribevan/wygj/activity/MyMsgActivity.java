/*
 * Loads the user's messages for their district, lists them with read state shown by text colour,
 * and opens DetailActivity for a tapped message. initData takes the district and user ids from the
 * app's base bean and fixes mesId and type. initWidgetAciotns then binds views, attaches listeners
 * and calls toMsg. toMsg initialises encryptManager, signs the request and posts it through
 * msgHandler. On success the handler verifies the response with that same encryptManager, then
 * replaces mesList and the adapter. The click listener reads mesList by row position.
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
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMsg;
import com.pribevan.wygj.dao.ResponseParamsMsg;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.MyMsg;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息 Activity
 */
public class MyMsgActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView my_msg_lv;
	private List<MyMsg> mesList;
	private EncryptManager encryptManager;
	private String TAG = "MyMsgActivity";
	/**
	 * These four values are set in initData and passed unchanged to RequestParamesUtil.getMsg for
	 * every request.
	 */
	private String type;
	private String districtId;
	private String userId;
	private String mesId;

	/**
	 * Shows the loading dialog when a request starts. Every outcome callback hides it, and error
	 * and session-timeout callbacks also show the text from msg.obj.
	 */
	private HttpsHandler msgHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyMsgActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams responseParams = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(MyMsgActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsMsg response = new Gson().fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					ResponseParamsMsg.class);
			// SignUtil.respsign_0012 lists, comma-separated, which of the four response entries in
			// valueSrc take part in verification.
			String[] respsign = SignUtil.respsign_0012.split(",");
			Map<String, String> valueSrc = new HashMap<String, String>();
			valueSrc.put("seq", response.getSeq());
			valueSrc.put("funCode", response.getFunCode());
			valueSrc.put("retCode", response.getRetCode());
			valueSrc.put("sign", response.getSign());
			boolean ret;
			try {
				// This relies on the encryptManager set up in toMsg. An exception ends the
				// callback and leaves the current list unchanged.
				ret = encryptManager.verifyMobRequestSign(respsign, valueSrc);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed check returns silently, with no toast, and keeps the list already shown.
			if (!ret) {
				return;
			}

			// A response without a list leaves the previous adapter in place. Otherwise both
			// mesList and the adapter are replaced, keeping click positions aligned with the rows.
			if (null != response.getMesList()) {
				mesList = response.getMesList();
				my_msg_lv.setAdapter(new MyAdapter(mesList));
			}

		}

	};

	@Override
	protected void initData() {
		// Both ids are read once here, so a request made later from this screen uses the values
		// present when it was created.
		districtId = app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		mesId = "";
		type = "2";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_msg);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的消息");
		my_msg_lv = (ListView) findViewById(R.id.my_msg_lv);
		setListener();
		toMsg();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		// The listener field is initialised when the activity object is constructed, so it is
		// already non-null when this runs.
		my_msg_lv.setOnItemClickListener(listener);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MyMsgActivity.this, DetailActivity.class);
			// MyMsg implements Serializable, so the message goes into the intent as a Serializable
			// extra.
			intent.putExtra("msg", mesList.get(position));
			// The same list backs the adapter, so the position passed here picks the message in
			// the tapped row.
			startActivity(intent);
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

	public void toMsg() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsMsg requestParams = RequestParamesUtil.getMsg(app,
				encryptManager, districtId, userId, mesId, type);
		requestParams.setMobKey(encryptManager.getMobKey());
		// Only the eight entries put below are available to the signer, and the names in
		// SignUtil.resqsign_0012 choose which of them are signed.
		String[] reqsign = SignUtil.resqsign_0012.split(",");
		Map<String, String> valueSrc = new HashMap<String, String>();
		valueSrc.put("seq", requestParams.getSeq());
		valueSrc.put("funCode", requestParams.getFunCode());
		valueSrc.put("IMEI", requestParams.getIMEI());
		valueSrc.put("MAC", requestParams.getMAC());
		valueSrc.put("IP", requestParams.getIP());
		valueSrc.put("mobKey", requestParams.getMobKey());
		valueSrc.put("districtId", requestParams.getDistrictId());
		valueSrc.put("userId", requestParams.getUserId());

		try {
			requestParams.setSign(encryptManager.getMobResSign(reqsign,
					valueSrc));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		String req_gson = gson.toJson(requestParams);
		msgHandler
				.getHttpsResponse(this,
						"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						req_gson, false);
	}

	class ViewHolder {
		TextView msg_tv, time_tv, date_tv;
	}

	class MyAdapter extends BaseAdapter {
		private List<MyMsg> mesList;
		/**
		 * One holder field is shared across calls, which works because getView reassigns it before
		 * each use.
		 */
		ViewHolder holder;
        private String state;
		public MyAdapter(List<MyMsg> mesList) {
			this.mesList = mesList;
		}

		@Override
		public int getCount() {
			return mesList.size();
		}

		@Override
		public Object getItem(int position) {
			return mesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyMsgActivity.this).inflate(
						R.layout.my_msg_item, null);
				holder.msg_tv = (TextView) convertView
						.findViewById(R.id.msg_tv);
				holder.date_tv = (TextView) convertView
						.findViewById(R.id.date_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// State "0" draws the title in black and "1" in gray. Any other state keeps the
			// recycled view's colour; for example, a row reused from a "1" item and showing state
			// "2" stays gray.
			state = mesList.get(position).getState();
			if("0".equals(state)){
				holder.msg_tv.setTextColor(Color.BLACK);
			}else if ("1".equals(state)){
				holder.msg_tv.setTextColor(Color.GRAY);
			}
			holder.msg_tv.setText(mesList.get(position).getMesTitle());
			holder.date_tv.setText(mesList.get(position).getMesTime());
			return convertView;
		}

	}
}
