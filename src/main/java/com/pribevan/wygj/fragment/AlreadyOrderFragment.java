/*
 * Shows the details of one reported work order, or of a complaint when type is "2", and lets the
 * worker report a handling result with an optional fee, payment way, message and up to three
 * photos. refreshData calls toReqNet, which sends a signed 4006 request; myOrderHandler verifies
 * the signed response, then initMyView fills the views and makes the pictures open full screen.
 * Photos come from the camera (request codes 1 to 3, the slot number) or the album (code 13);
 * onActivityResult passes each one to setImg, which shows it and appends it to picFile. The submit
 * button runs checkParams. With no photos it calls toMyWorkReqNet at once. Otherwise picsmallPic
 * compresses each photo on its own thread, and handler sends the 7005 request once every
 * compressed file exists; myWorkHandler then closes the activity.
 */
package com.pribevan.wygj.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.DevicesUtils;
import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.wygj.dao.RequestParamsWorkeFinish;
import com.pribevan.wygj.dao.ResponseParamsMyServiceOrComDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.photo.model.AlblumAsyncTask;
import com.pribevan.wygj.photo.model.AlbumInfoModel;
import com.pribevan.wygj.photo.model.PhotoInfoModel;
import com.pribevan.wygj.photo.model.PhotoListActivity;
import com.pribevan.wygj.photo.model.PhotoSerializable;
import com.pribevan.wygj.popwindow.SelectPicPopupWindow;
import com.pribevan.wygj.util.AlreadyOrderDetailUtil;
import com.pribevan.wygj.util.ImageUtils;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.ViewUtil;
import com.pribevan.wygj.widget.ExpandableLayout;
import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *	已上报工单 的fragment
 */
public class AlreadyOrderFragment extends BaseViewPagerFragment {
	
	private String TAG = "AlreadyOrderFragment";
	private View view;
	private LinearLayout to_ll;
	/**
	 * The service_house, service_type, service_time, xq_tv, miaohu and photo views are labels that
	 * initViews rewords for complaints; the service_house_* views hold the values that initMyView
	 * fills in.
	 */
	private TextView  miaohu,xq_tv,photo,instruct_tv,service_house,service_type,service_time,service_house_type,service_house_time,service_house_man,service_house_phone_a,service_house_name,service_house_content;
	private ImageView service_iv1,service_iv2,service_iv3;
	private FrameLayout contentLayout;
	private LinearLayout ll_img_berfor,detail_header;
	private RelativeLayout call_phone_number;
	private Button comment_btn;
	private ExpandableLayout detail_expand;
	private EditText et_detail_money,msg_tv;
	private CheckBox cb_detail_show;
	private RadioGroup cb_detail_rg;
	private RadioButton finish_score_rb,no_score_rb,cb_detail_1,cb_detail_2;
	/**
	 * add_ima_bt opens the photo source popup; add_ima_one to add_ima_three show the thumbnails
	 * for photo slots 1 to 3.
	 */
	private ImageView add_ima_bt,add_ima_one,add_ima_two,add_ima_three;

	/**
	 * handleResult, message, feeAmt and payWay are read by checkParams and later passed into
	 * toMyWorkReqNet from handler; state is the external storage state, read once in initData and
	 * tested by openCamera.
	 */
	private String handleResult,message,userId,districtId,state,feeAmt,payWay,type;
	private int storeNUm = 0,nowNUm = 0;
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Original photo files in slot order, appended only by setImg; its size decides the next slot
	 * number and how many compression threads checkParams starts.
	 */
	private ArrayList<File> picFile = new ArrayList<File>();
	/**
	 * Compressed files are added from the worker threads in picsmallPic, so the list is
	 * synchronized; handler compares its size with picFile's to know when every compression has
	 * finished.
	 */
	private List<File> pictwoFile = Collections.synchronizedList(new ArrayList<File>());
	/**
	 * 1-based index of the album photo being placed while onActivityResult loops over a selection.
	 */
	private int selectPosition = 0;
	/**
	 * Slot for the next camera photo, set to picFile.size() + 1 when the add button is pressed;
	 * openCamera uses it as the request code and onActivityResult passes it to setImg.
	 */
	private int position = 0;
	/**
	 * file is the target of the latest camera shot; file1 to file3 are the compressed photos for
	 * slots 1 to 3, and any non-null one sends the report through the upload endpoint.
	 */
	private File file = null,file1 = null,file2 = null,file3 = null;
	private Bitmap bitmap = null;
	/**
	 * Temporary folder under the external storage root for camera shots and compressed copies; it
	 * ends with a separator so names can be appended.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "ownerppt" + File.separator + "temp_image/";
	private String isFee ="0";
	private boolean isShowing =  false;// 是否显示维修内容的布局
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;
	private String workOrderId;
	/**
	 * Collects the file names returned by openCamera, one per camera launch.
	 */
	private ArrayList<String> picNameList;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Copy of the response picture URLs handed to ImagePagerActivity, so the pager can swipe
	 * through all of them and not only the three shown.
	 */
	private ArrayList<String> picUrlList;
	/**
	 * Last parsed response; both handlers write it, and initMyView reads it next to its own
	 * argument.
	 */
	private ResponseParamsMyServiceOrComDetail response;
	
	/**
	 *  刷新数据
	 */
	@Override
	protected void refreshData() {
		// Reloads the details using the id and type held by AlreadyOrderDetailUtil, always as user
		// type "2".
		toReqNet(AlreadyOrderDetailUtil.getWorkOrderId(),AlreadyOrderDetailUtil.getType(),"2");
	}

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		// Shared by remote pictures and local thumbnails: cached in memory and on disk, EXIF
		// orientation applied, scaled to the view's exact size.
		avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.build();
		districtId = AlreadyOrderDetailUtil.getDistrictId();
		AlreadyOrderDetailUtil.getState();
		type = AlreadyOrderDetailUtil.getType();
		workOrderId = AlreadyOrderDetailUtil.getWorkOrderId();
		// openCamera tests this stored value and does not read the state again, so it reflects
		// storage as it was when the fragment initialized.
		state = Environment.getExternalStorageState();
		// Map with "width", "height" and "density" keys; picsmallPic reads it to size the
		// compressed images, so it must be set before any submit.
		systemResolution = DevicesUtils.getSystemResolution(getActivity());
		picNameList = new ArrayList<String>();
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_arleady_olders_detail, container, false);
		ll_img_berfor = (LinearLayout) view.findViewById(R.id.ll_img_berfor);
		call_phone_number = (RelativeLayout) view.findViewById(R.id.call_phone_number);
		comment_btn = (Button) view.findViewById(R.id.comment_btn);
		service_house_type = (TextView) view.findViewById(R.id.service_house_type);
		service_house_time = (TextView) view.findViewById(R.id.service_house_time);
		service_house_man = (TextView) view.findViewById(R.id.service_house_man);
		service_house_phone_a = (TextView) view.findViewById(R.id.service_house_phone_a);
		service_house_name = (TextView) view.findViewById(R.id.service_house_name);
		service_house_content = (TextView) view.findViewById(R.id.service_house_content);
		service_iv1 = (ImageView) view.findViewById(R.id.service_iv1);
		service_iv2 = (ImageView) view.findViewById(R.id.service_iv2);
		service_iv3 = (ImageView) view.findViewById(R.id.service_iv3);
		detail_expand = (ExpandableLayout) view.findViewById(R.id.detail_expand);
		contentLayout = detail_expand.contentLayout;
		// Starts collapsed to match isShowing false and isFee "0".
		detail_expand.collapse(contentLayout);
		cb_detail_show = (CheckBox) view.findViewById(R.id.cb_detail_show);
		detail_header = (LinearLayout) view.findViewById(R.id.detail_header);
		et_detail_money = (EditText) view.findViewById(R.id.et_detail_money);
		msg_tv = (EditText) view.findViewById(R.id.msg_tv);
		cb_detail_rg = (RadioGroup) view.findViewById(R.id.cb_detail_rg);
		finish_score_rb = (RadioButton) view.findViewById(R.id.finish_score_rb);
		no_score_rb = (RadioButton) view.findViewById(R.id.no_score_rb);
		cb_detail_1 = (RadioButton) view.findViewById(R.id.cb_detail_1);
		cb_detail_2 = (RadioButton) view.findViewById(R.id.cb_detail_2);
		add_ima_bt = (ImageView) view.findViewById(R.id.add_ima_bt);
		add_ima_one = (ImageView) view.findViewById(R.id.add_ima_one);
		add_ima_two = (ImageView) view.findViewById(R.id.add_ima_two);
		add_ima_three = (ImageView) view.findViewById(R.id.add_ima_three);
		instruct_tv = (TextView) view.findViewById(R.id.instruct_tv);
		service_house = (TextView) view.findViewById(R.id.service_house);
		service_type = (TextView) view.findViewById(R.id.service_type);
		service_time = (TextView) view.findViewById(R.id.service_time);
		miaohu = (TextView) view.findViewById(R.id.miaohu);
		photo = (TextView) view.findViewById(R.id.photo);
		xq_tv = (TextView) view.findViewById(R.id.xq_tv);
		to_ll = (LinearLayout) view.findViewById(R.id.to_ll);
		// For complaints the fee section is hidden and the labels are reworded; other types keep
		// the layout's own wording.
		if("2".equals(type)){
			detail_expand.setVisibility(View.GONE);
			service_house.setText("投诉类型:");
			service_type.setText("投诉时间:");
			service_time.setText("投诉人:");
			xq_tv.setText("投诉小区：");
			miaohu.setText("投诉描述:");
			photo.setText("投诉照片:");
		}
		// Listeners are attached only after every view above is found, because setOnclick uses
		// them directly.
		setOnclick();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		
	}

	private void setOnclick() {
		add_ima_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click is ignored when ViewUtil.isFastClick returns true.
				if(!ViewUtil.isFastClick()){
					if(picFile != null){
						// Next slot is one past the photos already attached, e.g. two attached
						// gives position 3, so the camera result lands in the third thumbnail with
						// request code 3.
						position = picFile.size();
					}
					position++;
					// A new popup is built on each click; the field keeps it so itemsOnClick can
					// dismiss it.
					menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
					// 显示窗口
					menuWindow.showAtLocation((View) AlreadyOrderFragment.this.view.findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			};
		});
		
		call_phone_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击电话图标  拨打电话
				String s = service_house_phone_a.getText().toString();
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:" + s));
				getActivity().startActivity(intent);
			}
		});

		comment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkParams();
			}
		});
		
		detail_header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox is set to the new state before isShowing flips, so both end up
				// agreeing.
				cb_detail_show.setChecked(isShowing ? false : true);
				if (isShowing) {
					detail_expand.collapse(contentLayout);
					isFee = "0";
				} else {
					// isFee "1" while the fee section is open, which also makes checkParams
					// require a valid fee amount.
					isFee = "1";
					detail_expand.expand(contentLayout);
				}
				isShowing = isShowing ? false : true;
			}
		});
		no_score_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// For type "1", choosing "not finished" hides the whole fee section and resets the
				// fee flags, so checkParams skips the fee checks.
				if(isChecked){
					if("1".equals(type)){
						detail_expand.setVisibility(View.GONE);
						cb_detail_show.setChecked(false);
						isFee = "0"; // 费用标志 0 为免费 1为收费
						isShowing = false;// 是否显示维修内容的布局标记
					}
				}else{
					// Unchecking only makes the section visible again; isFee and isShowing keep
					// the reset values until the header is tapped.
					if("1".equals(type)){
						detail_expand.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}


	/**
	 * 请求工单详情
	 */
	public void toReqNet(String id,String type,String userType){
		// The manager is fetched and initialized again for every request and kept in the field,
		// because myOrderHandler uses it to verify the response and decrypt the amount; if
		// initialization throws, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

		// Builds the 4006 request from the order id, type and user type; the device fields and seq
		// read below come from this object.
		RequestParamsMyServiceOrComDetail ps = RequestParamesUtil.getMyServiceOrComDetail(app,encryptManager,id,type,userType);

		// mobKey must be set before the map is filled, because it is one of the signed values.
		ps.setMobKey(encryptManager.getMobKey());

		// 4006 接口参与签名的参数名
		String[] params = SignUtil.resqsign_4006.split(",");

		// The signature covers the names listed in SignUtil.resqsign_4006, taking their values
		// from this map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", ps.getSeq());
		map.put("funCode", ps.getFunCode());
		map.put("IMEI", ps.getIMEI());
		map.put("MAC", ps.getMAC());
		map.put("IP", ps.getIP());
		map.put("mobKey", ps.getMobKey());
		map.put("id", ps.getId());
		map.put("type", ps.getType());
		map.put("userType", ps.getUserType());


		// 获取sign密签
		try {
			// If signing throws, the error is logged and the method returns without a toast or a
			// request.
			String sign = encryptManager.getMobResSign(params, map);
			ps.setSign(sign);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;
		}

		Gson gson = new Gson();

		// The full request, sign included, is sent as JSON; the reply arrives asynchronously in
		// myOrderHandler.
		String request_url = gson.toJson(ps);
		
		myOrderHandler.getHttpsResponse(getActivity(), "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);


	}
	
	
	public void toMyWorkReqNet(String handleResult,String message,String isFee,String feeAmt,String payWay){
		
		// hasPicture is "1" when any compressed slot file exists, i.e. after picsmallPic has run
		// for at least one photo.
		if(file1 == null && file2 == null && file3 == null){
			hasPicture = "0";
		}else{
			hasPicture = "1";
		}
		
		// Same initialize-or-toast step as toReqNet; the field is replaced, and myWorkHandler
		// verifies with this instance.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 7005  我的工单上报接口
		RequestParamsWorkeFinish ps = RequestParamesUtil.getWorkerFinish(app,encryptManager,userId,districtId,type,handleResult,message,isFee,feeAmt,payWay,workOrderId);
		
		// Set before the signing map is built, since mobKey is signed.
		ps.setMobKey(encryptManager.getMobKey());
		
		// 7005 接口参与签名的参数名
		String[] params = SignUtil.resqsign_7005.split(",");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", ps.getSeq());
		map.put("funCode", ps.getFunCode());
		map.put("IMEI", ps.getIMEI());
		map.put("MAC", ps.getMAC());
		map.put("IP", ps.getIP());
		map.put("mobKey", ps.getMobKey());
		map.put("userId", ps.getUserId());
		map.put("districtId", ps.getDistrictId());
		map.put("type", ps.getType());
		map.put("handleResult", ps.getHandleResult());
		map.put("isFee", ps.getIsFee());
		map.put("feeAmt", ps.getFeeAmt());
		map.put("payWay", ps.getPayWay());
		map.put("workOrderId", ps.getWorkOrderId());
		
		
		// 获取sign密签
		try {
			// A signing failure only logs and returns, so the user gets no message.
			String sign = encryptManager.getMobResSign(params, map);
			ps.setSign(sign);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d("incisiblePayexception", "" + e1.getMessage());
			return;
		}
		
		Gson gson = new Gson();
		
		String request_url = gson.toJson(ps);
		// 有图片时走上传接口
		if(file1 == null && file2 == null && file3 == null){
			// Without photos the JSON goes to the business endpoint; with any photo the same JSON
			// goes to the upload endpoint with file1 to file3 as they stand, so empty slots are
			// passed as null.
			myWorkHandler.getHttpsResponse(getActivity(), "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
		}else{
			myWorkHandler.postHttp(getActivity(), "https://zone.example//pptMobileFront/uploadFile.do", request_url, file1,file2,file3);
		}
		
	}
	
	
	/**
	 * 已上报工单获取详细  
	 */
	private  HttpsHandler myOrderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The loading dialog shown here is hidden by each of the error, failure, timeout and
			// success callbacks.
			showLoadingDialog();//显示加载diallog
		}


		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// msg.obj is shown as the error text.
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();

			// A null body passes null to Gson, which returns null instead of throwing.
			BaseResponseParams info = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
		// Holds the amount decrypted from the last successful response.
		private String happenAmt;
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Parsed into the shared response field, which initMyView also reads.
			response = gson.fromJson(msg.obj.toString(), ResponseParamsMyServiceOrComDetail.class);

			// 4006 接口响应参与验签的参数名
			String[] params = SignUtil.respsign_4006.split(",");


			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			map.put("type", response.getType());
			map.put("time", response.getTime());
			map.put("happenAmt", response.getHappenAmt());


			boolean verifyMobRequestSign;
			try {
				// If verification throws, the method returns silently and the views keep their old
				// content.
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(!verifyMobRequestSign){
				// A failed verification only shows a toast; the views are not updated.
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
			}else {
				if (response.getHappenAmt() != null) {
					// happenAmt arrives DES-encrypted and is decrypted only when the server sent
					// one.
					happenAmt = encryptManager.getDecryptDES(response.getHappenAmt());
				}
				if(response != null){
					initMyView(response);
				}

			}
		}

	};
	
	/**
	 * 7005  我的工单上报接口
	 */
	private  HttpsHandler myWorkHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			// No loading dialog here; when photos are attached picsmallPic has already shown one,
			// and the callbacks below hide it.
			super.onHttpStart(msg);
		}


		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();

			BaseResponseParams info = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
		private String happenAmt;
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Overwrites the shared response field with the 7005 reply.
			response = gson.fromJson(msg.obj.toString(), ResponseParamsMyServiceOrComDetail.class);

			// 7005 接口响应参与验签的参数名
			String[] params = SignUtil.respsign_7005.split(",");


			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());


			boolean verifyMobRequestSign;
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(!verifyMobRequestSign){
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
			}else {
				// After a verified reply the manager is dropped and the host activity finishes,
				// closing the screen.
				encryptManager = null;
				getActivity().finish();
			}
		}

	};
	
	
	
	
	protected void initMyView(ResponseParamsMyServiceOrComDetail res) {
		
		// Copies the response text into the value views; these strings are shown as sent.
		service_house_type.setText(res.getType());
		
		service_house_time.setText(res.getTime());
		
		service_house_man.setText(res.getApplyName());
		
		service_house_phone_a.setText(res.getApplyPhone());
		
		service_house_name.setText(res.getHrName());
		
		service_house_content.setText(res.getDescription());
		// The photo label and row appear only when the first URL ends in .jpeg, .jpg or .png; e.g.
		// ["a.pdf", "b.jpg"] hides the row.
		if(res.getPictureList() != null && !res.getPictureList().isEmpty() && (res.getPictureList().get(0).endsWith(".jpeg")
				||  res.getPictureList().get(0).endsWith(".jpg")
				||  res.getPictureList().get(0).endsWith(".png"))){
			photo.setVisibility(View.VISIBLE);
			ll_img_berfor.setVisibility(View.VISIBLE);
		}else{
			photo.setVisibility(View.GONE);
			ll_img_berfor.setVisibility(View.GONE);
		}
		
		 
		// Reads the response field rather than res; when called from myOrderHandler they are the
		// same object. At most three pictures are shown.
		if(response.getPictureList() != null && response.getPictureList().size() > 0)
			imageLoader.displayImage( response.getPictureList().get(0), service_iv1, avatarOptions);
		
		
		if(response.getPictureList() != null && response.getPictureList().size() > 1)
			imageLoader.displayImage( response.getPictureList().get(1), service_iv2, avatarOptions);
		
		if(response.getPictureList() != null && response.getPictureList().size() > 2)
			imageLoader.displayImage( response.getPictureList().get(2), service_iv3, avatarOptions);
		
		// Rebuilt on every call so the pager receives the current list.
		picUrlList = new ArrayList<String>();
		for(int i=0;res.getPictureList() != null && i<res.getPictureList().size();i++){
			picUrlList.add(res.getPictureList().get(i));
		}
		if(picUrlList.size()>0
				&& (picUrlList.get(0).endsWith(".jpeg")
				||  picUrlList.get(0).endsWith(".jpg")
				||  picUrlList.get(0).endsWith(".png"))){
			// Each thumbnail opens the pager at its own index, but only when its URL has an image
			// extension.
			service_iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
					intent.putExtra("image_urls", picUrlList);
					intent.putExtra("image_index", 0);
					startActivity(intent);
				}
			});
		}
		
		if(picUrlList.size()>1
				&& (picUrlList.get(1).endsWith(".jpeg")
				||  picUrlList.get(1).endsWith(".jpg")
				||  picUrlList.get(1).endsWith(".png"))){
			service_iv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
					intent.putExtra("image_urls", picUrlList);
					intent.putExtra("image_index", 1);
					startActivity(intent);
				}
			});
		}
		
		if(picUrlList.size()>2
				&& (picUrlList.get(2).endsWith(".jpeg")
				||  picUrlList.get(2).endsWith(".jpg")
				||  picUrlList.get(2).endsWith(".png"))){
			service_iv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
					intent.putExtra("image_urls", picUrlList);
					intent.putExtra("image_index", 2);
					startActivity(intent);
				}
			});
		}
		
	}

	/**
	 * Set by toMyWorkReqNet: "0" with no compressed photo, "1" otherwise.
	 */
	private String hasPicture = "0"; //是否有图片 0 无图，1有图     
	
	/**
	 * 我的工单上报   验证型
	 */
	public void checkParams() {
		// The user id is read at submit time, not when the screen opens.
		userId = app.getBaseBean().getUserId();
		feeAmt = et_detail_money.getText().toString(); 
		// "1" means finished and "2" not finished; if neither is checked the previous value stays,
		// null on the first submit.
		if(finish_score_rb.isChecked()){
			handleResult = "1";
		}else if(no_score_rb.isChecked()){
			handleResult = "2";
		}
		// Fee checks run only while the fee section is expanded: "" gives the first toast,
		// "12.345" fails isNumber, and "0" is caught by the third check.
		if(isShowing){
			if(TextUtils.isEmpty(feeAmt)){
				Toast.makeText(getActivity(), "请输入维修费用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(!isNumber(feeAmt)){
				Toast.makeText(getActivity(), "请输入正确的维修费用", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(TextUtils.equals(feeAmt, "0")){
				Toast.makeText(getActivity(),"请输入正确的维修费用", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		message = msg_tv.getText().toString().trim();
		// cb_detail_1 sends payWay "1" and cb_detail_2 sends "0"; with neither checked the
		// previous value stays.
		if(cb_detail_1.isChecked()){
			payWay = "1";
		}else if(cb_detail_2.isChecked()){
			payWay = "0";
		}
		//处理图片
		if(picFile!= null && picFile.size()>0){
			for (int i = 0; i < picFile.size(); i++) {
				picsmallPic(i);
			}
		}else{
			toMyWorkReqNet(handleResult,message,isFee,feeAmt,payWay);
		}
	}

	//非负数，最多两位小数
	public static boolean isNumber(String str){ 
		// The integer part is either 0 or digits without a leading zero, followed by an optional
		// dot and 0 to 2 digits: "10.5" and "3." match, "05", "-1" and "1.234" do not.
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");  // 判断小数点后2位的数字的正则表达式
		Matcher match=pattern.matcher(str); 
		return match.matches();
	}

	/**
	 * 打开照相机
	 */
	private String openCamera(int position){
		// Clears the bitmap field, then names the shot by a yyyyMMddHHmmss timestamp plus four
		// random digits and ".jpg".
		destoryImage();
		String fname = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String strDate = formatter.format(curDate);
		fname = strDate+getRandomNumberString(4)+".jpg";
		
		// file briefly holds the folder so it can be created, then is reassigned to the photo,
		// which onActivityResult later reads.
		file = new File(saveDir);
		if(!file.exists()){
			file.mkdirs();
		}

		if (state.equals(Environment.MEDIA_MOUNTED)){
			file = new File(saveDir, fname);
			// Any same-named file is removed and an empty one created for the camera to write
			// into; if creation fails a toast is shown but the camera still launches.
			file.delete();// 先删除同名文件

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(mContext, getString(R.string.create_pic_failure), Toast.LENGTH_LONG).show();
				}
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// The slot number is the request code, so results 1 to 3 in onActivityResult mean
			// camera shots.
			startActivityForResult(intent, position);

		} else {
			Toast.makeText(mContext, getString(R.string.cache_error), Toast.LENGTH_SHORT).show();
		}
		// The name is returned even when storage is not mounted and no camera was launched, so
		// itemsOnClick records it either way.
		return fname;
	}

	/**
	 * Only drops the field reference; nothing is recycled.
	 */
	private void destoryImage() {
		if(bitmap != null){
			bitmap = null;
		}
	}

	// 产生随机数  
	public static String getRandomNumberString(int n) {
		// Builds n digits, each 0 to 9 from a new Random; n = 4 gives e.g. "0387" with leading
		// zeros kept, and n <= 0 gives "".
		String randomNumberString = "";
		String radStr = "0123456789";
		StringBuffer generateRandStr = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < n; i++) {
			int randNum = rand.nextInt(10);
			generateRandStr.append(radStr.substring(randNum, randNum + 1));
		}
		randomNumberString = generateRandStr + "";
		return randomNumberString;
	}

	/**
	 * Receives one message per finished compression on the thread whose Looper created it. Every
	 * case does the same: only the message that brings pictwoFile's size up to picFile's sends the
	 * report, e.g. with three photos only the third arrival sees 3 == 3; the list is then cleared
	 * for the next submit.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(picFile.size() == pictwoFile.size()){
					toMyWorkReqNet(handleResult,message,isFee,feeAmt,payWay);
					pictwoFile.clear();
				}
				break;
			case 2:
				if(picFile.size() == pictwoFile.size()){
					toMyWorkReqNet(handleResult,message,isFee,feeAmt,payWay);
					pictwoFile.clear();
				}
				break;
			case 3:
				if(picFile.size() == pictwoFile.size()){
					toMyWorkReqNet(handleResult,message,isFee,feeAmt,payWay);
					pictwoFile.clear();
				}
				break;
			default:
				break;
			}
		};
	}
	;

	
	public void picsmallPic(final int index){
		
		// Called once per photo, so the dialog is shown again for each one.
		showLoadingDialog();
		
        new Thread()  
        {  
            @Override  
            public void run() {   
                super.run();        
                Bitmap bitmap = null;
                File file = null;
                try  
                {  
                    // The target size divides the screen by b = width / density using integer
                    // division, e.g. width 1080 and density 480 give b = 2, so the target is 540
                    // by height / 2. If width is below density, b is 0, the division throws, the
                    // outer catch swallows it and no message is sent for that photo.
                    int w = systemResolution.get("width");  
                    int h = systemResolution.get("height");  
                    int dpi = systemResolution.get("density");  
                    int b = w/dpi;  
                    w /= b;  
                    h /= b;  
                    try {  
                        // If scaling fails, bitmap stays null and the write below still runs with
                        // it.
                        bitmap = ImageUtils.getSmallBitmap(picFile.get(index).getPath(), w ,h);  
                    } catch (Exception e)  
                    {  
                        e.printStackTrace();
                    }  
                    try {  
                        // ImageUtils.compressedFile derives the output file under saveDir from the
                        // index and the original file.
                        file = ImageUtils.getFileFromBitmap(bitmap, ImageUtils.compressedFile(saveDir, index, picFile.get(index)));  
                    } catch (IOException e)  
                    {  
                        e.printStackTrace();
                    }  
                    Message  msg = new Message();  
                    // index + 1 is the slot; an index of 3 or more matches no case, so no file is
                    // stored and no message is sent.
                    switch (index+1)  
                    {  
                    case 1:  
                        file1 = file;  
                        // The file is added before the message is sent, so handler's size check
                        // already counts it.
                        pictwoFile.add(file1);
                        msg.what = 1;  
                        msg.obj = bitmap;  
                        handler.sendMessage(msg);  
                        break;  
                    case 2:  
                        file2 = file;  
                        pictwoFile.add(file2);
                        msg.what = 2;  
                        msg.obj = bitmap;  
                        handler.sendMessage(msg);  
                        break;  
                    case 3:  
                        file3 = file;  
                        pictwoFile.add(file3);
                        msg.what = 3;  
                        msg.obj = bitmap;  
                        handler.sendMessage(msg);  
                        break;  
                    }  
                }  
                catch (Exception e)  
                {  
                    e.printStackTrace();
                }  
            }  
        }.start();  
	}
	
	public void setImg(int postio, Bitmap bitmap, File file, String path){
		String url = "file://"+path;
		// Only slots 1 to 3 are accepted; any other value shows nothing and the file is not added
		// to picFile.
		switch (postio) {
		case 1:
				imageLoader.displayImage(url, add_ima_one, avatarOptions);
				add_ima_one.setVisibility(View.VISIBLE);
				picFile.add(file);
			break;
		case 2:
				imageLoader.displayImage(url, add_ima_two, avatarOptions);
				add_ima_two.setVisibility(View.VISIBLE);
				picFile.add(file);
			break;
		case 3:
				// Filling the third slot hides the add button and its hint, which caps the count
				// at three.
				add_ima_bt.setVisibility(View.GONE);
				instruct_tv.setVisibility(View.GONE);
				imageLoader.displayImage(url, add_ima_three, avatarOptions);
				add_ima_three.setVisibility(View.VISIBLE);
				picFile.add(file);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared between the request methods and both handlers; replaced on each request.
	 */
	private EncryptManager encryptManager;
	private String path;
	/**
	 * Filled in initData and read by picsmallPic's worker threads.
	 */
	protected Map<String, Integer> systemResolution = null;
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup closes before either action, so it is gone even when a fast click is
			// ignored.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				//拍照
				if(!ViewUtil.isFastClick()){
					// Uses the slot set by the add button and records the generated file name.
					picNameList.add(openCamera(position));
				}
				break;
			case R.id.btn_pick_photo:
				//去相册
				if(!ViewUtil.isFastClick()){
					sigle();
				}
				break;
			default:
				break;
			}
		}

	};
	
	public void sigle() {
		// Albums load in the background; only the first album's photos are offered, and picking
		// from it allows up to three.
		AlblumAsyncTask asyncTask = new AlblumAsyncTask(getActivity(),new AlblumAsyncTask.LoadAlbumAsyncListener() {
			@Override
			public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
				 Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                 PhotoSerializable photoSerializable = new PhotoSerializable();
                 // An empty album list shows a toast and opens nothing.
                 if(listImageInfo.size() == 0){
                	 Toast.makeText(getActivity(), "您的相册中没有照片，请先拍照", Toast.LENGTH_LONG).show();
                 }else{
                	 photoSerializable.setList(listImageInfo.get(0)
                             .getList());
                	 intent.putExtra("single",false);
                	 intent.putExtra("size",3);
                	 intent.putExtra("list", photoSerializable);
                	 // 13：相册选图
                	 startActivityForResult(intent, 13);
                 }
                 
			}
		});
		asyncTask.execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 to 3 are camera slots and 13 is the album picker.
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1~3 为拍照请求码（图片位置），13 为相册选图
		switch (requestCode) {
		case 1:
			if (resultCode == getActivity().RESULT_OK) {
				// The photo lands in the slot stored in position; file must still point at the
				// shot from openCamera.
				setImg(position,null,file,file.getPath());
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (resultCode == getActivity().RESULT_OK) {
				try {
					setImg(position, null, file,file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
			
		case 3:
			if (resultCode == getActivity().RESULT_OK) {
				setImg(position,null,file,file.getPath());
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		// Each selected photo goes to the next free slot, picFile.size() + 1, which grows as
		// setImg appends; e.g. one camera photo plus two picked gives slots 2 and 3. Photos beyond
		// the third reach setImg with slot 4 or more and are ignored.
		case 13:
			if (resultCode == getActivity().RESULT_OK) {
				if (requestCode == 13) {
	                 PhotoSerializable photo = (PhotoSerializable) data.getSerializableExtra("photolist");
	                 if (null != photo) {
	                	Log.e("tag", "photolist = "+photo.getList().size());
	                	// storeNUm records how many photos came back from the picker.
	                	storeNUm = photo.getList().size(); 
	                	for(int i=0;i<photo.getList().size();i++){
	                		selectPosition = i+1;
	                		 path = photo.getList().get(i).getPath_absolute();
	                		 File filePhoto = new File(path);
	             			if(!filePhoto.exists()){
	             				filePhoto.mkdirs();
	             			}
	             			if(picFile != null && picFile.size()>0){
	             				setImg(picFile.size()+1,null,filePhoto,path);
	             				
	             			}else{
	             				setImg(selectPosition,null,filePhoto,path);
	             				
	             			}
	                	}
	                }
	             }
			}else {
				// Cancelling the picker only shows a toast asking to choose a picture.
				Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	
}
