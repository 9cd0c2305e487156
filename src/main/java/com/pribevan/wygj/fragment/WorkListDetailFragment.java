/*
 * Shows the detail of one work order and, for finished orders, the requester's evaluation of it.
 * refreshData builds a signed request with toReqNet, and myOrderHandler parses and verifies the
 * reply, stores it in the response field, decrypts the amount and hands it to refreshView.
 * refreshView sets captions, visibility and text, loads up to three submitted and three handled
 * pictures, and makes each one open ImagePagerActivity. When state is "3" and eval is "1", it
 * calls toGetMyProblemNet, whose handler fills the score and comment views. refreshView needs the
 * views from initViews and the ImageLoader from initData to exist first.
 */
package com.pribevan.wygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsMyProblem;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.wygj.dao.ResponseParamsMyProblem;
import com.pribevan.wygj.dao.ResponseParamsMyServiceOrComDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.OrderListDetailUtil;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Views are looked up once in initViews and kept in fields so that the network callbacks can
 * update them later.
 */
public class WorkListDetailFragment extends BaseViewPagerFragment{
	
	/**
	 * Used as the log tag when the encryption manager fails to initialise in toReqNet and
	 * toGetMyProblemNet.
	 */
	private String TAG = "WaitOrdersFragment";
	/** 加密管理者 */
	private EncryptManager encryptManager;
	private View view;
	private TextView service_describe_tv;
	private TextView service_house_name;
	private TextView service_house_type;
	private TextView service_house_time;
	private TextView service_house_man;
	private TextView service_money_num;
	private TextView service_money_type;
	private TextView static_6;
	private LinearLayout ll_img_befor;
	private TextView tv_my_score;
	private TextView tv_my_comment;
	private TextView tv_my_commenttime;
	/**
	 * Handled-picture URLs copied from response each time refreshView runs for state "3"; the
	 * click listeners read this list when tapped, not when they are attached.
	 */
	private ArrayList<String> hanUrlList;
	/**
	 * Submitted-picture URLs for the service_iv click listeners; built only when the response has
	 * at least one picture.
	 */
	private ArrayList<String> picUrlList;
	private LinearLayout show_imageviews;
	private ImageView show_img1;
	private ImageView show_img2;
	private ImageView show_img3;
	private LinearLayout show_isfee_money;
	private LinearLayout show_isfee_type;
	private ImageView handle_iv1;
	private ImageView handle_iv2;
	private ImageView handle_iv3;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private LinearLayout show_problem_yes;
	private TextView show_problem_no;
	private TextView show_textview;
	private TextView show_isfee_tv;
	/**
	 * Last parsed detail reply, set in myOrderHandler.onHttpSuccess before refreshView runs;
	 * refreshView reads its picture lists from here as well as from its parameter.
	 */
	private ResponseParamsMyServiceOrComDetail response;
	/**
	 * Decrypted amount, set only when the reply carries one, so a reply without an amount leaves
	 * the previous value in place.
	 */
	private String happenAmt;
	/**
	 * Memory and disk caching plus EXACTLY scaling are shared by every displayImage call in
	 * refreshView, so this must run before the first reply arrives.
	 */
	@Override
	protected void initData() {
		
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

	}
	/**
	 * The "2" is passed through as userType and goes into the signed request fields.
	 */
	@Override
	protected void refreshData() {
		toReqNet(OrderListDetailUtil.getWorkOrderId(),OrderListDetailUtil.getType(),"2");
	}
	/**
	 * Inflates the detail layout, captures the views, and sets the initial fee-row visibility
	 * before any data has loaded.
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_myorder_detai, container, false);
		TextView static_1 = (TextView) view.findViewById(R.id.static_1);
		TextView static_2 = (TextView) view.findViewById(R.id.static_2);
		TextView static_3 = (TextView) view.findViewById(R.id.static_3);
		TextView static_4 = (TextView) view.findViewById(R.id.static_4);
		TextView static_5 = (TextView) view.findViewById(R.id.static_5);
		this.static_6 =  (TextView) view.findViewById(R.id.static_6);
		this.ll_img_befor  = (LinearLayout) view.findViewById(R.id.ll_img_befor);
		// Type "1" relabels the six captions with repair wording and shows the phone row; any
		// other type keeps the captions from the layout.
		if (TextUtils.equals(OrderListDetailUtil.getType(), "1")) {
			static_1.setText("报修小区： ");
			static_2.setText("报修类型： ");
			static_3.setText("报修时间： ");
			static_4.setText("报修人： ");
			static_5.setText("报修描述： ");
			static_6.setText("报修照片： ");
			view.findViewById(R.id.static_phone_ll).setVisibility(View.VISIBLE);
		}
		this.service_describe_tv = (TextView) view.findViewById(R.id.service_describe_tv);
		this.service_house_name = (TextView) view.findViewById(R.id.service_house_name);
		this.service_house_type = (TextView) view.findViewById(R.id.service_house_type);
		this.service_house_time =(TextView) view.findViewById(R.id.service_house_time);
		this.service_house_man =(TextView) view.findViewById(R.id.service_house_man);
		this.service_money_num = (TextView) view.findViewById(R.id.service_money_num);
		this.service_money_type =  (TextView) view.findViewById(R.id.service_money_type);
		this.tv_my_score = (TextView) view.findViewById(R.id.tv_my_score);
		this.tv_my_comment = (TextView) view.findViewById(R.id.tv_my_comment);
		this.tv_my_commenttime = (TextView) view.findViewById(R.id.tv_my_commenttime);
		this.show_isfee_tv = (TextView) view.findViewById(R.id.show_isfee_tv);
		this.show_isfee_money = (LinearLayout) view.findViewById(R.id.show_isfee_money);
		this.show_isfee_type = (LinearLayout) view.findViewById(R.id.show_isfee_type);
		this.show_img1 = (ImageView) view.findViewById(R.id.show_img1);
		this.show_img2 = (ImageView) view.findViewById(R.id.show_img2);
		this.show_img3 = (ImageView) view.findViewById(R.id.show_img3);
		this.show_textview = (TextView) view.findViewById(R.id.show_textview);
		this.show_imageviews = (LinearLayout) view.findViewById(R.id.show_imageviews);
		this.show_problem_yes = (LinearLayout) view.findViewById(R.id.show_problem_yes);
		this.show_problem_no = (TextView) view.findViewById(R.id.show_problem_no);
		refreshIsFee();
		return view;
}
	
	/**
	 * Sets the pre-load state of the fee rows: all five are shown for type "1" and hidden
	 * otherwise. refreshView narrows this down once isFee and state are known.
	 */
	private void refreshIsFee() {
		if (TextUtils.equals(OrderListDetailUtil.getType(), "1")) {
			this.show_isfee_tv.setVisibility(View.VISIBLE);
			this.show_isfee_money.setVisibility(View.VISIBLE);
			this.show_isfee_type.setVisibility(View.VISIBLE);
			this.show_img1.setVisibility(View.VISIBLE);
			this.show_img2.setVisibility(View.VISIBLE);
		}else {
			this.show_isfee_tv.setVisibility(View.GONE);
			this.show_isfee_money.setVisibility(View.GONE);
			this.show_isfee_type.setVisibility(View.GONE);
			this.show_img1.setVisibility(View.GONE);
			this.show_img2.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Applies a detail reply to the screen. Visibility is decided step by step, and a later step
	 * can override an earlier one on the same view. Text fields are then filled, and the submitted
	 * pictures are loaded last so that the early return for an empty list skips only the picture
	 * work.
	 */
	protected void refreshView(final ResponseParamsMyServiceOrComDetail res ){
			   // Only the first URL is checked, and the check is case-sensitive: ["a.jpg","b.gif"]
			   // shows the caption, while ["x.pdf"] or ["A.JPG"] hides it.
			   if (res.getPictureList() == null || res.getPictureList().isEmpty()
					   || (!res.getPictureList().get(0).endsWith(".jpeg") && !res.getPictureList().get(0).endsWith(".jpg") && !res.getPictureList().get(0).endsWith(".png"))) {
				static_6.setVisibility(View.GONE);
				ll_img_befor.setVisibility(View.GONE);
			}else {
				static_6.setVisibility(View.VISIBLE);
				ll_img_befor.setVisibility(View.VISIBLE);
			}
		   // Same first-URL extension test for the handled pictures.
		   if (res.getHandlePicList() == null || res.getHandlePicList().isEmpty()
				   || (!res.getHandlePicList().get(0).endsWith(".jpeg") && !res.getHandlePicList().get(0).endsWith(".jpg") && !res.getHandlePicList().get(0).endsWith(".png"))) {
			   this.show_textview.setVisibility(View.GONE);
			   this.show_imageviews.setVisibility(View.GONE);
			}else {
				this.show_textview.setVisibility(View.VISIBLE);
				this.show_imageviews.setVisibility(View.VISIBLE);
			}
		   // Overrides the previous block: the handled-picture section is finally shown exactly
		   // when state is "3", whatever the picture list holds.
		   if (TextUtils.equals(res.getState(), "3")) {
				this.show_textview.setVisibility(View.VISIBLE);
				this.show_imageviews.setVisibility(View.VISIBLE);
			}else {
				this.show_textview.setVisibility(View.GONE);
				this.show_imageviews.setVisibility(View.GONE);
			}
		   // Fee rows are used only for type "1". For example, isFee "0" shows show_isfee_tv and
		   // show_img1 and hides the money, pay-type and show_img2 rows; any other isFee value
		   // does the reverse.
		   if (TextUtils.equals(OrderListDetailUtil.getType(), "1")) {
			   if (TextUtils.equals(res.getIsFee(), "0")) {
				   this.show_isfee_tv.setVisibility(View.VISIBLE);
				   this.show_isfee_money.setVisibility(View.GONE);
				   this.show_isfee_type.setVisibility(View.GONE);
				   this.show_img1.setVisibility(View.VISIBLE);
				   this.show_img2.setVisibility(View.GONE);
			   }else {
				   this.show_isfee_tv.setVisibility(View.GONE);
				   this.show_isfee_money.setVisibility(View.VISIBLE);
				   this.show_isfee_type.setVisibility(View.VISIBLE);
				   this.show_img1.setVisibility(View.GONE);
				   this.show_img2.setVisibility(View.VISIBLE);
			   }
			   // Whatever isFee chose, all five fee views are hidden unless state is "3".
			   if (!TextUtils.equals(res.getState(), "3")) {
				   this.show_isfee_tv.setVisibility(View.GONE);
				   this.show_isfee_money.setVisibility(View.GONE);
				   this.show_isfee_type.setVisibility(View.GONE);
				   this.show_img1.setVisibility(View.GONE);
				   this.show_img2.setVisibility(View.GONE);
			}
		   }
		   // Eval "0" shows the no-evaluation text and hides show_img2 and show_img3; eval "1"
		   // shows the evaluation block. Any other value leaves both as they were.
		   if (TextUtils.equals(res.getEval(), "0")) {
			   this.show_problem_yes.setVisibility(View.GONE);
			   this.show_problem_no.setVisibility(View.VISIBLE);
			   this.show_img2.setVisibility(View.GONE);
			   this.show_img3.setVisibility(View.GONE);
		   }else if (TextUtils.equals(res.getEval(), "1")) {
			   this.show_problem_yes.setVisibility(View.VISIBLE);
			   this.show_problem_no.setVisibility(View.GONE);
		   }
		   // Only state "3" gets handled pictures, click listeners and the evaluation request; any
		   // other state hides both evaluation views instead.
		   if (TextUtils.equals(res.getState(), "3")) {
			   if (res.getHandlePicList() != null && res.getHandlePicList().size() >0) {
				   // The handled ImageViews are looked up only here, when the reply has handled
				   // pictures.
				   handle_iv1 = (ImageView) view.findViewById(R.id.handle_iv1);
				   handle_iv2 = (ImageView) view.findViewById(R.id.handle_iv2);
				   handle_iv3 = (ImageView) view.findViewById(R.id.handle_iv3);
				   // Up to three pictures are loaded into three fixed slots; a list of 5 loads
				   // indices 0 to 2 and ignores the rest.
				   if (res.getHandlePicList().size() >0) {
					   imageLoader.displayImage(res.getHandlePicList().get(0), handle_iv1 ,avatarOptions);
				   }
				   if (res.getHandlePicList().size() >1) {
					   imageLoader.displayImage(res.getHandlePicList().get(1), handle_iv2 ,avatarOptions);
				   }
				   if (res.getHandlePicList().size() >2) {
					   imageLoader.displayImage(res.getHandlePicList().get(2), handle_iv3 ,avatarOptions);
				   }
			   }
			   // The evaluation is fetched only for an evaluated, finished order, so the score
			   // views are filled by a second request that runs after this reply.
			   if (TextUtils.equals("1",res.getEval())) {
				   String workOrderId = OrderListDetailUtil.getWorkOrderId();
				   String type = OrderListDetailUtil.getType();
				   toGetMyProblemNet(workOrderId,type);
			   }
			   // A new list is built on each call so that listeners from an earlier refresh keep
			   // their own list.
			   hanUrlList  = new  ArrayList<String>();
			   for (int i = 0; response.getHandlePicList() != null && i< response.getHandlePicList().size();i++) {
				   hanUrlList.add(response.getHandlePicList().get(i));
			  }
			   // A slot is clickable only if its URL has an image extension; the pager then opens
			   // on that index within the full handled list.
			   if (hanUrlList.size()>0 && (hanUrlList.get(0).endsWith(".jpeg") || hanUrlList.get(0).endsWith(".jpg") || hanUrlList.get(0).endsWith(".png") )) {
				   handle_iv1.setOnClickListener(new View.OnClickListener() {
					   
					   @Override
					   public void onClick(View arg0) {
						   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
						   intent.putExtra("image_urls", hanUrlList);
						   intent.putExtra("image_index", 0);
						   startActivity(intent);
					   }
				   });
			   }
			   if (hanUrlList.size()>1 && (hanUrlList.get(1).endsWith(".jpeg") || hanUrlList.get(1).endsWith(".jpg")|| hanUrlList.get(1).endsWith(".png"))) {
				   handle_iv2.setOnClickListener(new View.OnClickListener() {
					   
					   @Override
					   public void onClick(View arg0) {
						   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
						   intent.putExtra("image_urls", hanUrlList);
						   intent.putExtra("image_index", 1);
						   startActivity(intent);
					   }
				   });
			   }
			   if (hanUrlList.size()>2&& (hanUrlList.get(2).endsWith(".jpeg") || hanUrlList.get(2).endsWith(".jpg") || hanUrlList.get(2).endsWith(".png")))  {
				   handle_iv3.setOnClickListener(new View.OnClickListener() {
					   
					   @Override
					   public void onClick(View arg0) {
						   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
						   intent.putExtra("image_urls", hanUrlList);
						   intent.putExtra("image_index", 2);
						   startActivity(intent);
					   }
				   });
			   }
		   }else {
			   this.show_problem_no.setVisibility(View.GONE);
			   this.show_problem_yes.setVisibility(View.GONE);
		   }
		   this.service_describe_tv.setText(res.getDescription());
		   this.service_house_name.setText(res.getHrName());
		   this.service_house_type.setText(res.getType());
		   this.service_house_time.setText(res.getTime());
		   this.service_house_man.setText(res.getApplyName());
		   // Shows the value decrypted in onHttpSuccess rather than the encrypted value from res.
		   this.service_money_num.setText(happenAmt);
		   TextView phoneNum = (TextView) view.findViewById(R.id.service_phone);
		   phoneNum.setText(res.getApplyPhone());
		   // PayWay "1" reads as on-site payment, and every other value, including null, reads as
		   // order generation.
		   if (TextUtils.equals("1", res.getPayWay())) {
			   this.service_money_type.setText("现场缴费");
		   }else {
			   this.service_money_type.setText("生成订单");
		   }
		   ImageView service_iv1 = (ImageView) view.findViewById(R.id.service_iv1);
		   ImageView service_iv2 = (ImageView) view.findViewById(R.id.service_iv2);
		   ImageView service_iv3 = (ImageView) view.findViewById(R.id.service_iv3);
		   // With no submitted pictures, the method ends here; the text fields above are already
		   // set, and no images or listeners are added.
		   if (res.getPictureList() == null || res.getPictureList().size()<=0 ) {
			   return;
		   }
		   if (res.getPictureList().size() >0) {
			   imageLoader.displayImage(res.getPictureList().get(0), service_iv1 ,avatarOptions);
		   }
		   if (res.getPictureList().size() >1) {
			   imageLoader.displayImage(res.getPictureList().get(1), service_iv2 ,avatarOptions);
		   }
		   if (res.getPictureList().size() >2) {
			   imageLoader.displayImage(res.getPictureList().get(2), service_iv3 ,avatarOptions);
		   }
		   // Copies the submitted URLs from response so that the three listeners below share one
		   // list and an index into it.
		   this.picUrlList = new  ArrayList<String>();
		   for (int i = 0; i< response.getPictureList().size();i++) {
			   picUrlList.add(response.getPictureList().get(i));
		  }
		   if (picUrlList.size()>0 && (picUrlList.get(0).endsWith(".jpeg") || picUrlList.get(0).endsWith(".jpg") || picUrlList.get(0).endsWith(".png"))) {
			   service_iv1.setOnClickListener(new View.OnClickListener() {
				   
				   @Override
				   public void onClick(View arg0) {
					   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
					   intent.putExtra("image_urls", picUrlList);
					   intent.putExtra("image_index", 0);
					   startActivity(intent);
				   }
			   });
		   }
		   if (picUrlList.size()>1 && (picUrlList.get(1).endsWith(".jpeg") || picUrlList.get(1).endsWith(".jpg")|| picUrlList.get(1).endsWith(".png"))) {
			   service_iv2.setOnClickListener(new View.OnClickListener() {
				   
				   @Override
				   public void onClick(View arg0) {
					   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
					   intent.putExtra("image_urls", picUrlList);
					   intent.putExtra("image_index", 1);
					   startActivity(intent);
				   }
			   });
		   }
		   if (picUrlList.size()>2&& (picUrlList.get(2).endsWith(".jpeg") || picUrlList.get(2).endsWith(".jpg") || picUrlList.get(2).endsWith(".png")) )  {
			   service_iv3.setOnClickListener(new View.OnClickListener() {
				   
				   @Override
				   public void onClick(View arg0) {
					   Intent  intent = new Intent(getActivity(),ImagePagerActivity.class);
					   intent.putExtra("image_urls", picUrlList);
					   intent.putExtra("image_index", 2);
					   startActivity(intent);
				   }
			   });
		   }
		 
	   }
	
	/**
	 * Fills the score, comment and comment-time views from a verified evaluation reply.
	 */
	protected void initProView(ResponseParamsMyProblem resP) {
		this.tv_my_score.setText(resP.getScore());
		this.tv_my_comment.setText(resP.getComment());
		this.tv_my_commenttime.setText(resP.getCommentTime());
	}
	
	@Override
	protected void initWidgetActions() {
	}
	

	/**
	 * Callbacks for the detail request sent by toReqNet. Every outcome hides the loading dialog
	 * shown in onHttpStart; only a verified success updates the screen.
	 */
	private HttpsHandler myOrderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error text carried in msg.obj is shown directly to the user.
			Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams mjb = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			
			// The parsed reply is kept in the field before verification, so it replaces the
			// previous reply even if the signature check then fails.
			response = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyServiceOrComDetail.class);
			
			// The comma-separated field list from SignUtil gives the fields and their order for
			// verification; resmap supplies their values by name.
			String[] resparr = SignUtil.respsign_4006.split(",");
			Map<String, String> resmap = new HashMap<String, String>();
			
			resmap.put("seq", response.getSeq());
			resmap.put("funCode", response.getFunCode());
			resmap.put("retCode", response.getRetCode());
			resmap.put("sign", response.getSign());
			resmap.put("type", response.getType());
			resmap.put("time", response.getTime());
			resmap.put("happenAmt", response.getHappenAmt());
			
			boolean verifyMobRequestSign = false;
			// If verification throws, the callback ends quietly after logging the stack trace; the
			// dialog is already hidden, and the view is not refreshed.
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(resparr, resmap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed signature only shows a toast, so the screen keeps whatever it displayed
			// before.
			if (!verifyMobRequestSign) {
				Toast toast = Toast.makeText(getActivity(), "响应验签失败",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {

				// happenAmt arrives encrypted and is decrypted with the manager that toReqNet
				// initialised; a null amount is left undecrypted.
				if (response.getHappenAmt() != null) {
					happenAmt = encryptManager.getDecryptDES(response.getHappenAmt());
				}
				
				refreshView(response);
			}
		}

	};
	/**
	 * Callbacks for the evaluation request sent by toGetMyProblemNet, mirroring myOrderHandler but
	 * verifying the 3010 response fields.
	 */
	private HttpsHandler myProblemHandle = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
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
			BaseResponseParams mjb = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			
			ResponseParamsMyProblem responsePro = gson.fromJson(msg.obj.toString(),
					ResponseParamsMyProblem.class);
			
			// Signature fields for the evaluation reply: score and commentTime are included in the
			// check, and comment is not.
			String[] resparr = SignUtil.respsign_3010.split(",");
			Map<String, String> resmap = new HashMap<String, String>();
			
			resmap.put("seq", responsePro.getSeq());
			resmap.put("funCode", responsePro.getFunCode());
			resmap.put("retCode", responsePro.getRetCode());
			resmap.put("sign", responsePro.getSign());
			resmap.put("score", responsePro.getScore());
			resmap.put("commentTime", responsePro.getCommentTime());
			
			boolean verifyMobRequestSign = false;
			try {
				verifyMobRequestSign = encryptManager.verifyMobRequestSign(resparr, resmap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verifyMobRequestSign) {
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Evaluation views are filled only after the signature check passes.
			initProView(responsePro);
			encryptManager = null;
		}

	};
	/**
	 * Builds, signs and sends the detail request. A new manager is fetched and initialised on each
	 * call, so a manager left null after an earlier evaluation request is replaced here. If
	 * initialisation or signing fails, the method returns after a toast or log and sends nothing.
	 */
	public void toReqNet(String id,String type,String userType) {
		encryptManager = app.getAdapter(EncryptManager.class);
		
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 生成请求参数
		RequestParamsMyServiceOrComDetail tmp_request = RequestParamesUtil.getMyServiceOrComDetail(app,encryptManager,id,type,userType);
		// The mobile key must be set before the map is built, because mobKey is one of the signed
		// fields.
		tmp_request.setMobKey(encryptManager.getMobKey());
		// The request field list from SignUtil fixes which entries of reqmap are signed and in
		// what order.
		String[] reqarr = SignUtil.resqsign_4006.split(",");
		Map<String, String> reqmap = new HashMap<String, String>();
		
		reqmap.put("seq", tmp_request.getSeq());
		reqmap.put("funCode", tmp_request.getFunCode());
		reqmap.put("IMEI", tmp_request.getIMEI());
		reqmap.put("MAC", tmp_request.getMAC());
		reqmap.put("IP", tmp_request.getIP());
		reqmap.put("mobKey", tmp_request.getMobKey());
		reqmap.put("id", tmp_request.getId());
		reqmap.put("type", tmp_request.getType());
		reqmap.put("userType", tmp_request.getUserType());
		
		try {
			// The signature is computed over the values already in reqmap, so any field changed
			// after this line would be sent unsigned.
			tmp_request.setSign(encryptManager.getMobResSign(reqarr, reqmap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		// The whole request object, signature included, is serialised to JSON and passed to the
		// handler together with the endpoint.
		String request_url = gson.toJson(tmp_request);

		// The last argument is passed as false to the shared handler, whose behaviour for it is
		// defined in HttpsHandler.
		myOrderHandler.getHttpsResponse(
				getActivity(),
				"https://server.example//pptMobileFront/mobFrontBusiness.do?reqJson=" ,
				request_url, false);
		
	}
	/**
	 * Builds, signs and sends the evaluation request for one work order, using the same steps as
	 * toReqNet. It is called from refreshView while myOrderHandler is still handling its reply,
	 * and it replaces the encryptManager field with a freshly initialised one.
	 */
	public void toGetMyProblemNet(String repairId,String serviceType) {
		encryptManager = app.getAdapter(EncryptManager.class);
		
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// 生成请求参数
		RequestParamsMyProblem tmp_request = RequestParamesUtil.getMyProblem(app,encryptManager,repairId,serviceType);
		// mobKey is set first so that it is part of the signed fields below.
		tmp_request.setMobKey(encryptManager.getMobKey());
		// The field list for this request comes from the 3010 entry in SignUtil.
		String[] reqarr = SignUtil.resqsign_3010.split(",");
		Map<String, String> reqmap = new HashMap<String, String>();
		
		reqmap.put("seq", tmp_request.getSeq());
		reqmap.put("funCode", tmp_request.getFunCode());
		reqmap.put("IMEI", tmp_request.getIMEI());
		reqmap.put("MAC", tmp_request.getMAC());
		reqmap.put("IP", tmp_request.getIP());
		reqmap.put("mobKey", tmp_request.getMobKey());
		// The work-order id and type from OrderListDetailUtil are signed under the names repairId
		// and serviceType.
		reqmap.put("repairId", tmp_request.getRepairId());
		reqmap.put("serviceType", tmp_request.getServiceType());
		
		try {
			// If signing fails, nothing is sent and the evaluation views keep their layout
			// defaults.
			tmp_request.setSign(encryptManager.getMobResSign(reqarr, reqmap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(tmp_request);
		
		// Replies are handled by myProblemHandle, so the detail screen itself is not refreshed by
		// this request.
		myProblemHandle.getHttpsResponse(
				getActivity(),
				"https://server.example//pptMobileFront/mobFrontBusiness.do?reqJson=" ,
				request_url, false);
		
	}
}
