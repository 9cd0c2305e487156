/*
 * Presents a searchable, letter-indexed list of districts and sends the pick onward. initData
 * fills a list from the district list cached in app's base bean. initWidgetAciotns builds the view
 * from that list at once when the incoming model has no city id; otherwise it sends a signed 3003
 * request and builds the view from the verified reply. A pick writes the district's name and id
 * into cityModel, and then type decides the next step. When floor selection is opened for a
 * result, onActivityResult passes its outcome straight back to this activity's caller.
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
import com.pribevan.wygj.activity.HomeActivity;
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
 * Lists the districts of the chosen city, or else of the signed-in user. Its behaviour on a click depends on the "type" extra:
 * it may open floor selection, return a result, go on to registration, or enter the home screen as
 * a visitor.
 */
public class MySelectVillageActivity extends BaseFragmentActivity {
	private String TAG = "MySelectVillageActivity";

	/**
	 * Obtained only on the network path; it signs the 3003 request and verifies the reply, and is
	 * set to null once a reply passes.
	 */
	private EncryptManager encryptManager;
	/** 类型 */
	private String type;
	/** 标题 */
	private TextView select_title_tv;
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * The sorted rows the adapter starts with and filterData searches; rebuilt on each initViews
	 * call.
	 */
	private List<SortModel> SourceDateList;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/** 小区列表 */
	private ListView sortListView;
	/** 选中的小区 */
	private SortModel cityModel;
	/** 小区列表集合 */
	private List<SortModel> mSortList;

	/**
	 * Handles the 3003 request; each ending callback hides the loading dialog that onHttpStart
	 * shows.
	 */
	private HttpsHandler villageHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsSelectCity selctCity = gson.fromJson(msg.obj.toString(), ResponseParamsSelectCity.class);
			boolean flag = false;
			// The verifier gets the respsign_3002 field-name list with the reply's seq, funCode,
			// retCode and sign; if it throws, the screen is left with no list and no message.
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
				Toast.makeText(MySelectVillageActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				// A verified reply replaces the cached district list that initData built.
				mSortList = selctCity.getDistrictList();
				MySelectVillageActivity.this.initViews();
				encryptManager = null;

			}
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MySelectVillageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			// Gson returns null for a null string, so a missing obj ends without a toast.
			BaseResponseParams baseResponseParams = gson.fromJson(jsonString, BaseResponseParams.class);
			if (baseResponseParams != null) {
				Toast.makeText(MySelectVillageActivity.this, baseResponseParams.getRetMsg(), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(MySelectVillageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

		}
	};

	@SuppressWarnings("unchecked")
	protected void initData() {
		// With no extra a fresh SortModel is used, so a pick on the cached path still has a model
		// to be written into.
		cityModel = getIntent().hasExtra("SortModel") ? (SortModel) getIntent().getSerializableExtra("SortModel") : new SortModel();
		type = getIntent().getStringExtra("type");

		// Starts empty, so a null cached list leaves filledData an empty list to walk rather than
		// a null one.
		mSortList = new ArrayList<SortModel>();
		if (app.getBaseBean().getDistrictList() == null) {

		} else {
			for (int i = 0; i < app.getBaseBean().getDistrictList().size(); i++) {
				SortModel model = new SortModel();
				// The cached entries are regions; their name and id are stored as the district
				// name and id, which are the fields filledData reads.
				model.setDistrictName(app.getBaseBean().getDistrictList().get(i).getRegionName());
				model.setDistrictId(app.getBaseBean().getDistrictList().get(i).getRegionId());
				mSortList.add(model);

			}
		}
	}

	protected void initView() {
		setContentView(R.layout.activity_select);
		this.select_title_tv = (TextView) this.findViewById(R.id.select_title_tv);
		this.select_title_tv.setText(R.string.village);
	}

	protected void initWidgetAciotns() {
		// With a chosen city the list is that city's districts (3003), else the cached ones.
		if (cityModel.getCityId() == null) this.initViews(); else getVillageNet();
	}

	/**
	 * Runs either from initWidgetAciotns or from a verified reply; in both cases mSortList must be
	 * filled first.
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
				// The position indexes the adapter's current rows. The chosen name and id are
				// written into cityModel before the branch, so every route sees them.
				cityModel.setDistrictName(((SortModel) adapter.getItem(position)).getName());
				cityModel.setDistrictId(((SortModel) adapter.getItem(position)).getId());
				// When type is null, floor selection opens for a result with request code 0.
				// "home" returns the model as "result". "normalregister" opens AuthUserActivity
				// and keeps this screen open. "visitor" opens the home screen. Any other value
				// does nothing. The null check must come first, because type.equals would throw on
				// null.
				if (type == null) {
					Intent tovilIn = new Intent(MySelectVillageActivity.this, MyselectFllorActivity.class);
					tovilIn.putExtra("SortModel", cityModel);
					startActivityForResult(tovilIn, 0);
				} else if (type.equals("home")) {
					Intent homeIn = new Intent();
					homeIn.putExtra("result", cityModel);
					setResult(RESULT_OK, homeIn);
					finish();
				} else if (type.equals("normalregister")) {
					Intent tovilIn = new Intent(MySelectVillageActivity.this, AuthUserActivity.class);
					tovilIn.putExtra("SortModel", cityModel);
					startActivity(tovilIn);
				} else if ("visitor".equals(type)) {
					// The pick is stored through setXqName and setXqId on the base bean; then
					// HomeActivity opens and this screen finishes.
					app.getBaseBean().setXqName(((SortModel) adapter.getItem(position)).getName());
					app.getBaseBean().setXqId(((SortModel) adapter.getItem(position)).getId());
					Intent tovilIn = new Intent(MySelectVillageActivity.this, HomeActivity.class);
					startActivity(tovilIn);
					finish();
				}
			}
		});

		SourceDateList = filledData(mSortList);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("小区名称");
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
	 * Builds sort rows. Name and id come from the district fields, and the sort letter is the
	 * upper-cased first pinyin letter, or "#" when that letter is not A–Z. A name whose pinyin is
	 * "beiyuan" gets "B", and one starting with "3" gets "#". The pinyin must be non-empty, since
	 * substring(0, 1) throws otherwise.
	 */
	private List<SortModel> filledData(List<SortModel> model) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < model.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(model.get(i).getDistrictName());
			sortModel.setId(model.get(i).getDistrictId());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(model.get(i).getDistrictName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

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
			// This aliases SourceDateList, so on empty input the sort below reorders the source
			// list itself.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches when its name contains the input anywhere or its pinyin starts
				// with it; typing "bei" keeps a name whose pinyin is "beiyuan".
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
		// Only request code 0, floor selection, is handled. RESULT_OK forwards floor selection's
		// data unchanged to this screen's caller; any other result finishes with RESULT_CANCELED
		// unless the activity is already finishing.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {

				setResult(RESULT_OK, data);
				finish();
			} else {
				if (!isFinishing()) {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
			break;
		}
	}

	/**
	 * Follows the same steps as the room request in MySelectDoorplateActivity, but with function
	 * code 3003 and the city id. If initialisation fails, a toast is shown; if signing fails, the
	 * error is only logged. Both stop before anything is sent.
	 */
	public void getVillageNet() {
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
		// Function code 3003 asks for districts by city id.
		RequestParamsSelectCity request = RequestParamesUtil.getSelctCity(app, encryptManager, "3003", cityModel.getCityId(), "", "");
		request.setMobKey(encryptManager.getMobKey());
		// The signer gets the resqsign_3002 field-name list with these values keyed by name; the
		// cityId entry carries the 3003 payload.
		String[] params_req = SignUtil.resqsign_3002.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("cityId", request.getCityId());
		try {
			request.setSign(encryptManager.getMobResSign(params_req, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// The JSON is sent after the base address ending in reqJson=; villageHandler's callbacks
		// then drive the loading dialog and the list.
		villageHandler.getHttpsResponse(MySelectVillageActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
}
