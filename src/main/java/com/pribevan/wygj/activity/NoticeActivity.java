/*
 * Shows notice categories beside a paged, pull-to-refresh list of notices for the chosen category.
 * On widget setup, getNotifyfunList sends a signed function-1012 request; its handler verifies the
 * response signature, stores the categories, selects the first and calls initviewAdapter, which
 * binds the category list and asks getdetailList for page 1. getdetailList sends a signed 1013
 * request for notifyMenuId and a page; its handler verifies, appends the returned notices to
 * alllist, records the page in isNext and creates or refreshes the notice adapter. Both request
 * methods fetch and initialise encryptManager first, and the handlers verify with whatever
 * instance the last request set.
 */
package com.pribevan.wygj.activity;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.ResponseParamsNotifyDetail;
import com.pribevan.wygj.dao.ResponseParamsNotifyFun;
import com.pribevan.wygj.dao.ResquestParamsNewNotify;
import com.pribevan.wygj.dao.ResquestParamsNotifyDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.NotifyFuncModel;
import com.pribevan.wygj.model.NotifydetailModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.webview.WebviewTotalActivity;
import com.pribevan.wygj.xlistview.PullListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通告列表
 *
 */
public class NoticeActivity extends BaseFragmentActivity implements
		PullListView.IXListViewListener {
	private TextView action_bar_title;
	private RelativeLayout action_bar_right_iv;
	private LinearLayout action_bar_left; // 返回按钮
	private ListView funListLV;
	private PullListView detaileLv;
	private FunAdapter funAdapter;
	private NotiListAdapter notifyListAdapter;
	boolean isClear = true;
	private List<NotifyFuncModel> funlist; // 功能列表
	/**
	 * Backing list read directly by NotiListAdapter; responses append to it, so every path that
	 * starts again from page 1 clears it first.
	 */
	private List<NotifydetailModel> alllist; // 所有数据集合，用于刷新
	private List<NotifydetailModel> detailList; // 通告列表

	private EncryptManager encryptManager; // 加密管理者
	private String TAG = "NoticeActivity"; // 异常Tag

	/**
	 * Set from the first category when categories arrive, then from each category tap;
	 * getdetailList sends it with every page request.
	 */
	private String notifyMenuId; // 类别ID
	private String pageNo; // 页码
	/**
	 * Passed to getNotifyDetail alongside the page number on every detail request.
	 */
	private String pagenumber;
	/**
	 * Zero means no further page is known; otherwise the page number of the last page appended,
	 * which onLoadMore increments.
	 */
	private int isNext = 0;

	@Override
	protected void initData() {
		alllist = new ArrayList<NotifydetailModel>();
		pageNo = "1";
		pagenumber = "10";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_notify);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		action_bar_right_iv.setBackgroundResource(R.drawable.search);
		this.action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		action_bar_right_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen opens only when showToast() returns true.
				if (showToast()) { // 刷新指向场景判断
					Intent inte = new Intent(NoticeActivity.this,
							NoticeSearchActivity.class);
					startActivity(inte);
				}
			}
		});
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("通知公告");
		funListLV = (ListView) findViewById(R.id.func_lv);
		detaileLv = (PullListView) findViewById(R.id.list_lv);
		// Enables the load-more footer so scrolling to the end triggers onLoadMore.
		detaileLv.setPullLoadEnable(true);
		detaileLv.setXListViewListener(this);
		// Starts the request chain; no notice page is requested until the category response
		// arrives and calls initviewAdapter.
		getNotifyfunList();
	}

	public void initviewAdapter() {
		funAdapter = new FunAdapter();
		funListLV.setAdapter(funAdapter);
		funListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching category resets paging and empties the current notices before page 1
				// of the new category is fetched, so old rows do not remain above the new ones.
				notifyMenuId = funlist.get(position).getNotifyMenuId();
				funAdapter.setSelectItem(position);
				// Forces every row to redraw so the highlight moves from the old selection to the
				// new one.
				funAdapter.notifyDataSetInvalidated();
				isNext = 0; // 恢复上次拉动记录 为0
				alllist.clear(); // 先清除上次集合
				if (notifyListAdapter != null) {
					notifyListAdapter.notifyDataSetChanged();
				}

				// 通过功能id 查询 数据
				getdetailList("1");
			}
		});
		// Loads page 1 for the first category, whose id the category handler stored before calling
		// this method.
		getdetailList("1");
	}

	// 有数据之后
	public void initDetaiAdapter() {
		// The adapter is created once; later calls only notify it, since it reads alllist on every
		// getView.
		if (notifyListAdapter != null) {
			notifyListAdapter.notifyDataSetChanged();
		} else {
			notifyListAdapter = new NotiListAdapter();
			detaileLv.setAdapter(notifyListAdapter);
		}
		// 详细列表
		detaileLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (showToast()) { // 刷新指向场景判断
					Intent toIN = new Intent(NoticeActivity.this,
							WebviewTotalActivity.class);
					toIN.putExtra("title", "公告详情");
					// 列表有头部视图，position 需减 1
					toIN.putExtra(
							"url",
							"https://zone.example//pptMobWeb/details.do?id="
									+ alllist.get(position - 1).getMenuId());
					startActivity(toIN);
				}
			}
		});
	}

	// 功能适配器
	@SuppressLint("ResourceAsColor")
	class FunAdapter extends BaseAdapter {
		/**
		 * A single holder field reused by each getView call, pointing at the holder of the row
		 * being bound.
		 */
		ViewHolder vh;
		private int selectItem = 0; // 定义选择的Item

		@Override
		public int getCount() {
			return funlist.size();
		}

		@Override
		public Object getItem(int position) {
			return funlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeActivity.this).inflate(
						R.layout.notify_fuc_item, null);
				vh = new ViewHolder();
				vh.funtitl = (TextView) convertView
						.findViewById(R.id.funname_tv);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.funtitl.setText(funlist.get(position).getMenuContent());

			// Both branches are needed because rows are recycled: a reused view keeps the previous
			// row's grey unless it is reset to white.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
			} else {
				convertView
						.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView funtitl;
		}
	}

	// 通知列表
	class NotiListAdapter extends BaseAdapter {
		ViewHold vd;
		String specialFlag;

		@Override
		public int getCount() {
			return alllist.size();
		}

		@Override
		public Object getItem(int position) {
			return alllist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeActivity.this).inflate(
						R.layout.notify_detail_item, null);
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
			// The title is red when the flag is "1" and black otherwise; resetting to black keeps
			// a recycled row from keeping another notice's red.
			specialFlag = alllist.get(position).getSpecialFlag();
			if ("1".equals(specialFlag)) {
				vd.notify_title_itemtv.setTextColor(Color.RED);
			} else {
				vd.notify_title_itemtv.setTextColor(Color.BLACK);
			}
			vd.notify_title_itemtv.setText(alllist.get(position).getTitle());
			vd.notify_date_itemtv.setText(alllist.get(position).getDate());
			return convertView;
		}

		class ViewHold {
			TextView notify_time_itemtv;
			TextView notify_title_itemtv;
			TextView notify_date_itemtv;
		}
	}

	// 刷新
	@Override
	public void onRefresh() {
		detaileLv.setRefreshTime(getCurrentDate());
		i = 1;
		// 刷新通知列表
		if (alllist != null) {
			// Clearing before the request makes the reloaded page 1 replace the list rather than
			// be appended to it.
			alllist.clear();
		}
		if (notifyListAdapter != null) {
			notifyListAdapter.notifyDataSetChanged();
		}
		getdetailList("1");
		// Stops the pull indicators right after sending the request, without waiting for the
		// response.
		onLoad();
	}

	private int i = 0;

	// 加载更多
	@Override
	public void onLoadMore() {
		detaileLv.setRefreshTime(getCurrentDate());
		// Example: after page 2 was appended isNext is 2, so "3" is requested; after a page beyond
		// the server's range, or before any page loaded, isNext is 0 and only the toast shows.
		if (isNext > 0) {
			getdetailList(String.valueOf(isNext + 1));
		} else {
			Toast.makeText(NoticeActivity.this, "没有数据了", Toast.LENGTH_SHORT)
					.show();
		}
		onLoad();
	}

	// 重置
	private void onLoad() {
		detaileLv.stopRefresh();
		detaileLv.stopLoadMore();
		detaileLv.setRefreshTime(getCurrentDate());
	}

	// 获取当前时间
	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// Formats the device's current time for the pull header's last-refresh label.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	private HttpsHandler notifyFunHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The loading dialog shown here is hidden by whichever outcome callback follows.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NoticeActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			BaseResponseParams baseRespon = gson.fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsNotifyFun response = gson.fromJson(msg.obj
					.toString(), ResponseParamsNotifyFun.class);
			// The response is verified over its seq, funCode, retCode and sign values, using the
			// field list held in SignUtil.respsign_1012.
			String[] params = SignUtil.respsign_1012.split(",");
			Map<String, String> resSignMap = new HashMap<String, String>();
			resSignMap.put("seq", response.getSeq());
			resSignMap.put("funCode", response.getFunCode());
			resSignMap.put("retCode", response.getRetCode());
			resSignMap.put("sign", response.getSign());
			boolean isvfitly = false;
			try {
				isvfitly = encryptManager.verifyMobRequestSign(params,
						resSignMap);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception during verification leaves the screen as it is, with no message
				// shown.
				return;
			}
			if (!isvfitly) {
				// On a failed signature check funlist stays unchanged and no notices are
				// requested.
				Toast.makeText(NoticeActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				funlist = response.getMenuList();
				// An empty menu list leaves the screen without categories. Otherwise the first
				// category is selected, which is also what FunAdapter highlights by default,
				// since selectItem starts at 0.
				if (funlist == null || funlist.isEmpty()) {
					return;
				}
				notifyMenuId = funlist.get(0).getNotifyMenuId();
				// Binds the category list and, inside initviewAdapter, requests page 1 of the
				// selected category.
				initviewAdapter();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

	};

	/**
	 * 通知功能
	 */
	public void getNotifyfunList() {
		// 获取加密管理者 （一定要有加密管理者 否则加密会出现异常）
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// 【初始化加密管理者】
			encryptManager.initEncrypt();
		} catch (Exception ex) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", ex);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Builds the 1012 request for the district given by app.getBaseBean().getXqId().
		ResquestParamsNewNotify mBean = RequestParamesUtil.getNewNotify(app,
				encryptManager, "1012", app.getBaseBean().getXqId(), "");
		// 加密key
		mBean.setMobKey(encryptManager.getMobKey());
		// 【获取请求报文签名】
		String[] params = SignUtil.resqsign_1012.split(",");
		// The signature covers these seven values, including districtId; the field order comes
		// from SignUtil.resqsign_1012.
		Map<String, String> queryPairs = new HashMap<String, String>();
		queryPairs.put("seq", mBean.getSeq());
		queryPairs.put("funCode", mBean.getFunCode());
		queryPairs.put("IMEI", mBean.getIMEI());
		queryPairs.put("MAC", mBean.getMAC());
		queryPairs.put("IP", mBean.getIP());
		queryPairs.put("mobKey", mBean.getMobKey());
		queryPairs.put("districtId", mBean.getDistrictId());
		try {
			String sgin = encryptManager.getMobResSign(params, queryPairs);
			mBean.setSign(sgin);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// If signing fails the request is not sent and no loading dialog appears.
			return;
		}
		// 中间层未加密
		Gson gson = new Gson();
		// The whole request object, sign included, is serialised to JSON and passed to the handler
		// as the reqJson value.
		String request_url = gson.toJson(mBean);
		notifyFunHandler
				.getHttpsResponse(
						this,
						"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url, false);
	}

	private HttpsHandler notifyFunDetailHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NoticeActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			BaseResponseParams baseRespon = gson.fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
			// Shows the server's retMsg parsed from the failure body.
			Toast.makeText(NoticeActivity.this, baseRespon.getRetMsg(),
					Toast.LENGTH_SHORT).show();
			// When no page has loaded yet for the current list, the stale rows are cleared so the
			// failure leaves an empty list rather than the previous category's notices.
			if (isNext == 0) { // 表示第一页就没有数据
				if (alllist != null && notifyListAdapter != null) {
					alllist.clear();
					notifyListAdapter.notifyDataSetChanged();
				}
			}
			// The next getdetailList call fetches and initialises the manager again before
			// signing.
			encryptManager = null;
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsNotifyDetail response = gson.fromJson(
					msg.obj.toString(), ResponseParamsNotifyDetail.class);
			String[] params = SignUtil.respsign_1013.split(",");
			Map<String, String> resSignMap = new HashMap<String, String>();
			resSignMap.put("seq", response.getSeq());
			resSignMap.put("funCode", response.getFunCode());
			resSignMap.put("retCode", response.getRetCode());
			resSignMap.put("sign", response.getSign());
			boolean isvfitly = false;
			try {
				isvfitly = encryptManager.verifyMobRequestSign(params,
						resSignMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!isvfitly) {
				Toast.makeText(NoticeActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {

				// 判断 数据是否需要 刷新

				int totalPage = Integer.valueOf(response.getPageCount());
				int row = 0;
				if (totalPage % 6 == 0) {
					row = totalPage / 6;
				} else {
					row = totalPage / 6 + 1;
				}
				int cup = Integer.valueOf(response.getPageNo());
				// With row 3, a returned pageNo of 2 is appended and isNext becomes 2; a pageNo of
				// 4 appends nothing and sets isNext to 0, which stops further load-more requests.
				if (cup <= row) {
					isNext = Integer.valueOf(response.getPageNo());
					detailList = response.getContentList();
					// Rows are appended, not replaced, which is why refresh and category switches
					// clear alllist beforehand.
					for (int i = 0; i < detailList.size(); i++) {
						alllist.add(detailList.get(i));
					}
					initDetaiAdapter();
				} else {
					isNext = 0;
				}
				encryptManager = null;
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};

	// 通知详情
	public void getdetailList(String pageo) {
		// 获取加密管理者 （一定要有加密管理者 否则加密会出现异常）
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// 【初始化加密管理者】
			encryptManager.initEncrypt();
		} catch (Exception ex) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", ex);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Builds the 1013 request for the current category and requested page, with the page size
		// from pagenumber and the fixed values "" and "2".
		ResquestParamsNotifyDetail reqb = RequestParamesUtil.getNotifyDetail(
				app, encryptManager, app.getBaseBean().getXqId(), notifyMenuId,
				pageo, pagenumber, "", "2");
		// 加密key
		reqb.setMobKey(encryptManager.getMobKey());

		// 【获取请求报文签名】
		String[] params = SignUtil.resqsign_1013.split(",");
		// Unlike the category request, the signed set here has six values and leaves out
		// districtId; the field order comes from SignUtil.resqsign_1013.
		Map<String, String> queryPairs = new HashMap<String, String>();
		queryPairs.put("seq", reqb.getSeq());
		queryPairs.put("funCode", reqb.getFunCode());
		queryPairs.put("IMEI", reqb.getIMEI());
		queryPairs.put("MAC", reqb.getMAC());
		queryPairs.put("IP", reqb.getIP());
		queryPairs.put("mobKey", reqb.getMobKey());

		try {
			String sgin = encryptManager.getMobResSign(params, queryPairs);
			reqb.setSign(sgin);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		// 中间层未加密
		Gson gson = new Gson();
		// The response to this request is handled by notifyFunDetailHandler, which appends to
		// alllist.
		String request_url = gson.toJson(reqb);
		notifyFunDetailHandler
				.getHttpsResponse(
						this,
						"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url, false);
	}

}
