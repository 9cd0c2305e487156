/*
 * Fetches a city list with a signed request when the screen starts, then shows it sorted by pinyin
 * initial, with a letter side bar and a filter box. getCitylistNet signs the request through
 * EncryptManager. cityHandler checks the response sign, stores the cities in mSortList and only
 * then calls initViews, so the list stays unbound until a verified response arrives. Tapping a
 * city opens MySelectVillageActivity for a result, passing the chosen name and id plus the
 * caller's "type" extra; the returned result is handed straight back and this screen closes.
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
import com.pribevan.wygj.sortlistview.SortAdapter;
import com.pribevan.wygj.sortlistview.SortModel;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:选择城市
 */
public class MySelectActivity extends BaseFragmentActivity {
	private TextView select_title_tv;// 标题

	private TextView dialog;
	private ListView sortListView;
	private SideBar sideBar;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	/**
	 * The display list built from mSortList by filledData, using name, id and sort letter; it is
	 * shown in full whenever the filter text is empty.
	 */
	private List<SortModel> SourceDateList;
	/**
	 * Raw cities from the verified response, carrying cityName and cityId; filledData reads it.
	 */
	private List<SortModel> mSortList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Copied from the incoming "type" extra (LoginActivity sends "visitor") and passed unchanged
	 * to the village screen.
	 */
	private String type;// 是否为游客

	private String TAG = "MySelectActivity";
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
		// The request is sent from initData; nothing in this screen is bound until its response
		// comes back.
		type = getIntent().getStringExtra("type");
		getCitylistNet();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select);
		select_title_tv = (TextView) findViewById(R.id.select_title_tv);
		select_title_tv.setText(R.string.city);
	}

	@Override
	protected void initWidgetAciotns() {
	}

	private void initViews() {
		// 实例化汉字转拼音类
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
				// getPositionForSection is given the touched letter's first character; -1 means no
				// city has that letter, so the list is left where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The city is copied into cityName and cityId on a new SortModel, while the
				// adapter's items hold it in name and id.
				SortModel model = new SortModel();
				model.setCityName(((SortModel) adapter.getItem(position)).getName());
				model.setCityId(((SortModel) adapter.getItem(position)).getId());
				Intent tovilIn = new Intent(MySelectActivity.this,
						MySelectVillageActivity.class);
				tovilIn.putExtra("SortModel", model);
				tovilIn.putExtra("type", type);
				// Request code 0 is the one onActivityResult handles.
				startActivityForResult(tovilIn, 0);
			}
		});

		// filledData reads mSortList, so initViews must only run after cityHandler has set it.
		SourceDateList = filledData(mSortList);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 输入框提示
		mClearEditText.setHint("城市");

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void initSortListview() {

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param model
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> model) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < model.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(model.get(i).getCityName());
			sortModel.setId(model.get(i).getCityId());
			// 汉字转换成拼音
			String sortString = characterParser
					.getSelling(model.get(i).getCityName()).substring(0, 1)
					.toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// The first character of the pinyin spelling, upper-cased, is the sort letter,
				// e.g. a spelling "beijing" gives "B"; anything outside A-Z is grouped under "#".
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

		// Empty text shows the whole SourceDateList. Otherwise a city matches when its name
		// contains the text or its pinyin spelling starts with it, e.g. "bei" matches a city spelt
		// "beijing".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	public void getCitylistNet() {//获取城市列表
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
		// Built with "3002" and three empty strings, then signed over the fields named in
		// SignUtil.resqsign_3002, so the map must hold each of them.
		RequestParamsSelectCity request = RequestParamesUtil.getSelctCity(app,
				encryptManager, "3002", "", "", "");
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_3002.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// If signing fails, it is only logged; no request is sent and the list never appears.
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		cityHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler cityHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message message) {
			super.onHttpStart(message);
			showLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message message) {
			super.onHttpSuccess(message);
			hideLoadingDialog();
			ResponseParamsSelectCity response = new Gson().fromJson(
					message.obj.toString(), ResponseParamsSelectCity.class);
			String[] param = SignUtil.respsign_3002.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean isTrue;
			try {
				// Checks seq, funCode, retCode and sign as named by respsign_3002; if verification
				// throws, the callback returns silently and leaves the screen empty.
				isTrue = encryptManager.verifyMobRequestSign(param, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!isTrue) {
				Toast.makeText(MySelectActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// This is the only path that fills mSortList and builds the list views; any other
				// callback leaves the screen without an adapter.
				mSortList = response.getCityList();
				initViews();
				encryptManager = null;
			}

		}

		@Override
		public void onHttpFailure(Message message) {
			super.onHttpFailure(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams params = gson.fromJson(message.obj != null ? message.obj.toString() : null, BaseResponseParams.class);
			// The failure body is parsed into BaseResponseParams and its retMsg is shown as a
			// toast.
			Toast.makeText(MySelectActivity.this, params.getRetMsg(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpError(Message message) {
			super.onHttpError(message);
			hideLoadingDialog();
			Toast.makeText(MySelectActivity.this, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(Message message) {
			super.onHttpSessionTimeOut(message);
			hideLoadingDialog();
			Toast.makeText(MySelectActivity.this, message.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// RESULT_OK forwards the village screen's data to this screen's caller, and any other
			// code is reported as canceled; either way this screen closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
