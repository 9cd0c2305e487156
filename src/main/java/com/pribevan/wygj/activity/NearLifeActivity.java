/*
 * Shows a paged, pull-to-refresh list of nearby merchants for one typeId in the district taken
 * from the app's base bean. initData reads those keys, and initWidgetAciotns binds the views and
 * loads page isNext. loaddata sends a signed request for that page with a page size of 10, and
 * allHandler verifies the response, reads pageCount and adds merList to tempData. The adapter is
 * created once over tempData and is only notified after that. onRefresh resets isNext to 1 and
 * onLoadMore advances it. The response handler reads the same isNext field to decide whether to
 * replace the list or append to it.
 */
package com.pribevan.wygj.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsNearAll;
import com.pribevan.wygj.dao.ResponseParamsNearAll;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.LifeService;
import com.pribevan.wygj.model.NearAllMer;
import com.pribevan.wygj.ui.adapter.LifeAdapter;
import com.pribevan.wygj.ui.adapter.NearBusinessAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.xlistview.PullListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 描述：周边生活详情列表界面
 */
public class NearLifeActivity extends BaseFragmentActivity implements
		PullListView.IXListViewListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	/** 获取全部生活服务总页数 **/
	private int pageCount;
	private PullListView near_life_list;
	/**
	 * Created on the first successful response and only notified afterwards, so tempData must stay
	 * the same list object.
	 */
	private NearBusinessAdapter nearallAdapter;
	private String pageSize;
	private EncryptManager encryptManager;
	private String TAG = NearLifeActivity.class.getSimpleName();
	private String typeId;
	private String pageNo;
	private String districtId;
	private List<NearAllMer> alldata;
	/** 加载全部列表需要的参数 **/
	private int totalPage = 1;// 总页数
	/**
	 * Read both when sending and when the response arrives; a response handled while it is 1
	 * clears tempData first.
	 */
	private int isNext = 1; // 要请求的页码
	private int currentPage = 1; // 当前刷新得页码

	private List<LifeService> addList;
	private List<LifeService> compList;
	
	/**
	 * Backing list of nearallAdapter: cleared for page 1, appended to for later pages.
	 */
	private List<NearAllMer> tempData;
	
	private LifeAdapter lifeAdapter;
	@Override
	protected void initData() {
		typeId = getIntent().getStringExtra("typeId");
		// The district id comes from getXqId on the app's base bean and is sent with every page
		// request.
		districtId = app.getBaseBean().getXqId();
		
		alldata = new ArrayList<NearAllMer>();
	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_near_life);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NearLifeActivity.this.finish();
			}
		});
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(getIntent().getStringExtra("title"));
		
		near_life_list = (PullListView)findViewById(R.id.near_life_list);
		near_life_list.setPullLoadEnable(true);
		near_life_list.setXListViewListener(this);
		
		
		tempData = new ArrayList<NearAllMer>();
		
		if(alldata!=null){
			alldata.clear();
		}
		loaddata(isNext, typeId);
	}

	public void loaddata(int currentNo ,String typeId ){
		
		// The page number goes out as a string with a fixed page size of "10".
		pageNo = String.valueOf(currentNo);
		
		pageSize = "10";
		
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
		RequestParamsNearAll request = RequestParamesUtil.getNearAllMer(app, encryptManager,typeId,districtId,pageNo,pageSize);
		request.setMobKey(encryptManager.getMobKey());
		// Only these eight fields go into the signing map; pageNo and pageSize are set on the
		// request but are not in it.
		String[] params = SignUtil.resqsign_1011.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("typeId", request.getTypeId());
		map.put("districtId", request.getDistrictId());
		try {
			String sign = encryptManager.getMobResSign(params, map);
			request.setSign(sign);
		} catch (Exception e) {
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		
		// The signed request travels as JSON next to a URL that ends in "reqJson=".
		allHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	//网络请求回调处理
	private HttpsHandler allHandler = new HttpsHandler() {
		
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}
		
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NearLifeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();;
		}
		
		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String value = msg.obj != null ? msg.obj.toString() : null;
			Gson gSon = new Gson();
			BaseResponseParams response = gSon.fromJson(value, BaseResponseParams.class);
	
		}
		
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(NearLifeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();;
		}
			
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String value = msg.obj != null ? msg.obj.toString() : null;
			Gson gSon = new Gson();
			ResponseParamsNearAll response = gSon.fromJson(value, ResponseParamsNearAll.class);	
			
			// Only seq, funCode, retCode and sign are checked; the merchant list is not part of
			// the verification.
			String[] paramNames = SignUtil.respsign_1011.split(",");
	
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
	
			boolean verify_success = false;
			try {
				verify_success = encryptManager.verifyMobRequestSign(paramNames, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
	
			if (!verify_success) {
				Toast.makeText(NearLifeActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
	
			// The page count arrives as a string; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException here.
			pageCount = Integer.parseInt(response.getPageCount());
	
			List<NearAllMer> merList = response.getMerList();
		
			// With 0 or 1 pages there is nothing more to load, so pull-to-load is turned off; with
			// pageCount 3 it stays on.
			if (pageCount == 1) {
				near_life_list.setPullLoadEnable(false);
			}
			if (pageCount == 0) {
				near_life_list.setPullLoadEnable(false);
			}

			if (tempData != null) {
				// Example: page 1 gives 10 items; onLoadMore sets isNext to 2, and that response
				// appends its 10 for 20 in total.
				if (isNext == 1) {
					tempData.clear();// 第一页时清除原有的
				}
				tempData.addAll(merList);
			}
			if (nearallAdapter == null) {
				nearallAdapter = new NearBusinessAdapter(tempData, NearLifeActivity.this);
				near_life_list.setAdapter(nearallAdapter);
			} else {
				nearallAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		// Resetting isNext to 1 makes the response handler clear tempData before adding the fresh
		// first page.
		if (alldata != null) {
			alldata.clear();
		}
		isNext = 1;
		loaddata(isNext, typeId);
		// onLoad runs right after loaddata returns, not from the response handler, so the
		// indicators stop straight away.
		onLoad();
	}
	
	private void onLoad() {
		near_life_list.stopRefresh();
		near_life_list.stopLoadMore();
		near_life_list.setRefreshTime(getCurrentDate());
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// The refresh label uses the device's local time in year-month-day hour:minute:second
		// form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		near_life_list.setRefreshTime(getCurrentDate());
		++isNext;
		// Same as isNext <= pageCount. With pageCount 3, pulls request pages 2 and 3; at 4 no
		// request is sent, but isNext keeps growing on each later pull.
		if ((isNext < pageCount) || isNext == pageCount) {
			loaddata(isNext, typeId);
		}
		onLoad();

	}
}
