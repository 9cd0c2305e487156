/*
 * Fetches the bank cards the user has paid with before, keyed by the phone number on the app bean,
 * and shows them in a list. initWidgetAciotns binds the views, calls setListener and then
 * getHistoryBank. historyBankHandler checks the reply's signature, stores its list in bankList and
 * wraps that same list in a MyAdapter. Because the item click listener and the adapter read the
 * same list, a row's position picks the card that is shown at that row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.wygj.dao.ResponseParamsSelectHistoryBank;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.SelectHistoryBank;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择银行卡
 *
 * Lists the bank cards the user has paid with before. Tapping one returns it to
 * the caller.
 */
public class SelectBankActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG="SelectBankActivity";
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private EncryptManager encryptManager;
	private String phoneNum;
	private ListView band_card_listView;
	/**
	 * Starts as an empty list in initData and is replaced by the list from the server once a
	 * verified reply arrives.
	 */
	private List<SelectHistoryBank> bankList;
	private ImageView add_card_iv;
	
	@Override
	public void onClick(View v) {
		// Only the back area's id is handled; any other clicked view leaves the screen as it is.
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
		break;
		}
	}

	@Override
	protected void initData() {
		// The phone number is read once here and used as the query key in getHistoryBank.
		phoneNum = app.getBaseBean().getPhoneNum();
		bankList = new ArrayList<SelectHistoryBank>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_bank);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title.setText("选择银行卡");
		band_card_listView=(ListView) findViewById(R.id.band_card_listView);
		add_card_iv=(ImageView) findViewById(R.id.add_card_iv);
		// Listeners are attached before the request is sent, so the list can take taps as soon as
		// the adapter is set.
		setListener();
		getHistoryBank();
	}
	
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		add_card_iv.setOnClickListener(this);
		band_card_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the bankList field, which after a success is the same list
				// the adapter shows.
				SelectHistoryBank bank=bankList.get(position);
				Intent in =new Intent();
				// SelectHistoryBank is placed in the result intent, so it must be Serializable or
				// Parcelable for this putExtra overload.
				in.putExtra("bank", bank);
				// The selected card is returned under the key "bank".
				setResult(RESULT_OK,in);
				finish();
			}
		});
	}

	/**
	 * 查询用户历史交易银行卡卡号 网络请求
	 */
	private void getHistoryBank() {

		// The handler's signature check uses this field, so it must be ready before the request is
		// sent. If initEncrypt fails, a toast is shown and no request goes out.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(SelectBankActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsSelectBankHistory request = RequestParamesUtil
				.getHistoryBank(app, encryptManager, phoneNum);
		request.setMobKey(encryptManager.getMobKey());
		// 设置请求签名参数
		String[] params = SignUtil.resqsign_2005.split(",");
		// Seven request values are offered for signing, and the resqsign_2005 list picks which
		// ones are used.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("phoneNum", request.getPhoneNum());
		try {
			String signneter_res = encryptManager.getMobResSign(params, map);
			request.setSign(signneter_res);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			// If signing fails, the method returns without sending and without a toast.
			return;
		}
		// JSON序列化对象
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// 发送请求
		historyBankHandler.getHttpsResponse(SelectBankActivity.this,
				"https://zone.property-app.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * The loading dialog shown on start is hidden in each of the other four callbacks before their
	 * own handling.
	 */
	private HttpsHandler historyBankHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {

			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(SelectBankActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// 解析对象
			BaseResponseParams response;
			Gson gson = new Gson();
			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			// A failure body is parsed as the common response type, and its retCode text is what
			// the toast shows.
			response = gson.fromJson(resultMsg, BaseResponseParams.class);
			Toast.makeText(SelectBankActivity.this, response.getRetCode(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(SelectBankActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// 解析对象
			ResponseParamsSelectHistoryBank response;
			Gson gson = new Gson();
			String resultMsg = msg.obj == null ? null : msg.obj.toString();
			response = gson.fromJson(resultMsg,
					ResponseParamsSelectHistoryBank.class);
			/**
			 * 业务块数据签名校验
			 */
			// 取出参与签名校验的参数名列表
			String[] params = SignUtil.respsign_2005.split(",");
			// 取出响应报文中的参数，用于签名校验
			Map<String, String> map = new HashMap<String, String>();
			// The same four fields are checked here as in the bill reply, but using the
			// respsign_2005 names.
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean verifyResult = false;
			try {
				// 进行签名校验
				verifyResult = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed or throwing check ends quietly: no adapter is set and the list stays empty
			// on screen.
			if (!verifyResult) {
				return;
			}
			// The field and the new adapter share one list reference, which keeps click positions
			// and rows aligned.
			bankList = response.getBankList();
			band_card_listView.setAdapter(new MyAdapter(bankList));
		}
	};

	
/**
 * Shows one row per card in the list it was given; an empty list gives no rows.
 */
class MyAdapter extends BaseAdapter{
	private List<SelectHistoryBank> bankList;
	/**
	 * One holder field is shared by all rows, but each getView call sets it before using it.
	 */
	ViewHolder holder;
	
		public MyAdapter(List<SelectHistoryBank> bankList) {
		super();
		this.bankList = bankList;
	}
		@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when none is recycled; its holder is stored as the
		// view's tag so later calls can skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(SelectBankActivity.this).inflate(
					R.layout.my_treasure_item, null);
			holder.bank_pic = (ImageView) convertView
					.findViewById(R.id.bank_pic);
			holder.bank_name = (TextView) convertView
					.findViewById(R.id.bank_name);
			holder.card_num = (TextView) convertView.findViewById(R.id.card_num);
			holder.card_type = (TextView) convertView
					.findViewById(R.id.card_type);
			holder.detele_rela = (RelativeLayout) convertView
					.findViewById(R.id.detele_rela);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bank_pic is looked up but never set here, so it keeps the image from the item layout.
		holder.bank_name.setText(bankList.get(position).getBankName());
		holder.card_num.setText(bankList.get(position).getCardNo());
		holder.card_type.setText(bankList.get(position).getCardType());
		// The shared item layout has a delete area, and it is hidden on this selection screen.
		holder.detele_rela.setVisibility(View.GONE);

		return convertView;
	}

	class ViewHolder {
		ImageView bank_pic;
		TextView bank_name, card_num, card_type;
		RelativeLayout detele_rela;
	}
}

}
