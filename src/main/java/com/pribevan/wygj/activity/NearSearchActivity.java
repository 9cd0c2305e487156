/*
 * Searches nearby merchants by keyword and shows the results a page at a time in a pull-to-refresh
 * list. The search button or a pull-down refresh clears the shown results and calls toReqNet for
 * page 1. toReqNet builds and signs the request and sends it through allsearchHandler. On success
 * the handler checks the response signature, records the page count and appends the merchants to
 * alldata, which the adapter displays. Load-more asks for the next page only while it is within
 * that page count. The methods share state through alldata, isNext, pageCount, keyWord and
 * encryptManager.
 */
package com.pribevan.wygj.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsNearAll;
import com.pribevan.wygj.dao.ResponseParamsNearAll;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.model.NearAllMer;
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

public class NearSearchActivity extends BaseFragmentActivity implements View.OnClickListener,PullListView.IXListViewListener {
	
	
	/**
	 * Set to true whenever the input text changes.
	 */
	private boolean textflag = false;
	private LinearLayout action_bar_left;
	private String TAG="ALLSEARCH";
	private RelativeLayout action_bar_right_iv;
	private EditText input_info_edt;
	private ImageView delete_iv;
	private EncryptManager encryptManager ;
	private String typeId;
	private String districtId;
	private String keyWord;
	private PullListView nearbusiness_search;
	private List<NearAllMer> alldata;
	private NearBusinessAdapter nearallAdapter;
	/**
	 * Number of the page last asked for. It starts at 1, is reset to 1 by a new search or refresh,
	 * and is incremented by load-more.
	 */
	private int isNext = 1;
	private String pageNo;
	private String pageSize;
	/**
	 * Total pages from the last successful response. It is 0 until then, so a load-more before any
	 * success sends nothing, because page 2 is greater than 0.
	 */
	private int pageCount;
	private int i=0;
	@Override
	protected void initData() {
		// The list is created once and only cleared or appended afterwards, so the adapter keeps
		// the same reference.
		alldata = new ArrayList<NearAllMer>();
	}

	@Override
	protected void initView() { 
		setContentView(R.layout.activity_near_search);
	}

	@Override
	protected void initWidgetAciotns() { 
		//对actionbar上的一些组件进行初始化操作
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		input_info_edt = (EditText)findViewById(R.id.input_info_edt);
		delete_iv = (ImageView)findViewById(R.id.delete_iv);
		action_bar_right_iv = (RelativeLayout)findViewById(R.id.action_bar_right_iv);
		nearbusiness_search = (PullListView)findViewById(R.id.lv_yellowpage_search);
		// Pull-down and pull-up events from the list go to onRefresh and onLoadMore here.
		nearbusiness_search.setPullLoadEnable(true);
		nearbusiness_search.setXListViewListener(this);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		
		input_info_edt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textflag = true;
				
				// The delete icon is visible only while the field holds text.
				if (s.length() > 0) {
					delete_iv.setVisibility(View.VISIBLE);
				} else {
					delete_iv.setVisibility(View.GONE);
				}
				
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	/**
	 * 为列表创建并设置适配器
	 */
	public void initviewAdapter() {
		nearallAdapter = new NearBusinessAdapter(alldata,this);
		nearbusiness_search.setAdapter(nearallAdapter);
	}
	/**
	 * 视图的点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//actionbar上的返回
		case R.id.action_bar_left:
			finish();
		break;
		//输入栏删除图标
		case R.id.delete_iv:
			input_info_edt.setText("");
			delete_iv.setVisibility(View.GONE);
		break;
		//查询提交操作
		case R.id.action_bar_right_iv:
			// The keyword is captured only here, so refresh and load-more repeat the last
			// submitted search.
			keyWord = input_info_edt.getText().toString().trim();
			if (TextUtils.isEmpty(keyWord)) {
				Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();;
			}else{
				//先清空原来的数据
				if(alldata!=null){
					alldata.clear();
				}
				isNext=1;
				toReqNet(isNext);
			}
		break;
		default:
			break;
		}
	}
	/**
	 * 对数据进行二次封装，传到Servere
	 * @param isNext 
	 */
	public void toReqNet(int isNext) {
		// The type is fixed at "0000" and the page size at "4". The page number becomes a string,
		// for example 3 becomes "3".
		this.typeId="0000";
		//区ID
		this.districtId=app.getBaseBean().getXqId();
		this.pageNo= String.valueOf(isNext);
		this.pageSize="4";
		// The encryption manager is fetched and initialised on every request. If that fails, the
		// user sees a toast and nothing is sent.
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
		RequestParamsNearAll request = RequestParamesUtil.getNearAllMerList(
				app, encryptManager,typeId, districtId, pageNo, pageSize, keyWord);
        request.setMobKey(encryptManager.getMobKey());
		// The comma-separated list names the fields to sign, and the map supplies their values.
		// Only these eight fields go into the map.
		String[] prarms = SignUtil.resqsign_1011.split(",");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("seq", request.getSeq());
		maps.put("funCode", request.getFunCode());
		maps.put("IMEI", request.getIMEI());
		maps.put("MAC", request.getMAC());
		maps.put("IP", request.getIP());
		maps.put("mobKey", request.getMobKey());
		maps.put("typeId", request.getTypeId());
		maps.put("districtId", request.getDistrictId());

		try {
			// If signing throws, the request is not sent and the user sees nothing.
			request.setSign(encryptManager.getMobResSign(prarms, maps));

		} catch (Exception e) {

			e.printStackTrace();

			Log.d("incisiblePayexception", "" + e.getMessage());

			return;

		}
		Gson gson = new Gson();
		// The whole signed request is serialised to JSON and appended to the URL as the reqJson
		// parameter.
		String request_url = gson.toJson(request);
		allsearchHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
		
		
	}
	 /**
	  * Each callback hides the loading dialog that onHttpStart shows.
	  */
	 private HttpsHandler allsearchHandler =new HttpsHandler(){

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
			
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NearSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson addressgson = new Gson();
			// The failure body is parsed as a BaseResponseParams so the server's retMsg can be
			// shown.
			String JsonValue = msg.obj != null ? msg.obj.toString():null;
			BaseResponseParams addresstest = addressgson.fromJson(JsonValue, BaseResponseParams.class);
			Toast.makeText(NearSearchActivity.this, addresstest.getRetMsg(), Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
            //信息显示解析的地方
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsNearAll quertJson = gson.fromJson(msg.obj.toString(), ResponseParamsNearAll.class);
			// Starting at false means that an unverified response is treated as a signature
			// failure.
			boolean verifyMobRequestSign = false;
			// The response is verified over seq, funCode, retCode and sign, using the manager kept
			// from toReqNet. An exception here returns without any message.
			String[] prarms = SignUtil.respsign_1011.split(",");
			Map<String,String> maps=new HashMap<String,String>();
			maps.put("seq", quertJson.getSeq());
			maps.put("funCode", quertJson.getFunCode());
			maps.put("retCode", quertJson.getRetCode());
			maps.put("sign", quertJson.getSign());
			 try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(prarms, maps);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(!verifyMobRequestSign){
				Toast.makeText(NearSearchActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}else{
				// parseInt throws NumberFormatException if pageCount is not a decimal integer.
				pageCount = Integer.parseInt(quertJson.getPageCount())  ;
				List<NearAllMer> merList = quertJson.getMerList();
                if(merList!=null&&merList.size()>0){
                	// New pages are appended, so load-more grows the list. A null or empty merList
                	// leaves it unchanged.
                	alldata.addAll(merList);
                }
				// The adapter is created on the first successful response if it does not exist
				// yet.
				if(nearallAdapter!=null){
					nearallAdapter.notifyDataSetChanged();
				}else{
					nearallAdapter =new NearBusinessAdapter(alldata,
							NearSearchActivity.this);
					nearbusiness_search.setAdapter(nearallAdapter);
				}
                // A later toReqNet fetches the manager again before using it.
                encryptManager = null;
			}
			
		}
		 
	 };
	 @SuppressLint("SimpleDateFormat")  
	    private String getCurrentDate()   
	    {   
	        // Gives the time in local time to the second, for the list's last-refresh label.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	        return sdf.format(new Date());   
	    } 
	     
	    /**
	     * Stops both the pull-down and the pull-up indicators and stamps the time.
	     */
	    private void onLoad() {   
	        nearbusiness_search.stopRefresh();   
	        nearbusiness_search.stopLoadMore();   
	        nearbusiness_search.setRefreshTime(getCurrentDate());//显示最后一次加载数据的时间   
	    }   
	      
	    @Override  
	    public void onRefresh() { 
	    	// The keyword stays as last submitted, so a refresh reloads page 1 of the same search.
	    	nearbusiness_search.setRefreshTime(getCurrentDate());
	    	
	    	if(alldata!=null){
				alldata.clear();
			}
			isNext=1;
			toReqNet(isNext);
			onLoad();
	    } 
			
			/**
			 * 上拉加载的接口回调
			 */
			@Override
			public void onLoadMore() {
				// With pageCount 3, pulls after page 1 ask for pages 2 and 3. A third pull makes
				// isNext 4, sends nothing and only stops the indicator.
				isNext = isNext+1;
				nearbusiness_search.setRefreshTime(getCurrentDate());
				if (isNext <= pageCount) {
					toReqNet(isNext);
                }
				onLoad();
			}
}
