/*
 * Lets a resident file a complaint against the property management: they pick a complaint type in
 * a child activity, type a description and attach up to three photos from the camera or the photo
 * album. Chosen photos fill numbered slots 1 to 3, shown in three image views, with the original
 * files kept in picFile in slot order. On submit, each photo is downscaled on its own thread. The
 * handler gathers the results in pictwoFile and calls uploadPic once the counts match. uploadPic
 * signs the request through EncryptManager and sends it, and uploadHandler checks the response
 * signature before opening MyComplaintActivity.
 */
package com.pribevan.wygj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.DevicesUtils;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsUplodPiccomplaintPPt;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.photo.model.PhotoAlblumUtil;
import com.pribevan.wygj.photo.model.PhotoInfoModel;
import com.pribevan.wygj.photo.model.PhotoSerializable;
import com.pribevan.wygj.popwindow.SelectPicPopupWindow;
import com.pribevan.wygj.util.ImageUtils;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.pribevan.wygj.util.ViewUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 投诉物业Activity
 * 
 */
public class ComplaPropertyActivity extends BaseFragmentActivity implements OnClickListener {
    private TextView action_bar_title;//标题
    private LinearLayout action_bar_left;//返回
    private RelativeLayout complaints_type_rela;//选择投诉类型
    private Button commit_complaint_Bt;//提交投诉
    private EditText complaint_descri_et;//说话文本框
    private TextView estate_name_tv;//当前小区
    private TextView type_tv;//显示当前投诉类型
    private ImageView add_ima_bt;//添加照片
    private TextView instruct_tv;
    private PopupWindow popupWindow;
    private String state;//文件状态
    private String path;//获取照片路径
    /**
     * Request values: checkParams fills districtId and description, onActivityResult fills
     * complaintType, and uploadPic fills hasPicture and userId.
     */
    private String districtId,complaintType,userId,hasPicture,description;//请求参数
    private SelectPicPopupWindow menuWindow;
    /**
     * The slot, from 1 to 3, that the next camera photo fills. It is also the camera request code,
     * so the result comes back as case 1, 2 or 3 in onActivityResult.
     */
    private int position = 0;
    /**
     * file is the latest camera output or compression target. file1 to file3 hold the compressed
     * file for each slot, and uploadPic reads a null slot as no picture.
     */
    private File file = null, //选择不同的图片
    				file1 = null,
    				file2=null,
    				file3=null;
    private Bitmap bitmap = null;
    /**
     * Folder under external storage where camera shots are created and compressed copies are
     * written.
     */
    private String saveDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "ownerppt" + File.separator +"temp_image/";
    /**
     * Screen metrics map read with the keys "width", "height" and "density" when sizing the
     * compressed images.
     */
    protected Map<String, Integer> systemResolution = null;
    private ArrayList<String> picNameList;
	private ImageView add_ima_one;//第一张需要拍照的
	private ImageView add_ima_two;//拍照第二张
	private ImageView add_ima_three;//拍照第三张
	
	private int storeNUm = 0;//获取相册图片的个数
	private int nowNUm = 0;
	private Thread T;
	/**
	 * picFile holds the chosen original files in slot order. Its size is the number of photos
	 * already shown and fixes the next slot.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<File> picFile = new ArrayList<File>();
	/**
	 * Fills with compressed files as the worker threads finish, in completion order. Once its size
	 * equals picFile's, upload starts.
	 */
	private ArrayList<File> pictwoFile = new ArrayList<File>();//二次压缩的
	private ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();//已选图片的bitmap
	private int selectPosition = 0;//相册选择的位置
	private EncryptManager encryptManager;
    @Override
    protected void initData() {
    	picNameList = new ArrayList<String>();
    	// The storage state is read once here, and openCamera later compares it to "mounted" (the
    	// value of Environment.MEDIA_MOUNTED).
    	state = Environment.getExternalStorageState();
    	// 获取手机屏幕width height
    	systemResolution = DevicesUtils.getSystemResolution(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_compla_property);
    }

    @Override
    protected void initWidgetAciotns() {
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        action_bar_title.setText("投诉物业");
        action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
        complaints_type_rela = (RelativeLayout) findViewById(R.id.complaints_type_rela);
        instruct_tv = (TextView) findViewById(R.id.instruct_tv);
        commit_complaint_Bt = (Button) findViewById(R.id.commit_complaint_Bt);
        estate_name_tv = (TextView) findViewById(R.id.estate_name_tv);
        complaints_type_rela = (RelativeLayout) findViewById(R.id.complaints_type_rela);
        complaint_descri_et = (EditText) findViewById(R.id.complaint_descri_et);
        add_ima_bt=(ImageView)findViewById(R.id.add_ima_bt);
        add_ima_one=(ImageView)findViewById(R.id.add_ima_one);
        add_ima_two=(ImageView)findViewById(R.id.add_ima_two);
        add_ima_three=(ImageView)findViewById(R.id.add_ima_three);
        // Shows the current district name from the app's base bean.
        estate_name_tv.setText(app.getBaseBean().getXqName());
        type_tv = (TextView) findViewById(R.id.type_tv);
        setListener();
    }

    private void setListener() {
        action_bar_left.setOnClickListener(this);
        complaints_type_rela.setOnClickListener(this);
        add_ima_bt.setOnClickListener(this);
        commit_complaint_Bt.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
    	Intent inte = new Intent();
        switch (view.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.complaints_type_rela:
            	if(!ViewUtil.isFastClick()){//防止连续点击
            		inte.setClass(this, SelectComplaintTypeActivity.class);
            		// Request code 14 returns the chosen type to case 14 of onActivityResult.
            		startActivityForResult(inte,14);
            	}
                break;
            case R.id.add_ima_bt:
            	if(!ViewUtil.isFastClick()){//防止连续点击
					if(picFile!=null){
						// The next slot is one past the photos already chosen. For example, with
						// two photos picFile.size() is 2, so position becomes 3 and the camera
						// result fills the third view.
						position = picFile.size();
					}
					position+=1;
					menuWindow = new SelectPicPopupWindow(ComplaPropertyActivity.this,itemsOnClick);
					//显示窗口
					menuWindow.showAtLocation((View) ComplaPropertyActivity.this.findViewById(R.id.main), 
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
            	}
            	break;
            case R.id.commit_complaint_Bt:
            	if(!ViewUtil.isFastClick()){//防止连续点击
            		checkParams();
            	}
            	
            	break;
        }
    }
    
    
    private OnClickListener itemsOnClick = new OnClickListener(){
		
		public void onClick(View v) {
			// The popup is dismissed before acting, so any button closes it.
			menuWindow.dismiss();
			switch(v.getId()){
				case R.id.btn_take_photo:
					if(!ViewUtil.isFastClick()){//防止连续点击，flag
						// openCamera returns the generated file name even when storage is
						// unavailable and no camera is launched.
						picNameList.add(openCamera(position));
					}
					break;
				case R.id.btn_pick_photo:
					if(!ViewUtil.isFastClick()){
						// The album result arrives in onActivityResult under
						// PhotoAlblumUtil.REQUEST_PHOTO, not under a slot number.
						PhotoAlblumUtil.startPhoto(ComplaPropertyActivity.this, 3);
					}
					break;
				default:
					break;
			}
			
		}
		
	};
	
	  /**
	    * 打开摄像头
	    */
	   @SuppressLint("SimpleDateFormat")
	   private String openCamera(int position){
			destoryImage();
			// 以当前时间来命名照片保存的名字
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String strDate = formatter.format(curDate);
			// The name is a 14-digit timestamp plus four random digits, so two shots within the
			// same second still get different names in most cases.
			String fname =  strDate + getRandomNumberString(4) +".jpeg";
			file = new File(saveDir);// 创建文件夹
			if (!file.exists()){
				file.mkdirs();
			}
			if(state.equals("mounted")){//判断手机内存
				file = new File(saveDir,fname);// 创建照片文件，,fname是照片的名字，自己可以改
				// Any file already at that name is removed and an empty one created, and the
				// camera then writes the full-size image into it through EXTRA_OUTPUT.
				file.delete();
				if (!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						Toast.makeText(this, getString(R.string.create_pic_failure), Toast.LENGTH_LONG).show();
					}
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 照相
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));// 将拍摄获得的图片放入
				// 的文件上
				// 第一个参数是打开相机的请求码，可以自己指定，图片获取后也是这个请求码
			    startActivityForResult(intent, position);// 打开相机
			}else{
				Toast.makeText(this, getString(R.string.cache_error), Toast.LENGTH_SHORT).show();
			}
			return fname;
		}
		/** 
		* 把生成的图片删除 
		*/  
		private void destoryImage(){  
			// Only drops the reference; the bitmap is not recycled here.
			if(bitmap != null){  
				bitmap = null;  
			}  
		} 
	   
	public static String getRandomNumberString(int len) {
		
		String radStr = "0123456789";
		StringBuffer generateRandStr = new StringBuffer();
		Random rand = new Random();
		int x = 0;
		for (x = 0; x < len; x++) {
			// Each character is one digit from nextInt(10), so len 4 yields something like "0371",
			// and len 0 yields an empty string.
			int randNum = rand.nextInt(10);
			
			generateRandStr.append(radStr.substring(randNum, randNum + 1));
		}
		return "" + generateRandStr;
	}
   
	   /**
		 * 压缩图片 -- 用于超出手机内存
		 */
		public void smallPic(int position){
			System.out.println("wei");
			try {
				int width = systemResolution.get("width");
				int height = systemResolution.get("height");
				int dpi = systemResolution.get("density");
				// Integer division sets the target size. For example, width 1080 and density 480
				// give rate 2, so the target becomes 540 by half the screen height.
				int rate = width / dpi;
				
				width = width / rate;
				height = height / rate;
				
				try {
					bitmap = ImageUtils.getSmallBitmap(file.getPath(),width,height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					file = ImageUtils.getFileFromBitmap(bitmap, file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				switch(position){
				case 1:
					file1=file;
					break;
				case 2:
					file2=file;
					break;
				case 3:
					file3=file;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * position here is the 0-based index into picFile, and the slot number is position + 1.
		 * Each call starts its own thread and shows the loading dialog, which the uploadHandler
		 * callbacks hide.
		 */
		public void picsmallPic(final int position){
			showLoadingDialog();
			new Thread(){
				public void run() {
					super.run();
					// These locals shadow the activity's bitmap and file fields, so parallel
					// threads do not overwrite each other's work.
					Bitmap bitmap = null;
					File file = picFile.get(position);
					try {
						int width = systemResolution.get("width");
						int height = systemResolution.get("height");
						int dpi = systemResolution.get("density");
						int rate = width / dpi;
						
						width = width / rate;
						height = height / rate;
						
						try {
							bitmap = ImageUtils.getSmallBitmap(picFile.get(position).getPath(),width,height);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							// The scaled bitmap is written into the file that
							// ImageUtils.compressedFile derives from saveDir, the index and the
							// original file, and that file becomes the slot's upload file.
							file = ImageUtils.getFileFromBitmap(bitmap, ImageUtils.compressedFile(saveDir, position, picFile.get(position)));
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						Message msg = new Message();
						// The slot field is written on this worker thread before the message is
						// sent, so the handler on the main thread reads the finished value.
						switch(position+1){
						case 1:
							file1 = file;
							msg.what = 1;
							msg.obj = bitmap;
							handler.sendMessage(msg);
							break;
						case 2:
							file2 = file;
							msg.what = 2;
							msg.obj = bitmap;
							handler.sendMessage(msg);
							break;
						case 3:
							file3 = file;
							msg.what = 3;
							msg.obj = bitmap;
							handler.sendMessage(msg);
							break;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		
		/**
		 * Runs on the main thread. For each finished slot it appends that slot's file to
		 * pictwoFile. When every photo in picFile has reported, it calls uploadPic, which reads
		 * file1 to file3 rather than pictwoFile.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 1:
					pictwoFile.add(file1);
					if(picFile.size()==pictwoFile.size()){
						uploadPic();
					}
					break;
				case 2:
					pictwoFile.add(file2);
					if(picFile.size()==pictwoFile.size()){
						uploadPic();
					}
					break;
				case 3:
					pictwoFile.add(file3);
					if(picFile.size()==pictwoFile.size()){
						uploadPic();
					}
					break;
				}
			};
		};
   
	
	/**
	 * 验证数据
	 * 
	 */
	public void checkParams(){
		// Validates in order: a complaint type must be chosen, then the trimmed description must
		// be non-empty. Only then does it compress the photos or upload directly.
		districtId = app.getBaseBean().getXqId();//小区Id
		
		if(StringUtil.isEmpty(complaintType)){
			Toast.makeText(ComplaPropertyActivity.this, "请选择投诉类型", Toast.LENGTH_SHORT).show();
			return;
		}else{
			description = complaint_descri_et.getText().toString().trim();//投诉描述
			if(StringUtil.isEmpty(description)){
				Toast.makeText(ComplaPropertyActivity.this, "说两句吧", Toast.LENGTH_SHORT).show();
				return;
			}else{
				if(picFile!=null&&picFile.size()>0){
					//压缩图片
					pictwoFile.clear();
					for(int i = 0;i<picFile.size();i++){
						picsmallPic(i);
					}
				}else{
					uploadPic();
				}
				
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 1://拍相片
			if(resultCode==RESULT_OK){
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());//把图片显示到界面
				setImg(position,bitmap,file);
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2://拍相片
			if(resultCode==RESULT_OK){
				try {

					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					setImg(position,bitmap,file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 3://拍相片
			if(resultCode==RESULT_OK){
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					setImg(position,bitmap,file);
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case PhotoAlblumUtil.REQUEST_PHOTO:
			if(resultCode==RESULT_OK){
				if(requestCode == PhotoAlblumUtil.REQUEST_PHOTO){
					PhotoSerializable photo = (PhotoSerializable) data.getSerializableExtra("photolist");
					if(photo!=null){
						Log.e("tag", "photolist = " + photo.getList().size());
						storeNUm = photo.getList().size();
						// Each selected album image becomes its own slot. selectPosition counts
						// from 1 through the selection.
						for(int i=0;i<photo.getList().size();i++){
							selectPosition = i+1;
							path = ((PhotoInfoModel) photo.getList().get(i)).getPath_absolute();
							File file = new File(path);
							if(!file.exists()){
								file.mkdirs();
							}
							Bitmap b = BitmapFactory.decodeFile(path);
							
							// setImg appends to picFile, so picFile.size()+1 moves forward for
							// each image. For example, with one photo already chosen, picking two
							// fills slots 2 and 3. Slot numbers above 3 match no case in setImg
							// and are dropped.
							if(picFile!=null&&picFile.size()>0){
								setImg(picFile.size()+1,b,file);
							}else{
								setImg(selectPosition,b,file);
							}
						}
					}
					
				}
			}else{
				Toast.makeText(ComplaPropertyActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case 14://获取投诉类型
			if(resultCode==RESULT_OK){
				// The type code is kept for the request, and the readable name is shown in
				// type_tv.
				complaintType = data.getStringExtra("complaintType");
				type_tv.setText(data.getStringExtra("typeName"));
			}else{
				Toast.makeText(ComplaPropertyActivity.this, "投诉类型未选取", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	/**
	 *   上传图片
	 */
	private void uploadPic(){
		// hasPicture is "1" if any slot has a compressed file, otherwise "0".
		if(file1==null&&file2==null&&file3==null){
			hasPicture = "0";
		}else{
			hasPicture = "1";
		}
		userId = app.getBaseBean().getUserId();//获取业主id
		try {
			encryptManager =  app.getAdapter(EncryptManager.class);
			// If encryption setup fails, the upload stops here without sending anything.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		RequestParamsUplodPiccomplaintPPt request = RequestParamesUtil.uploadPicture(app,encryptManager,
				districtId,complaintType,description,hasPicture,userId);
		
		String mobKey = encryptManager.getMobKey();
		request.setMobKey(mobKey);;
		
		// The field names to sign come from SignUtil.resqsign_1006, split on commas, and map
		// supplies each field's value by name. A signing failure stops the upload.
		String[] params = SignUtil.resqsign_1006.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("districtId", request.getDistrictId());
		map.put("complaintType", request.getComplaintType());
		try {
			String sign = encryptManager.getMobResSign(params, map);
			request.setSign(sign);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		// The signed request object is serialized to JSON as the request body.
		String request_url = gson.toJson(request);

		// Without photos, the JSON is appended to the business endpoint's reqJson query. With
		// photos, it goes to the upload endpoint together with the three slot files.
		if(file1==null&&file2==null&&file3==null){
			uploadHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url.toString(),false);
		}else{
			uploadHandler.postHttp(this, "https://api.example//pptMobileFront/uploadFile.do", request_url, file1,file2,file3);
		}
	}
	
	 /**
	  * Receives the outcome of uploadPic. Every callback except onHttpStart hides the loading
	  * dialog that picsmallPic showed.
	  */
	 private HttpsHandler uploadHandler=new HttpsHandler(){
	        @Override
	        public void onHttpStart(Message message) {
	            super.onHttpStart(message);
	        }

	        @Override
	        public void onHttpError(final Message message) {
	            super.onHttpError(message);
	            		hideLoadingDialog();
	            		// The error object's text is shown to the user as given.
	            		Toast.makeText(ComplaPropertyActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onHttpFailure(Message message) {
	            super.onHttpFailure(message);
	            	hideLoadingDialog();
            		Gson gson = new Gson();
	            	String res = null;
            		if(message.obj!=null){
            			res = message.obj.toString();
            		}
            		// The failure body is parsed as BaseResponseParams, and its retMsg is shown.
            		BaseResponseParams baseRes = gson.fromJson(res, BaseResponseParams.class);
            		Toast.makeText(ComplaPropertyActivity.this, baseRes.getRetMsg(), Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onHttpSuccess(Message message) {
	            super.onHttpSuccess(message);
	            hideLoadingDialog();
	            Gson gson = new Gson();
            	String res = null;
            	if(message.obj!=null){
            		res = message.obj.toString();
            	}
            	BaseResponseParams baseRes = gson.fromJson(res, BaseResponseParams.class);
            	/********************************
	             * 加签认证
	             * ******************************/
            	String[] param = SignUtil.respsign_0001.split(",");
            	Map<String,String> map = new HashMap<String,String>();
            	map.put("seq", baseRes.getSeq());
            	map.put("funCode", baseRes.getFunCode());
            	map.put("retCode", baseRes.getRetCode());
            	map.put("sign", baseRes.getSign());
            	
	             try {
					boolean flag = encryptManager.verifyMobRequestSign(param, map);
					if(!flag){
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
            	// Only a verified response leads to the complaint list, and finish() keeps the
            	// submitted form off the back stack.
            	Intent toIn = new Intent(ComplaPropertyActivity.this,MyComplaintActivity.class);
    			startActivity(toIn);
    			finish();
            	
	        }

	        @Override
	        public void onHttpSessionTimeOut(Message message) {// session失效
	            super.onHttpSessionTimeOut(message);
            	hideLoadingDialog();
	        }
	 };
	 
	 /**
	  * Shows bit in the view for slot postio and appends the bitmap and file, so picFile order
	  * follows the order slots are filled. Slot 3 also hides the add button and the instruction
	  * text, so the button cannot add a fourth photo. Any other slot number does nothing.
	  */
	 public void setImg(int postio,Bitmap bit,File fil){
		 switch(postio){
		 case 1:
			 add_ima_one.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bit));
			add_ima_one.setVisibility(View.VISIBLE);
			bitList.add(bit);
			picFile.add(fil);
			break;
		 case 2:
			 add_ima_two.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bit));
			add_ima_two.setVisibility(View.VISIBLE);
			bitList.add(bit);
			picFile.add(fil);
			break;
		 case 3:
			 add_ima_bt.setVisibility(View.GONE);
			 instruct_tv.setVisibility(View.GONE);
			//显示第三张图片
			add_ima_three.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bit));
			add_ima_three.setVisibility(View.VISIBLE);
			bitList.add(bit);
			picFile.add(fil);
			break;
		 }
	 }
	 
	 /**
	  * Runs smallPic for the slot passed to execute on a background thread. onPostExecute then
	  * shows the activity's bitmap field, which smallPic sets, in the slot given to the
	  * constructor.
	  */
	 private class ImgOprate extends AsyncTask<Integer,Integer,Bitmap>{
		int position;
		Bitmap bit = null;
		public ImgOprate(int post){
			this.position = post;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			switch(position){
			case 1:
				//显示第一张图片
				add_ima_one.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_one.setVisibility(View.VISIBLE);
				break;
			case 2:
				//显示第二张图片
				add_ima_two.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_two.setVisibility(View.VISIBLE);
				break;
			case 3:
				add_ima_bt.setVisibility(View.GONE);
				instruct_tv.setVisibility(View.GONE);
				//显示第三张图片
				add_ima_three.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_three.setVisibility(View.VISIBLE);
				break;
			}
		}
		@Override
		protected Bitmap doInBackground(Integer... params) {
			if(bit!=null){
				bit.recycle();
				bit = null;
			}
			smallPic(params[0]);
			return bit;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
