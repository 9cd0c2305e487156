/*
 * Collects a praise message and up to three pictures for the user's current community and submits
 * them to the server. Pictures come from the camera or an album picker through a popup;
 * onActivityResult decodes each one and setImg places it in the next of three slots, recording its
 * File in picFile. On submit, checkParams either uploads at once or starts one compression thread
 * per picture through picsmallPic. The handler gathers the compressed files and calls uploadPic
 * once every picture has reported. uploadPic signs the request with EncryptManager, and
 * uploadHandler checks the signed response with that same instance before showing a thank-you
 * dialog.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * <p>
 * Description:表扬物业
 * </p>
 */

public class PraisePropertyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private Button commit_praise_Bt;
	private TextView current_xq_name_tv;
	private EditText praise_dec_et;
	private ImageView add_ima_bt;
	private ImageView add_ima_one;
	private ImageView add_ima_two;
	private ImageView add_ima_three;
	private String hasPicture;
	private String userId;
	private String state;
	private TextView instruct_tv;
	private String description;
	private String districtId;
	private int storeNUm=0;
	private int nowNUm =0;
	private ArrayList<String> picList = new ArrayList<String>();
	/**
	 * Source files of the pictures shown, in the order setImg received them; its size decides the
	 * next slot and how many compressed files the upload waits for.
	 */
	private ArrayList<File> picFile = new ArrayList<File>();
	/**
	 * Compressed files reported back by the handler; cleared before each submit so its size counts
	 * only this round's finished threads.
	 */
	private ArrayList<File> pictwoFile = new ArrayList<File>();
	private ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();
	private int selectPosition = 0;
	/**
	 * Slot (1-3) the next camera picture fills; also the request code given to the camera, so
	 * onActivityResult cases 1-3 map back to the slot.
	 */
	private int position = 0;
	private String path;
	private EncryptManager encryptManager;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Camera output file, set by openCamera and read again in onActivityResult, so it must keep
	 * pointing at that file while the camera is open.
	 */
	private File file = null;
	/**
	 * Compressed files for slots 1-3, written by the compression threads and sent as upload parts;
	 * uploadPic treats all three null as no picture.
	 */
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private Bitmap bitmap = null;
	/**
	 * Holds both camera output and, through ImageUtils.compressedFile, the compressed copies.
	 */
	private String saveDir = Environment.getExternalStorageDirectory()
			.getPath()
			+ File.separator
			+ "ownerppt"
			+ File.separator + "temp_image" + "/";
	/**
	 * Screen size map with width, height and density keys, filled in initData and read by
	 * picsmallPic.
	 */
	protected Map<String, Integer> systemResolution = null;
	/**
	 * Created as a field, so messages run on the thread that built the activity, normally the main
	 * thread. Each what value (1-3) names the slot whose compressed file just became ready; upload
	 * begins only when pictwoFile has caught up with picFile, whatever order the threads finish
	 * in.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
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
		}
	};
	@Override
	protected void initData() {
		picNameList = new ArrayList<String>();
		// Storage state is read once here; openCamera tests this cached value rather than reading
		// it again.
		this.state=Environment.getExternalStorageState();;
		this.systemResolution = DevicesUtils.getSystemResolution(this);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_praise_property);

	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("表扬物业");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		commit_praise_Bt = (Button) findViewById(R.id.commit_praise_Bt);
		current_xq_name_tv = (TextView) findViewById(R.id.current_xq_name_tv);
		praise_dec_et=(EditText) findViewById(R.id.praise_dec_et);
		instruct_tv=(TextView) findViewById(R.id.instruct_tv);
		add_ima_bt = (ImageView) findViewById(R.id.add_ima_bt);
		add_ima_one = (ImageView) findViewById(R.id.add_ima_one);
		add_ima_two = (ImageView) findViewById(R.id.add_ima_two);
		add_ima_three = (ImageView) findViewById(R.id.add_ima_three);
		// The community name shown comes from the app's base bean, the same source checkParams
		// reads the district id from.
		current_xq_name_tv.setText(app.getBaseBean().getXqName());
		setListener();

	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		add_ima_bt.setOnClickListener(this);
		commit_praise_Bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		case R.id.add_ima_bt:
			// The click is ignored while ViewUtil.isFastClick() returns true.
			if (!ViewUtil.isFastClick()) {
				if(picFile!=null){
					position=picFile.size();
				}
				// The next slot is one past the pictures already shown: with two pictures,
				// position becomes 3.
				position++;
				// The popup's buttons are handled by itemsOnClick, which reads position.
				menuWindow = new SelectPicPopupWindow(PraisePropertyActivity.this, itemsOnClick);
				menuWindow.showAtLocation((View) this.findViewById(R.id.praise_main), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.commit_praise_Bt:
			if (!ViewUtil.isFastClick()) {
				checkParams();
			}
			break;
		}
	}
	
	/**
	 * The camera writes to saveDir/fname; the name is also recorded in picNameList.
	 */
	private String openCamera(int position) {
		destoryImage();
		// The name is the time to the second (14 digits) plus 4 random digits and .jpg, so two
		// shots within one second differ only by the random part.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String strDate = formatter.format(curDate);
		String fname = strDate+getRandomNumberString(4)+".jpg";
		// The directory is created before the file, since createNewFile throws when the parent is
		// missing.
		file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(saveDir, fname);
			// Any file of that name is deleted first so the camera writes into a fresh, empty
			// file.
			file.delete();
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(PraisePropertyActivity.this,
							getString(R.string.create_pic_failure), Toast.LENGTH_LONG)
							.show();
				}
			}
			// The request code is the slot number, not a fixed constant.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, position);// 跳转界面传回拍照所得数据
		} else {
			Toast.makeText(PraisePropertyActivity.this, getString(R.string.cache_error),
					Toast.LENGTH_SHORT).show();

		}
		// The name is returned even when storage is not mounted and no camera was started, so the
		// caller still records it.
		return fname;
	}
	
	private void destoryImage() {
		// Only drops this field's reference; bitmaps in bitList and in the image views are
		// untouched.
		if (bitmap != null) {
			bitmap = null;
		}
	}
	
	public static String getRandomNumberString(int length){
		String radStr = "0123456789";//随机数中应该出现的字符
		StringBuffer generateRandStr = new StringBuffer();//随机产生的字符串
		Random rand = new Random();//随机数产生器 
		// Each digit is drawn on its own, so leading zeros stay: length 4 can give 0371, and
		// length 0 gives an empty string.
		for (int i = 0; i < length; i++) {
			 int randNum = rand.nextInt(10);
			 generateRandStr.append(radStr.substring(randNum, randNum + 1));
			}
			return generateRandStr+"";//返回随机产生的字符串 
		}
	public void picsmallPic(final int index) {
		// 获取显示比例
		showLoadingDialog();
		// Compression runs off the main thread; results come back through handler, so uploadPic
		// runs on the handler's thread.
		new Thread() {
			public void run() {
				super.run();
				Bitmap bitmap = null;
				File file = picFile.get(index);
				try {
					int width = systemResolution.get("width");
					int height = systemResolution.get("height");
					int dpi = systemResolution.get("density");
					// Integer division scales the screen by width over density: 1080x1920 at
					// density 480 gives rate 2 and a 540x960 bound for getSmallBitmap.
					int rate = width / dpi;
					width = width / rate;
					height = height / rate;
					try {
						bitmap = ImageUtils.getSmallBitmap(picFile.get(index).getPath(), width, height);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// If compression failed, the source file is passed on as it is.
						file =ImageUtils.getFileFromBitmap(bitmap, ImageUtils.compressedFile(saveDir, index, picFile.get(index)));
					} catch (IOException e) {
						e.printStackTrace();
					}
					Message msg =new Message();
					// index is 0-based while slots are 1-3, so index 0 fills file1 and sends what
					// 1; an index above 2 sends nothing.
					switch (index+1) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1-3 are camera results for the slot in position; each decodes the file the camera
		// wrote.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// file still refers to the file that openCamera created, because the camera
				// writes there rather than returning data.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				setImg(position ,bitmap,file);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					setImg(position ,bitmap,file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				setImg(position ,bitmap,file);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		// Album results arrive under PhotoAlblumUtil.REQUEST_PHOTO with a PhotoSerializable in the
		// photolist extra.
		case PhotoAlblumUtil.REQUEST_PHOTO:
			if (resultCode == RESULT_OK) {
				if(requestCode == PhotoAlblumUtil.REQUEST_PHOTO){
					PhotoSerializable photo = (PhotoSerializable) data.getSerializableExtra("photolist");
					if(photo != null){
						Log.e("tag", "photolist = "+photo.getList().size());
						// For album results, when pictures are already shown, each
						// one goes after them, one slot at a time, through picFile.size()+1.
						storeNUm = photo.getList().size();
						// With no pictures yet and two picked, the first goes to slot 1 through
						// selectPosition; picFile then has one entry, so the second goes to slot
						// picFile.size()+1 = 2. setImg drops slots past 3.
						for(int i = 0 ;i< photo.getList().size() ;i++){
							selectPosition =i+1;
							path = photo.getList().get(i).getPath_absolute();
							File cf = new File(path);
							if (!cf.exists()) {
								cf.mkdirs();
							}
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							if(picFile!=null&&picFile.size()>0){
								setImg(picFile.size()+1, bitmap, cf);
							}else{
								setImg(selectPosition, bitmap, cf);
							}
						}
					}
				}
			} else {
				Toast.makeText(PraisePropertyActivity.this, "请选择图片", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
	/**
	 * 点击提交表扬按钮
	 */
	public void checkParams() {
		// District and user ids are read at submit time, so uploadPic sends what the base bean
		// holds now.
		districtId=app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		description=praise_dec_et.getText().toString().trim();
		// Text that StringUtil.isEmpty rejects after trimming stops here with a prompt, before any
		// loading dialog shows.
		if (StringUtil.isEmpty(description)) {
			Toast.makeText(PraisePropertyActivity.this, "说两句吧", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			showLoadingDialog();
			if(picFile!=null&&picFile.size()>0){
				// Clearing keeps counts from an earlier submit from meeting picFile's size early;
				// uploadPic then runs from the handler, not here.
				pictwoFile.clear();
				for(int i=0;i<picFile.size();i++){
					picsmallPic(i);
				}
			}else{
				uploadPic();
			}
		
		}
	}
	private ArrayList<String> picNameList;
	/**
	 * 上传图片和请求参数 uploadPic
	 * 
	 */
	private void uploadPic() {
		// Any compressed slot file makes the request say a picture is attached.
		if (file1==null&&file2==null&&file3==null) {
			hasPicture="0";
		}else{
			hasPicture="1";
		}
		try {
			// This EncryptManager instance signs the request here and later verifies the response
			// in uploadHandler; if init fails nothing is sent.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		RequestParamsUplodPiccomplaintPPt params = RequestParamesUtil.getRepairePptParams(app,
				encryptManager,districtId,description,hasPicture,userId);
		params.setMobKey(encryptManager.getMobKey());
		// 生成签名
		String[] sign_array = SignUtil.resqsign_1007.split(",");
		Map<String,String> signMap = new HashMap<String, String>();
		signMap.put("seq", params.getSeq());
		signMap.put("funCode", params.getFunCode());
		signMap.put("IMEI", params.getIMEI());
		signMap.put("MAC", params.getMAC());
		signMap.put("IP", params.getIP());
		signMap.put("mobKey", params.getMobKey());
		signMap.put("districtId", params.getDistrictId());
		signMap.put("userId", params.getUserId());

		try {
			String signStr = encryptManager.getMobResSign(sign_array, signMap);
			params.setSign(signStr);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception","" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(params);
		// Without pictures the JSON goes to the business endpoint through getHttpsResponse;
		// otherwise it is posted with the three slot fields to the upload endpoint.
		if (file1==null&&file2==null&&file3==null) {
			uploadHandler.getHttpsResponse(PraisePropertyActivity.this,
					"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url,false);
		}else{
			uploadHandler.postHttp(PraisePropertyActivity.this, "https://zone.example//pptMobileFront/uploadFile.do",
					request_url,file1,file2,file3);
		}
	}
	/**
	 * Callbacks for both request kinds in uploadPic; every outcome but onHttpStart hides the
	 * loading dialog.
	 */
	private HttpsHandler uploadHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PraisePropertyActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String resposeStr = null;
			if (msg.obj != null) {
				resposeStr = msg.obj.toString();
			}
			// Failure bodies are parsed as BaseResponseParams and the server's retMsg is shown.
			Gson gson = new Gson();
			BaseResponseParams respParams = gson.fromJson(resposeStr,
					BaseResponseParams.class);
			Toast.makeText(PraisePropertyActivity.this, respParams.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String resposeStr = null;
			if (msg.obj != null) {
				resposeStr = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams respParams = gson.fromJson(resposeStr,
					BaseResponseParams.class);
			// 验证响应签名
			String[] sign_array = SignUtil.respsign_1007.split(",");
			Map<String, String> signMap = new HashMap<String, String>();
			signMap.put("seq", respParams.getSeq());
			signMap.put("funCode", respParams.getFunCode());
			signMap.put("retCode", respParams.getRetCode());
			signMap.put("sign", respParams.getSign());
			boolean verifyResult;
			try {
				// Uses the encryptManager set in uploadPic, so that call must come first.
				verifyResult = encryptManager.verifyMobRequestSign(
						sign_array, signMap);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verifyResult) {
				Toast.makeText(PraisePropertyActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(PraisePropertyActivity.this);
			builder.setMessage("感谢您的支持");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Leaving the thank-you dialog closes the screen.
							finish();
						}
					});
			builder.create().show();
			// Cleared after success; uploadPic fetches and initialises one again for any later
			// request.
			encryptManager = null;
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};
	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (!ViewUtil.isFastClick()) {
					String picName=openCamera(position);
					picNameList.add(picName);
				}
				break;
			case R.id.btn_pick_photo:
				if (!ViewUtil.isFastClick()) {
					// The album result returns to onActivityResult under REQUEST_PHOTO, not under
					// a slot number.
					PhotoAlblumUtil.startPhoto(PraisePropertyActivity.this, 3);
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * @param Index 图片位置(1-3)
	 * @param Image 显示的图片
	 * @param file 图片文件
	 */
	public void setImg(int Index,Bitmap Image,File file) {
		// Index is a slot from 1 to 3; other values show and record nothing. Files and bitmaps are
		// appended, so picFile order follows call order, not slot number.
		switch (Index) {
		case 1:
			add_ima_one.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(Image));
			add_ima_one.setVisibility(View.VISIBLE);
			bitList.add(Image);
			picFile.add(file);
			break;
		case 2:
			add_ima_two.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(Image));
			add_ima_two.setVisibility(View.VISIBLE);
			bitList.add(Image);
			picFile.add(file);
			
			break;
		case 3:
			// Filling slot 3 hides the add button and its instructions, so no fourth picture can
			// be requested.
			add_ima_bt.setVisibility(View.GONE);
			instruct_tv.setVisibility(View.GONE);
			add_ima_three.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(Image));
			add_ima_three.setVisibility(View.VISIBLE);
			bitList.add(Image);
			picFile.add(file);
			break;
		}
	}
}
