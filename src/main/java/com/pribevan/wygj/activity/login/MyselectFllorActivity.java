/*
 * Lets the user pick a building number inside the district carried by the incoming SortModel, then
 * opens the doorplate picker and passes its result back. Startup reads the model, sets the layout
 * and sends a signed HTTPS request. The list, letter index bar and filter box are set up only
 * after the response signature checks out, using the returned buildings. Picking a row writes the
 * building number and id into the shared cityModel and starts the next screen with request code 0.
 * An OK result is passed up to this screen's caller and this screen closes.
 */
package com.pribevan.wygj.activity.login;

import android.annotation.SuppressLint;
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

public class MyselectFllorActivity extends BaseFragmentActivity {

	private TextView select_title_tv;

	
	@SuppressWarnings("unused")
	private String TAG = "MyselectFllorActivity";

	/**
	 * Raw building list from the verified response; it is null until the success callback fills
	 * it, and initViews reads it.
	 */
	private List<SortModel> mSortList; // 数据

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortNoAdapter adapter;
	private ClearEditText mClearEditText;

	private CharacterParser characterParser;
	/**
	 * Sorted rows built from mSortList; filterData always searches this full list, not the last
	 * filtered one.
	 */
	private List<SortModel> SourceDateList;


	private PinyinComparator pinyinComparator;

	/**
	 * Supplies the district id for the request, then collects the chosen building before it is
	 * forwarded.
	 */
	private SortModel cityModel;// 传过来的数据

	/**
	 * Obtained in getUtilNet, used to sign the request and verify the response, and set to null
	 * after a verified success.
	 */
	private EncryptManager encryptManager;// 加密管理者


	@Override
	protected void initData() {
		// The cast expects the caller to put a SortModel under this key; getUtilNet later reads
		// its district id.
		cityModel = (SortModel) getIntent().getSerializableExtra("SortModel");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select);
		select_title_tv = (TextView) findViewById(R.id.select_title_tv);
		select_title_tv.setText(R.string.floor);
	}

	@Override
	protected void initWidgetAciotns() {
		// The request starts right away; list views are built only in the success callback.
		getUtilNet();
	}

	/**
	 * Called only from the success callback once mSortList holds the buildings, so the adapter
	 * exists before the index bar or list can be touched.
	 */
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
						// getPositionForSection gives -1 when no row has that letter, and the list
						// then stays where it is.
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
						// Rows are read through the adapter, so the position refers to the
						// currently filtered list and not the raw response.
						cityModel.setBuildingNo(((SortModel) adapter.getItem(position))
								.getName());
						cityModel.setBuildingId(((SortModel) adapter.getItem(position))
								.getId());

						Intent tovilIn = new Intent(MyselectFllorActivity.this,
								MySelectDoorplateActivity.class);
						tovilIn.putExtra("SortModel", cityModel);
						// Request code 0 is the only one onActivityResult acts on.
						startActivityForResult(tovilIn, 0);

					}
				});

		// 根据a-z进行排序源数据
		SourceDateList = filledData(mSortList);
		// Sorting happens before the adapter is built so index bar positions match the rows.
		Collections.sort(SourceDateList, pinyinComparator); // 调用比较器
		adapter = new SortNoAdapter(this, SourceDateList); // 适配器
		sortListView.setAdapter(adapter); // 控件赋值

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.setHint("楼号");
		mClearEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
						filterData(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<SortModel> model) {

		// Builds new rows instead of reusing the response objects: the building number becomes the
		// name and the building id the id, which the click handler copies back into cityModel.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < model.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(model.get(i).getBuildingNo());
			sortModel.setId(model.get(i).getBuildingId());
			characterParser.getSelling(model.get(i).getBuildingNo());
			// Because the sort string is the literal "0", the uppercase-letter test never matches,
			// so each row gets "#"; for example both "3" and "A2" go under "#".
			String sortString = "0";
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

		// Empty input reuses SourceDateList itself, so the sort below reorders the source in
		// place. Otherwise a row is kept when its name contains the text or its pinyin starts with
		// it; for example filter "2" keeps "12" and "21" by substring.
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
		// The adapter now shows only the filtered, re-sorted rows.
		adapter.updateListView(filterDateList);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// An OK result from the doorplate screen passes its data to this screen's caller and
			// finishes, so the chain of pickers closes. Any other result cancels, unless the
			// screen is already finishing.
			if (resultCode == RESULT_OK) { 
			setResult(RESULT_OK, data);
			finish();
			} else if (!isFinishing()) {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;

		default:
			break;

		}
	}

	
	/**
	 * 获取网络数据
	 */
	private HttpsHandler districtHandler = new HttpsHandler() {
		// Every other callback hides the loading dialog shown here before it reacts.
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			MyselectFllorActivity.this.showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			MyselectFllorActivity.this.hideLoadingDialog();
			Toast.makeText(MyselectFllorActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			MyselectFllorActivity.this.hideLoadingDialog();
			// The failure body is parsed as JSON in BaseResponseParams shape, and its retMsg is
			// shown.
			Gson g = new Gson();
			String jsonGson = null;
			if (msg.obj != null) {
				jsonGson = msg.obj.toString();
			}
			BaseResponseParams responseGson = g.fromJson(jsonGson,
					BaseResponseParams.class);
			Toast.makeText(MyselectFllorActivity.this, responseGson.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			MyselectFllorActivity.this.hideLoadingDialog();
			boolean flag = false;// 签名结果
			Gson g = new Gson();
			String respstr = msg.obj.toString();
			ResponseParamsSelectCity responseGson = g.fromJson(respstr,
					ResponseParamsSelectCity.class);
			// The response is verified with the key names in SignUtil.respsign_3002 against its
			// seq, funCode, retCode and sign.
			String[] respkey = SignUtil.respsign_3002.split(",");
			Map<String, String> paramsMap1 = new HashMap<String, String>();
			paramsMap1.put("seq", responseGson.getSeq());
			paramsMap1.put("funCode", responseGson.getFunCode());
			paramsMap1.put("retCode", responseGson.getRetCode());
			paramsMap1.put("sign", responseGson.getSign());
			try {
				flag = encryptManager.verifyMobRequestSign(respkey, paramsMap1);
			} catch (Exception e) {
				e.printStackTrace();
				// A verification exception returns silently, with no toast and no list.
				return;
			}
			if (!flag) {
				// 验签失败
				Toast.makeText(MyselectFllorActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// 验签成功
				mSortList = responseGson.getBuildingList();
				// This is the only path that builds the views; a failed check leaves the screen
				// without a list.
				initViews();
				// Because it is nulled here, another request must go through getUtilNet to get a
				// manager again.
				encryptManager = null;// 重置加密管理者属性
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			MyselectFllorActivity.this.hideLoadingDialog();
			Toast.makeText(MyselectFllorActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

	};
	
	/**
	 * 初始化加密并请求楼号列表
	 */
	public void getUtilNet() {
		// The manager must be initialised before any signing; if initialisation fails, the request
		// is never sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String funcode_3001 = "3001";
		RequestParamsSelectCity requestGson = RequestParamesUtil.getSelctCity(
				app, encryptManager, funcode_3001, "",cityModel.getDistrictId(), "");
		requestGson.setMobKey(encryptManager.getMobKey());
		// The signature covers six request fields, using the key names in SignUtil.resqsign_3002;
		// if signing fails, the error is logged and the request is dropped.
		String[] resqkey = SignUtil.resqsign_3002.split(",");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("seq", requestGson.getSeq());
		paramsMap.put("funCode", requestGson.getFunCode());
		paramsMap.put("IMEI", requestGson.getIMEI());
		paramsMap.put("MAC", requestGson.getMAC());
		paramsMap.put("IP", requestGson.getIP());
		paramsMap.put("mobKey", requestGson.getMobKey());
		try {
			requestGson.setSign(encryptManager.getMobResSign(resqkey, paramsMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson g = new Gson();
		// The whole request is serialised to JSON and handed, together with the base URL ending in
		// reqJson=, to the handler, whose callbacks above then run.
		String request_url = g.toJson(requestGson);
		districtHandler
				.getHttpsResponse(
						this,
						"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
						request_url, false);
	}
	
	
}
