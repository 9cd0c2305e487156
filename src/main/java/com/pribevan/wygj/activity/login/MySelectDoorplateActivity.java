/*
 * Shows the doorplates (rooms) of a building whose SortModel arrives in the intent, and returns
 * the room the user taps. Setup reads that model, sets the layout and title, then sends a signed
 * request with function code 3004 and the model's building id. The handler verifies the reply's
 * signature, and only a verified reply stores the room list and builds the sidebar, the list and
 * the filter box. A tap copies the room's name and id into the incoming model and finishes with it
 * as the "result" extra.
 */
package com.pribevan.wygj.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsSelectCity;
import com.pribevan.wygj.dao.ResponseParamsSelectCity;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.sortlistview.CharacterParser;
import com.pribevan.wygj.sortlistview.ClearEditText;
import com.pribevan.wygj.sortlistview.PinyinComparator;
import com.pribevan.wygj.sortlistview.SideBar;
import com.pribevan.wygj.sortlistview.SortModel;
import com.pribevan.wygj.sortlistview.SortNoAdapter;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySelectDoorplateActivity extends BaseFragmentActivity {
	private String TAG = "MySelectDoorplateActivity";
	/**
	 * Obtained and initialised in getUtilNet, used to sign the request and then to verify the
	 * reply, and set to null once a reply passes verification.
	 */
	private EncryptManager encryptManager;
	/** 标题 */
	private TextView select_title_tv;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Rows built from mSortList and sorted by pinyinComparator; filterData searches it and, on
	 * empty input, hands this same list to the adapter.
	 */
	private List<SortModel> SourceDateList;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SortNoAdapter adapter;
	private ClearEditText mClearEditText;
	/** 门牌列表 */
	private ListView sortListView;
	/** 上一个模块带过来的城市 */
	private SortModel cityModel;
	/** 服务器返回的门牌列表集合 */
	private List<SortModel> mSortList;

	/**
	 * Callbacks for the room-list request; each ending path hides the loading dialog that
	 * onHttpStart shows.
	 */
	private HttpsHandler roomHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsSelectCity selctCity = gson.fromJson(msg.obj.toString(), ResponseParamsSelectCity.class);
			boolean flag = false;
			// The verifier gets the field-name list from respsign_3002 together with the reply's
			// seq, funCode, retCode and sign; if it throws, the callback ends with no message and
			// no list.
			String[] params_res = SignUtil.respsign_3002.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", selctCity.getSeq());
			map.put("funCode", selctCity.getFunCode());
			map.put("retCode", selctCity.getRetCode());
			map.put("sign", selctCity.getSign());
			try {
				flag = encryptManager.verifyMobRequestSign(params_res, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!flag) {
				Toast.makeText(MySelectDoorplateActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				// The list is built here, not in initView, because the rows exist only once a
				// reply has passed verification.
				mSortList = selctCity.getRoomList();
				MySelectDoorplateActivity.this.initViews();
				encryptManager = null;

			}
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MySelectDoorplateActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String jsonString = null;
			if (msg.obj != null) {
				jsonString = msg.obj.toString();
			}
			// When obj is null, jsonString stays null and Gson returns null for it, so no toast is
			// shown.
			BaseResponseParams baseResponseParams = gson.fromJson(jsonString, BaseResponseParams.class);
			if (baseResponseParams != null) {
				Toast.makeText(MySelectDoorplateActivity.this, baseResponseParams.getRetMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(MySelectDoorplateActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

		}
	};

	@SuppressWarnings("unchecked")
	protected void initData() {
		// getUtilNet reads this model's building id, so it must be set before the request is sent.
		cityModel = (SortModel) getIntent().getSerializableExtra("SortModel");

	}

	protected void initView() {
		setContentView(R.layout.activity_select);
		this.select_title_tv = (TextView) this.findViewById(R.id.select_title_tv);
		this.select_title_tv.setText(R.string.door);
	}

	protected void initWidgetAciotns() {
		this.getUtilNet();
	}

	/**
	 * Runs only after a verified reply; mSortList must be non-null because filledData walks it by
	 * size.
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position indexes the adapter's current rows. The room goes into the same
				// model that arrived, so its other fields are kept, and it comes back as the
				// "result" extra with RESULT_OK.
				cityModel.setRoomName(((SortModel) adapter.getItem(position)).getName());
				cityModel.setRoomId(((SortModel) adapter.getItem(position)).getId());
				Intent in = new Intent();
				in.putExtra("result", cityModel);
				setResult(RESULT_OK, in);
				finish();
			}
		});

		SourceDateList = filledData(mSortList);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortNoAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("单元门牌号");
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Copies each room's name and id into the name and id fields of a new SortModel, keeping the
	 * server's order; the caller sorts the result afterwards.
	 */
	private List<SortModel> filledData(List<SortModel> model) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < model.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(model.get(i).getRoomName());
			sortModel.setId(model.get(i).getRoomId());
			// 汉字转换成拼音
			characterParser.getSelling(model.get(i).getRoomName());
			String sortString = "0";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// This aliases SourceDateList, so the sort below reorders the source list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row stays when its name contains the input anywhere or its pinyin starts with
				// it; for example, typing "zh" keeps a name whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		}
	}

	/**
	 * Prepares the encryption manager, builds the 3004 request for cityModel's building id, signs
	 * it and sends it as JSON through roomHandler. If initialisation fails, a toast is shown and
	 * the method stops; if signing fails, the error is only logged and it stops, so no request
	 * goes out.
	 */
	public void getUtilNet() {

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
		RequestParamsSelectCity request = RequestParamesUtil.getSelctCity(app, encryptManager, "3004", "", "", cityModel.getBuildingId());
		// The mob key must be set before the map below reads it back from the request.
		request.setMobKey(encryptManager.getMobKey());
		// The signer gets the field-name list from resqsign_3002 and the request's values keyed by
		// name; the buildingId entry carries the 3004 payload.
		String[] params_req = SignUtil.resqsign_3002.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("buildingId", request.getBuildingId());
		try {
			request.setSign(encryptManager.getMobResSign(params_req, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The JSON is passed along with the base address ending in reqJson=; after that,
		// roomHandler's callbacks drive the loading dialog and the list.
		roomHandler.getHttpsResponse(MySelectDoorplateActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
}
