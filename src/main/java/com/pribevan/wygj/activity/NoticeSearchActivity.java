/*
 * Searches notices by keyword and lists the results, and tapping a row opens the notice in a web
 * view. The search button calls getdetailList, which gets an EncryptManager, builds and signs a
 * request, and sends it through notifyFunDetailHandler. On success the handler checks the response
 * signature with that same encryptManager, then replaces detailList and creates or refreshes the
 * adapter. encryptManager is state shared between the request and its callback, so each response
 * relies on the manager set by the getdetailList call that preceded it.
 */
package com.pribevan.wygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsNotifyDetail;
import com.pribevan.wygj.dao.ResquestParamsNotifyDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.NotifydetailModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.webview.WebviewTotalActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeSearchActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Used only as the log tag for the debug message in getdetailList.
	 */
	private String TAG = NoticeSearchActivity.class.getSimpleName();
	private LinearLayout action_bar_left;
	private ListView notice_search_lv;
	private RelativeLayout action_bar_right_iv;
	/**
	 * Stays null until the first verified response; the adapter reads this field directly rather
	 * than holding its own copy.
	 */
	private List<NotifydetailModel> detailList;
	/**
	 * No line in this class assigns pageNo or pageSize, so they keep their default 0 and the
	 * request carries "0" for both.
	 */
	private int pageNo;
	private int pageSize;
	private EditText input_info_edt;
	private NotiListAdapter notifyListAdapter;
	/**
	 * Set fresh on each search and read again in onHttpSuccess for verification; it is set to null
	 * after a verified success or after a failure.
	 */
	private EncryptManager encryptManager;
	private String keyWords;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.action_bar_right_iv:
			getdetailList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_notice_search);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		notice_search_lv = (ListView) findViewById(R.id.notice_search_lv);
		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		input_info_edt = (EditText) findViewById(R.id.input_info_edt);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
		// position indexes detailList, the same list the adapter displays, so the tapped row and
		// the looked-up item match.
		notice_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent toIN = new Intent(NoticeSearchActivity.this,
						WebviewTotalActivity.class);
				toIN.putExtra("title", "公告详情");
				toIN.putExtra("url", "https://portal.example//pptMobWeb/details.do?id="
						+ detailList.get(position).getMenuId());
				startActivity(toIN);
			}
		});
	}

	class NotiListAdapter extends BaseAdapter {
		/**
		 * A single holder field shared across getView calls; it is reassigned on every call before
		 * use.
		 */
		ViewHold vd;

		@Override
		public int getCount() {
			return detailList.size();
		}

		@Override
		public Object getItem(int position) {
			return detailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row caches its views in a holder stored as the tag, and a
			// reused row takes that holder back from its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeSearchActivity.this)
						.inflate(R.layout.notify_detail_item, null);
				vd = new ViewHold();
				vd.notify_title_itemtv = (TextView) convertView
						.findViewById(R.id.notify_title_itemtv);
				vd.notify_date_itemtv = (TextView) convertView
						.findViewById(R.id.notify_date_itemtv);
				vd.notify_time_itemtv = (TextView) convertView
						.findViewById(R.id.notify_time_itemtv);
				convertView.setTag(vd);
			} else {
				vd = (ViewHold) convertView.getTag();
			}
			vd.notify_title_itemtv.setText(detailList.get(position).getTitle());
			vd.notify_date_itemtv.setText(detailList.get(position).getDate());
			return convertView;
		}

		class ViewHold {
			TextView notify_title_itemtv;
			TextView notify_date_itemtv;
			TextView notify_time_itemtv;
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the list; later calls only notify,
	 * which works because getCount and getView read the outer detailList field, which has already
	 * been replaced.
	 */
	public void initDetaiAdapter() {
		if (notifyListAdapter == null) {
			notifyListAdapter = new NotiListAdapter();
			notice_search_lv.setAdapter(notifyListAdapter);
		} else {
			notifyListAdapter.notifyDataSetChanged();
		}
	}

	private HttpsHandler notifyFunDetailHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message message) {
			super.onHttpStart(message);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message err) {
			super.onHttpError(err);
			hideLoadingDialog();
			Toast.makeText(NoticeSearchActivity.this, err.obj.toString(),
					Toast.LENGTH_SHORT).show();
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
			BaseResponseParams respparamnotifyDetail = gson.fromJson(
					result, BaseResponseParams.class);
			// Both are non-null only after an earlier success, so a failure before then leaves
			// nothing to clear.
			if (detailList != null && notifyListAdapter != null) {
				detailList.clear();
				notifyListAdapter.notifyDataSetChanged();
			}
			encryptManager = null;
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsNotifyDetail respparamnotifyDetail = gson.fromJson(
					msg.obj.toString(), ResponseParamsNotifyDetail.class);
			// The split name list chooses which of the four response fields (seq, funCode,
			// retCode, sign) the verification covers.
			String[] signs = SignUtil.respsign_1013.split(",");
			Map<String, String> datasMap = new HashMap<String, String>();
			datasMap.put("seq", respparamnotifyDetail.getSeq());
			datasMap.put("funCode", respparamnotifyDetail.getFunCode());
			datasMap.put("retCode", respparamnotifyDetail.getRetCode());
			datasMap.put("sign", respparamnotifyDetail.getSign());
			boolean ver = false;
			try {
				// If verification throws, the method returns with the current list unchanged and
				// encryptManager still set.
				ver = encryptManager.verifyMobRequestSign(signs, datasMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed check shows a toast and keeps the results already displayed.
			if (!ver) {
				Toast.makeText(NoticeSearchActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The field takes the parsed list itself, and initDetaiAdapter then shows it.
			detailList = respparamnotifyDetail.getContentList();
			initDetaiAdapter();
			encryptManager = null;

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

	};

	public void getdetailList() {
		// The keyword is trimmed; an empty keyword is still sent.
		keyWords = input_info_edt.getText().toString().trim();
		// initEncrypt must succeed before the mob key and the signature can be produced; if it
		// fails, no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception ex) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", ex);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ResquestParamsNotifyDetail reparamnotifyDetail = RequestParamesUtil
				.getNotifyDetail(app, encryptManager, app.getBaseBean()
						.getXqId(), "", pageNo + "", pageSize + "", keyWords,
						"1");
		// The mob key is set before dataMap is filled because the signature covers mobKey along
		// with seq, funCode, IMEI, MAC and IP.
		reparamnotifyDetail.setMobKey(encryptManager.getMobKey());
		String[] signs = SignUtil.resqsign_1013.split(",");
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("seq", reparamnotifyDetail.getSeq());
		dataMap.put("funCode", reparamnotifyDetail.getFunCode());
		dataMap.put("IMEI", reparamnotifyDetail.getIMEI());
		dataMap.put("MAC", reparamnotifyDetail.getMAC());
		dataMap.put("IP", reparamnotifyDetail.getIP());
		dataMap.put("mobKey", reparamnotifyDetail.getMobKey());
		// If signing throws, the search stops without sending and without a message to the user.
		try {
			reparamnotifyDetail.setSign(encryptManager.getMobResSign(signs,
					dataMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		// The whole signed request is serialized to JSON and passed to the handler along with the
		// base URL that ends in reqJson=.
		String request_url = gson.toJson(reparamnotifyDetail);
		notifyFunDetailHandler.getHttpsResponse(NoticeSearchActivity.this,
				"https://portal.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
}
