/*
 * Shows the details of one pending service or complaint order in a pager page and lets the user
 * assign it to a worker. On view creation and on each refresh, it sends a signed detail request
 * built from the order id and type held in WaitOrderDetailUtil. myOrderHandler checks the response
 * signature and fills the text fields and up to three thumbnails through initMyView. A contact
 * picked in WorkersListActivity comes back through onActivityResult into worker_id, and the submit
 * button uses it to send a signed assignment request. A verified success for that request closes
 * the host activity. Both requests reassign the shared encryptManager field, and the handlers
 * reuse it to check responses.
 */
package com.pribevan.wygj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.activity.WorkersListActivity;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsAcceptOrder;
import com.pribevan.wygj.dao.RequestParamsMyServiceOrComDetail;
import com.pribevan.wygj.dao.ResponseParamsBaseInfo;
import com.pribevan.wygj.dao.ResponseParamsMyServiceOrComDetail;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.WaitOrderDetailUtil;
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
 * Pager page holding the order detail views, the picked worker and the two request handlers.
 */
public class WaitOrdersFragment extends BaseViewPagerFragment {
    
	/**
     * 归类名称
     * */
    private String TAG = "WaitOrdersFragment";
    /**
     * Fetched again and re-initialised at the start of every request; both response handlers
     * verify with whichever instance the latest request left here.
     */
    private EncryptManager encryptManager;
    private RelativeLayout call_phone_number;
    private LinearLayout  ll_select_contact;
    private Button comment_btn;
    private TextView service_static7;
    private ImageView service_iv1,service_iv2,service_iv3 ;
    private LinearLayout ll_img_beror;
	/**
	 * worker_id stays null until a worker is returned from the picker, and the submit button
	 * refuses to send while it is null.
	 */
	private String worker_name;private String worker_id;
	private TextView service_house_type,service_house_time,service_house_name,service_house_man,service_house_message,service_house_phone_w,tv_order_worker;
	private View view;
	/**
	 * request_code tags the worker picker launch so onActivityResult can recognise its reply.
	 */
	final int request_code = 1001;
	final int result_code = 1002;
	private DisplayImageOptions avatarOptions;
	/**
	 * Rebuilt on every detail response; the thumbnail listeners read this field when tapped, so
	 * they always open the latest list.
	 */
	private ArrayList<String> picUrlList;
	private ImageLoader imageLoader;
	private ArrayList<String> hanUrlList;
	
    /**
     * Sets up the shared image loader with memory and disk caching, EXIF-aware orientation and
     * exact scaling to the target view.
     */
    @Override
    protected void initData() {
    	imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)  
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)  
		.build();
    }

    @Override
    protected void refreshData() {
    	 // Reloads the same order as initViews does, with the same fixed third argument "2", so a
    	 // refresh repaints the current fields.
    	 toReqNet(WaitOrderDetailUtil.getWorkOrderId(),WaitOrderDetailUtil.getType(),"2");
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.fragment_wait_olders_detail, container,false);
        
        // The detail request starts before the views below are looked up; its result is applied
        // later through myOrderHandler and initMyView, which use the fields assigned further down.
        toReqNet(WaitOrderDetailUtil.getWorkOrderId(),WaitOrderDetailUtil.getType(),"2");
        TextView service_static1 = (TextView) view.findViewById(R.id.service_static1);
        TextView service_static2 = (TextView) view.findViewById(R.id.service_static2);
        TextView service_static3 = (TextView) view.findViewById(R.id.service_static3);
        TextView service_static4 = (TextView) view.findViewById(R.id.service_static4);
        TextView service_static5 = (TextView) view.findViewById(R.id.service_static5);
        TextView service_static6 = (TextView) view.findViewById(R.id.service_static6);
        service_static7 = (TextView) view.findViewById(R.id.service_static7);
        ll_img_beror  = (LinearLayout) view.findViewById(R.id.ll_img_beror);
        LinearLayout ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        
        service_iv1 = (ImageView) view.findViewById(R.id.service_iv1);
        service_iv2 = (ImageView) view.findViewById(R.id.service_iv2);
        service_iv3 = (ImageView) view.findViewById(R.id.service_iv3);
        
         // Type "2" switches the labels to complaint wording and hides the phone row; any other
         // type keeps the layout's default labels.
         if(TextUtils.equals(WaitOrderDetailUtil.getType(), "2")){
        	 service_static1.setText("投诉类型: ");
        	 service_static2.setText("投诉事件: ");
        	 service_static3.setText("投诉人: ");
        	 service_static5.setText("投诉房屋: ");
        	 service_static6.setText("投诉描述: ");
        	 service_static7.setText("投诉照片: ");
        	 ll_phone.setVisibility(View.GONE);
         }
        tv_order_worker = (TextView) view.findViewById(R.id.tv_order_worker);
        call_phone_number = (RelativeLayout) view.findViewById(R.id.call_phone_number);
        service_house_phone_w = (TextView) view.findViewById(R.id.service_house_phone_w);
        
        ll_select_contact = (LinearLayout) view.findViewById(R.id.ll_select_contact);
        comment_btn = (Button) view.findViewById(R.id.comment_btn);
        service_house_type = (TextView) view.findViewById(R.id.service_house_type);
        service_house_time = (TextView) view.findViewById(R.id.service_house_time);
        service_house_name = (TextView) view.findViewById(R.id.service_house_name);
        service_house_man = (TextView) view.findViewById(R.id.service_house_man);
        service_house_message = (TextView) view.findViewById(R.id.service_house_message);
        setOnclick();
        return view;
    }

    /**
     * Attaches the worker picker, dial and submit listeners; it needs the views found in
     * initViews, so it runs only after them.
     */
    private void setOnclick() {
    	ll_select_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WorkersListActivity.class);
                // The picked worker comes back through onActivityResult, matched by request_code.
                startActivityForResult(intent,request_code);
			}
		});	
    	call_phone_number.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View arg0) {
				// Dials whatever text the phone field shows, which initMyView fills with the
				// applicant phone; before any response arrives it opens the dialer with just
				// "tel:".
				String number = service_house_phone_w.getText().toString();
				Intent intent = new Intent();  
                intent.setAction(Intent.ACTION_DIAL);  
                intent.setData(Uri.parse("tel:" + number));  
                getActivity().startActivity(intent);  
                 
			}
		});	 
    	comment_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Assignment needs a picked worker id; without one, only a prompt is shown and no
				// request is sent.
				if(worker_id!=null){
					toWorkReqNet(WaitOrderDetailUtil.getWorkOrderId(), worker_id, WaitOrderDetailUtil.getType());           
				}else{
					Toast.makeText(getActivity(), "请选择工单联系人", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
    
	@Override
	protected void initWidgetActions() {
    	
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent are checked, so any returned intent with
		// these extras replaces the worker name and id.
		if(requestCode == request_code && data != null){
			worker_name = data.getStringExtra("worker_name");
			worker_id = data.getStringExtra("worker_id"); 
			tv_order_worker.setText(worker_name);
		}
	}
    
    /**
     * Sends the assignment request. The sequence is: initialise encryption, build the parameters,
     * sign the chosen fields, serialise to JSON and hand the JSON to myWorkHandler.
     */
    public void toWorkReqNet(String workOrderId,String workUserId,String type) {
    	
    	   //1、获取加密管理者
        encryptManager  = app.getAdapter(EncryptManager.class);
		try {
			// If the encryption setup fails, a toast is shown and nothing is sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

        // The utility fills the common fields; the key is then overwritten with the one
        // encryptManager is currently using, so the signature and the server agree on it.
        RequestParamsAcceptOrder  requestParams = RequestParamesUtil.getAcceptWorker(
        		app,encryptManager,workOrderId,workUserId,type);
        requestParams.setMobKey(encryptManager.getMobKey());//用正在使用的密钥
       
        // The constant is a comma-separated list of field names; after splitting, for example
        // "a,b" becomes ["a","b"], getMobResSign signs the values it finds under those names in
        // the map.
        String  signkey = SignUtil.resqsign_7004;
        String[]  array = signkey.split(",");
        // The map mirrors the request bean by field name so the signer can look up each listed
        // name.
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq",requestParams.getSeq());
        map.put("funCode",requestParams.getFunCode());
        map.put("IMEI",requestParams.getIMEI());
        map.put("MAC",requestParams.getMAC());
        map.put("IP",requestParams.getIP());
        map.put("mobKey", requestParams.getMobKey());
        map.put("workOrderId",requestParams.getWorkOrderId());
        map.put("workUserId",requestParams.getWorkUserId());
        map.put("type ",requestParams.getType());
        map.put("userId", requestParams.getUserId());
        try {
	        // A signing failure is only logged, and the request is abandoned without telling the
	        // user.
	        String sign = encryptManager.getMobResSign(array, map);
	        requestParams.setSign(sign);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d("incisiblePayexception","" + e1.getMessage());
			return;
		}                  
		//3、转换成json的bean字符串 同时set 签名
		Gson gson = new Gson();
		// The whole bean, signature included, is serialised by Gson and passed as the request
		// payload; myWorkHandler receives every outcome.
		String request_url = gson.toJson(requestParams);
		myWorkHandler.getHttpsResponse(getActivity(), 
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
    }
    
    /**
     * Copies the verified detail response into the text views, then shows and wires up to three
     * pictures.
     */
    protected void initMyView(ResponseParamsMyServiceOrComDetail res) {
    	service_house_type.setText(res.getType());
    	service_house_time.setText(res.getTime());
    	service_house_name.setText(res.getHrName());
    	service_house_man.setText(res.getApplyName());
    	service_house_message.setText(res.getDescription());
    	service_house_phone_w.setText(res.getApplyPhone());
    	// The picture area is shown only when the first URL ends in .jpeg, .jpg or .png; for
    	// example, ["a.pdf","b.jpg"] hides the whole area, even though the second entry is an
    	// image.
    	if(res.getPictureList()!=null&&res.getPictureList().size()>0&&(res.getPictureList().get(0).endsWith(".jpeg")||res.getPictureList().get(0).endsWith(".jpg")||res.getPictureList().get(0).endsWith(".png"))){
   		 service_static7.setVisibility(View.VISIBLE);
   		 ll_img_beror.setVisibility(View.VISIBLE);
        }else{
       	 service_static7.setVisibility(View.GONE);
       	ll_img_beror.setVisibility(View.GONE);  
        }
    	// Each of the first three URLs is loaded into its slot regardless of extension; a list of
    	// two fills service_iv1 and service_iv2 and leaves service_iv3 unchanged.
    	if(res.getPictureList()!=null&&res.getPictureList().size()>0){
    		imageLoader.displayImage(res.getPictureList().get(0),service_iv1 , avatarOptions);
    	}
    	if(res.getPictureList()!=null&&res.getPictureList().size()>1){
    		imageLoader.displayImage(res.getPictureList().get(1),service_iv2, avatarOptions);
    	}
    	if(res.getPictureList()!=null&&res.getPictureList().size()>2){
    		imageLoader.displayImage(res.getPictureList().get(2), service_iv3, avatarOptions);
    	} 
    	 // A fresh copy on each response; a null picture list gives an empty list, and then no
    	 // listener is attached.
    	 picUrlList = new ArrayList<String>();
		 for(int i=0;res.getPictureList()!=null&&i<res.getPictureList().size();i++){
			 picUrlList.add(res.getPictureList().get(i));
		 }
		 // A tap listener is attached only to slots whose URL has an image extension. Listeners
		 // from an earlier response are never removed, so they stay active even if the new URL
		 // fails the check.
		 if(picUrlList.size()>0&&(picUrlList.get(0).endsWith(".jpeg")||picUrlList.get(0).endsWith(".jpg")||picUrlList.get(0).endsWith(".png"))){
			 service_iv1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent( getActivity(),ImagePagerActivity.class);
						// Passes the full list with the tapped position, 0 here, so the pager can
						// show the same set from that picture.
						intent.putExtra("image_urls", picUrlList);
						intent.putExtra("image_index", 0);
						startActivity(intent); 
					}
				});	
		 }
		 if(picUrlList.size()>1&&(picUrlList.get(1).endsWith(".jpeg")||picUrlList.get(1).endsWith(".jpg")||picUrlList.get(1).endsWith(".png"))){
			 service_iv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent( getActivity(),ImagePagerActivity.class);
						intent.putExtra("image_urls", picUrlList);
						// Same as the first slot, but with position 1.
						intent.putExtra("image_index", 1);
						startActivity(intent); 
					}
				});	
		 }
		 if(picUrlList.size()>2&&(picUrlList.get(2).endsWith(".jpeg")||picUrlList.get(2).endsWith(".jpg")||picUrlList.get(2).endsWith(".png"))){
			 service_iv3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent( getActivity(),ImagePagerActivity.class);
						intent.putExtra("image_urls", picUrlList);
						// Same as the first slot, but with position 2.
						intent.putExtra("image_index", 2);
						startActivity(intent); 
					}
				});	
		 }
    }
    
    /**
     * 我的服务或投诉详情请求、响应-4006
     * */
    
    public void toReqNet(String id,String type,String userType) {
    	
    	   //1、获取加密管理者
        encryptManager  = app.getAdapter(EncryptManager.class);
		// Same encryption setup as in toWorkReqNet; a failure shows a toast and sends nothing.
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

        //2、请求业务参数
        RequestParamsMyServiceOrComDetail  requestParams = RequestParamesUtil.getMyServiceOrComDetail(
        		app,encryptManager,id,type,userType);
        requestParams.setMobKey(encryptManager.getMobKey());//用正在使用的密钥
        
      
        // The field-name list for this request differs from the assignment one, so the map below
        // must hold every name it lists.
        String  signkey = SignUtil.resqsign_4006;
        String[]  array = signkey.split(",");
        Map<String, String> map = new HashMap<String, String>();
        map.put("seq",requestParams.getSeq());
        map.put("funCode",requestParams.getFunCode());
        map.put("IMEI",requestParams.getIMEI());
        map.put("MAC",requestParams.getMAC());
        map.put("IP",requestParams.getIP());
        map.put("mobKey", requestParams.getMobKey());
        // The order-specific values are read back from the bean rather than from the arguments, so
        // the signature covers exactly what is sent.
        map.put("id",requestParams.getId());
        map.put("type",requestParams.getType());
        map.put("userType", requestParams.getUserType());
        try {
	        // If signing fails, the stack trace is printed and the detail request is dropped
	        // without any message.
	        String sign = encryptManager.getMobResSign(array, map);
	        requestParams.setSign(sign);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d("incisiblePayexception","" + e1.getMessage());
			return;
		}                  
		//3、转换成json的bean字符串 同时set 签名
		Gson gson = new Gson();
		// The serialised bean goes out through myOrderHandler, whose callbacks manage the loading
		// dialog and the view update.
		String request_url = gson.toJson(requestParams);
		myOrderHandler.getHttpsResponse(getActivity(), 
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
    }

    /**
     * 4006 handler
     */
    private HttpsHandler myOrderHandler = new HttpsHandler() {
    	// The loading dialog opened here is closed by every terminal callback below: error,
    	// failure, session timeout and success.
    	@Override
    	public void  onHttpStart(Message msg) {
    		super.onHttpStart(msg);
       	 	showLoadingDialog();
    	}
    	@Override
    	public void  onHttpError(Message msg) {
    		super.onHttpError(msg);
    		hideLoadingDialog();
    		// A network error shows the handler's message text as a toast.
    		Toast.makeText(getActivity(),msg.obj.toString(), Toast.LENGTH_SHORT).show();
    	}
    	@Override
    	public void  onHttpFailure(Message msg) {
    		super.onHttpFailure(msg);
    		hideLoadingDialog();
    		// On failure, the body, if any, is parsed, but the only visible effect is closing the
    		// dialog; the same holds for a session timeout.
    		String result = msg.obj!=null?msg.obj.toString():null;
    		BaseResponseParams baseResponseParams = new Gson().fromJson(result, BaseResponseParams.class);
    		
    	}
    	@Override
    	public void onHttpSessionTimeOut(Message msg){
    		super.onHttpSessionTimeOut(msg);
    		hideLoadingDialog();
    	}

    	@Override
    	public void  onHttpSuccess(Message msg) {
    		super.onHttpSuccess(msg);
    		hideLoadingDialog();
    		// Parses the body into the detail response before the signature check, since the check
    		// needs its fields.
    		ResponseParamsMyServiceOrComDetail res = new Gson()
							.fromJson(msg.obj.toString(), ResponseParamsMyServiceOrComDetail.class);

    		/*  4006  签名数据  */
    		String signkey = SignUtil.respsign_4006;
    		// Splits the response field-name list that verifyMobRequestSign uses to choose which
    		// map entries to check.
    		String[] array = signkey.split(",");

    		// The map carries the returned sign together with the signed fields, so
    		// verifyMobRequestSign can recompute the signature and compare it.
    		Map<String, String> map = new HashMap<String, String>();
    		map.put("seq", res.getSeq());
    		map.put("funCode", res.getFunCode());
    		map.put("retCode", res.getRetCode());
    		map.put("sign", res.getSign());
            map.put("type", res.getType());
            map.put("time", res.getTime());
            map.put("happenAmt", res.getHappenAmt());
    		boolean verifyRes = false;
    		
    		try {
    			// Verifies with the manager from the latest request; if verification throws, the
    			// response is dropped with no toast.
    			verifyRes = encryptManager.verifyMobRequestSign(array, map);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return;
    		}

    		/*  4006 结束*/

    		if (!verifyRes) {

    			// A failed check shows a toast and leaves the views as they were.
    			Toast.makeText(getActivity(), "响应验签失败",
    					Toast.LENGTH_SHORT).show();
    			return;
    		}


    		if (res != null) {
    			// Only a verified response reaches the views.
    			initMyView(res);
    		}
    	}
    };
    
    /**
     * 7006 handler
     */
    private HttpsHandler myWorkHandler = new HttpsHandler() {
    	// Same dialog handling as myOrderHandler, but for the assignment request.
    	@Override
    	public void  onHttpStart(Message msg) {
    		super.onHttpStart(msg);
       	 	showLoadingDialog();
    	}
    	@Override
    	public void  onHttpError(Message msg) {
    		super.onHttpError(msg);
    		hideLoadingDialog();
    		// Shows the error text carried by the message.
    		Toast.makeText(getActivity(),msg.obj.toString(), Toast.LENGTH_SHORT).show();
    	}
    	@Override
    	public void  onHttpFailure(Message msg) {
    		super.onHttpFailure(msg);
    		hideLoadingDialog();
    		// Failure and timeout only close the dialog and give no feedback for the assignment.
    		String result = msg.obj!=null?msg.obj.toString():null;
    		BaseResponseParams baseResponseParams = new Gson().fromJson(result, BaseResponseParams.class);
    		
    	}
    	@Override
    	public void onHttpSessionTimeOut(Message msg){
    		super.onHttpSessionTimeOut(msg);
    		hideLoadingDialog();
    	}

    	@Override
    	public void  onHttpSuccess(Message msg) {
    		super.onHttpSuccess(msg);
    		hideLoadingDialog();
    		// The assignment reply carries only the base fields, so only seq, funCode, retCode and
    		// sign take part in the check.
    		ResponseParamsBaseInfo res = new Gson().fromJson(msg.obj.toString(), ResponseParamsBaseInfo.class);

    		/*  7006  签名数据  */
    		String signkey = SignUtil.respsign_7006;
    		String[] array = signkey.split(",");

    		Map<String, String> map = new HashMap<String, String>();
    		map.put("seq", res.getSeq());
    		map.put("funCode", res.getFunCode());
    		map.put("retCode", res.getRetCode());
    		map.put("sign", res.getSign());
    		boolean verifyRes = false;
    		
    		try {
    			// An exception while verifying aborts silently, and the activity stays open.
    			verifyRes = encryptManager.verifyMobRequestSign(array, map);
    		} catch (Exception e) {
    			e.printStackTrace();
    			return;
    		}

    		/*  7006 结束*/

    		if (!verifyRes) {

    			// An unverified reply keeps the page open so the user can try again.
    			Toast.makeText(getActivity(), "响应验签失败",Toast.LENGTH_SHORT).show();
    			return;
    		}else{
    			// A verified reply ends the host activity and then shows the success toast using
    			// that activity as its context.
    			getActivity().finish();
    			Toast.makeText(getActivity(), "分派成功",Toast.LENGTH_SHORT).show();
    		}
    	}
    };

}
