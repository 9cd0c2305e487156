/*
 * Collects a repair request (a chosen repair type, a description and up to three photos from the
 * camera or an album picker) and submits it as a signed JSON request. Each picked photo fills slot
 * 1, 2 or 3 through setImg, which records its file in picFile. On commit, checkParams validates
 * the inputs and starts one background thread per photo to write a scaled copy into file1, file2
 * or file3. The main-thread handler counts these copies in pictwoFile and calls uploadPic once the
 * count matches picFile, so the upload waits for every compression. uploadPic signs and sends the
 * request, and uploadHandler verifies the reply's signature before opening MyServiceActivity.
 */
package com.pribevan.wygj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.DevicesUtils;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsOnrepaire;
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
 * The activity is the click listener for its own widgets, and onClick dispatches on the view id;
 * initData, initView and initWidgetAciotns are hooks overridden from BaseFragmentActivity.
 */
public class OnlineRepairActivity extends BaseFragmentActivity implements
		OnClickListener {
	private TextView action_bar_title, complaints_type_tv, estate_name_tv,
			house_info, type_tv, description_tv;
	private ImageView add_ima_bt, add_ima_one, add_ima_two, add_ima_three;
	private LinearLayout action_bar_left;
	private TextView instruct_tv;
	private RelativeLayout complaints_type_rela;
	private EditText complaint_descri_et;
	private Button commit_complaint_Bt;
	private int storeNUm = 0;
	private String state, path;
	private int nowNUm = 0;
	private ArrayList<String> picList = new ArrayList<String>();;// 图片列表
	/**
	 * Files kept for the slots, in slot order; its size sets the next slot number and how many
	 * compressed copies checkParams waits for.
	 */
	private ArrayList<File> picFile = new ArrayList<File>();// 已选图片文件列表
	/**
	 * Compressed files reported back through handler; cleared on each commit and compared by size
	 * with picFile to start the upload.
	 */
	private ArrayList<File> pictwoFile = new ArrayList<File>();;// 上传图片地址列表
	private ArrayList<Bitmap> bitList = new ArrayList<Bitmap>();// 图片列表
	private SelectPicPopupWindow menuWindow; // 照相弹出窗口
	/** 有无图片0无1有 */
	private String hasPicture = "0";
	private ArrayList<String> picNameList;// 图片名称列表
	/** 记录本次展示的图片是哪一张 */
	private int selectPosition = 0;
	private String districtId, repairType, repairDes, userId;
	/**
	 * Slot number (1 to 3) for the next picture, set to picFile.size() + 1 when the add button is
	 * tapped; it is also the camera request code, so onActivityResult cases 1 to 3 all hand the
	 * photo to setImg with this slot.
	 */
	private int position = 0;
	private EncryptManager encryptManager;
	/**
	 * Output file the camera writes to; openCamera sets it and onActivityResult decodes it
	 * afterwards.
	 */
	private File file = null;
	/**
	 * Scaled copies per slot; uploadPic sends these three and treats all three being null as
	 * having no picture.
	 */
	private File file1 = null;
	private File file2 = null;
	private File file3 = null;
	private Bitmap bitmap = null;
	/**
	 * Directory on external storage for camera output and compressed copies; openCamera creates it
	 * when absent.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + 
			"ownerppt" + File.separator +"temp_image/";
	// 系统分辨率
	protected Map<String, Integer> systemResolution = null;
	/**
	 * Created with the activity, so it delivers on the main thread; msg.what carries the slot
	 * number from picsmallPic. Compression threads may finish in any order, so only the count is
	 * compared: with two pictures the upload starts on whichever of messages 1 and 2 arrives
	 * second.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pictwoFile.add(file1);
				if (picFile.size() == pictwoFile.size()) {
					uploadPic();
				}
				break;
			case 2:
				pictwoFile.add(file2);
				if (picFile.size() == pictwoFile.size()) {
					uploadPic();
				}
				break;
			case 3:
				pictwoFile.add(file3);
				if (picFile.size() == pictwoFile.size()) {
					uploadPic();
				}
				break;
			}

		};
	};

	/**
	 * Callbacks for both upload routes; every one except onHttpStart hides the loading dialog.
	 */
	private HttpsHandler uploadHandler = new HttpsHandler() {

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(OnlineRepairActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String responseValue = msg.obj != null ? msg.obj
					.toString() : null;
			// The failure body is read as a BaseResponseParams JSON and its retMsg is shown to the
			// user.
			BaseResponseParams response = gson.fromJson(responseValue,
					BaseResponseParams.class);
			Toast.makeText(OnlineRepairActivity.this, response.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String responseValue = msg.obj != null ? msg.obj
					.toString() : null;
			BaseResponseParams response = gson.fromJson(responseValue,
					BaseResponseParams.class);
			// The reply signature covers seq, funCode, retCode and sign, checked with the field
			// list from SignUtil.respsign_0001 split on commas.
			String[] resqParams = SignUtil.respsign_0001.split(",");
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", response.getSeq());
			params.put("funCode", response.getFunCode());
			params.put("retCode", response.getRetCode());
			params.put("sign", response.getSign());
			try {
				boolean verify = encryptManager.verifyMobRequestSign(
						resqParams, params);
				// A signature that does not verify, or an exception while checking, leaves the
				// user on this screen; only a verified reply moves on.
				if (!verify) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Finishing here takes the submitted form off the back stack, so Back from the service
			// screen does not return to it.
			Intent toIn = new Intent(OnlineRepairActivity.this,
					MyServiceActivity.class);
			startActivity(toIn);
			finish();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			// A session timeout only hides the dialog; there is no navigation or message here.
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

	};

	@Override
	protected void initData() {
		picNameList = new ArrayList<String>();
		// Storage state is read once here; openCamera checks this saved value rather than asking
		// again.
		state = Environment.getExternalStorageState();
		// Width, height and density from this map drive the scaling in smallPic and picsmallPic.
		systemResolution = DevicesUtils.getSystemResolution(OnlineRepairActivity.this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_compla_property);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_title = (TextView) this.findViewById(R.id.action_bar_title);
		action_bar_title.setText("个人报修");
		action_bar_left = (LinearLayout) this.findViewById(R.id.action_bar_left);
		house_info = (TextView) this.findViewById(R.id.current_estate_tv);
		house_info.setText("房屋信息：");
		complaints_type_tv = (TextView) this
				.findViewById(R.id.complaints_type_tv);
		complaints_type_tv.setText("报修类型");
		add_ima_bt = (ImageView) this.findViewById(R.id.add_ima_bt);
		complaints_type_rela = (RelativeLayout) this
				.findViewById(R.id.complaints_type_rela);
		instruct_tv = (TextView) findViewById(R.id.instruct_tv);
		commit_complaint_Bt = (Button) this
				.findViewById(R.id.commit_complaint_Bt);
		add_ima_one = (ImageView) findViewById(R.id.add_ima_one);
		add_ima_two = (ImageView) findViewById(R.id.add_ima_two);
		add_ima_three = (ImageView) findViewById(R.id.add_ima_three);
		estate_name_tv = (TextView) findViewById(R.id.estate_name_tv);
		complaint_descri_et = (EditText) findViewById(R.id.complaint_descri_et);
		complaint_descri_et.setHint("详细描述（200字），例如水管坏了，预约时间2015年8月25日上午9点");
		type_tv = (TextView) findViewById(R.id.type_tv);

		// The estate name comes from the same base bean that checkParams reads the district and
		// user ids from.
		estate_name_tv.setText(app.getBaseBean().getXqName());
		getListener();
	}

	public void getListener() {
		complaints_type_rela.setOnClickListener(this);
		add_ima_bt.setOnClickListener(this);
		commit_complaint_Bt.setOnClickListener(this);
		action_bar_left.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat") 
	private String openCamera(int position) {
		destoryImage();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strDate = formatter.format(curDate);
		String fname = strDate + getRandomNumberString(4) + ".jpg";
		file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(saveDir, fname);
			// Deleting first lets createNewFile produce a fresh empty file even when the same name
			// already exists.
			file.delete();
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					Toast.makeText(this,
							getString(R.string.create_pic_failure),
							Toast.LENGTH_LONG).show();
				}
			}
			// 点击开启相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image into this file, so
			// onActivityResult decodes the file instead of reading the returned data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, position);
		} else {
			Toast.makeText(this, getString(R.string.cache_error),
					Toast.LENGTH_SHORT).show();
		}
		return fname;
	}

	/**
	 * Only drops the reference to the current bitmap; nothing is recycled here.
	 */
	private void destoryImage() {
		if (bitmap != null) {
			bitmap = null;
		}
	}

	/**
	 * Appends bits digits, each drawn from 0 to 9, keeping leading zeros: bits 4 may give 0375,
	 * and bits 0 or less gives an empty string.
	 */
	public static String getRandomNumberString(int bits) {
		String str = "0123456789";
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		for (int i = 0; i < bits; i++) {
			int pivot = r.nextInt(10);
			sb.append(str.substring(pivot, pivot + 1));
		}
		return sb + "";
	}

	/**
	 * Scales the current camera file, reassigns file to the written copy and stores it in the
	 * slot's fileN; ImgOprate calls it on a background thread.
	 */
	public void smallPic(int position) {
		System.out.println("wei");
		try {
			/** 屏幕宽度 */
			int maxWidth = systemResolution
					.get("width");
			/** 屏幕高度 */
			int maxHeithd = systemResolution
					.get("height");
			/** 屏幕密度 */
			int screenDensity = systemResolution
					.get("density");
			// m is the integer ratio of width to density, and both bounds are divided by it: width
			// 1080, height 1920 and density 480 give m 2 and bounds 540 by 960. Integer division
			// truncates, so width 1000 with density 480 also gives m 2.
			int m = maxWidth / screenDensity;
			maxWidth = maxWidth / m;
			maxHeithd = maxHeithd / m;
			try {
				bitmap = ImageUtils.getSmallBitmap(file.getPath(),
						maxWidth,maxHeithd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				file = ImageUtils.getFileFromBitmap(bitmap, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			switch (position) {
			case 1:
				file1 = file;
				break;
			case 2:
				file2 = file;
				break;
			case 3:
				file3 = file;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the scaling for picFile index p on a new thread, writes into the file that
	 * compressedFile names under saveDir, then reports slot p + 1 to handler. Indices 0 to 2 map
	 * to file1 to file3; any higher index sends nothing.
	 */
	public void picsmallPic(final int p) {
		showLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				Bitmap bitmap = null;
				// These locals shadow the fields, so threads for different indices share no
				// temporaries; only the fileN each one assigns is shared with the main thread.
				File file = picFile.get(p);
				try {
					/** 屏幕宽度 */
					int maxWidth = systemResolution
							.get("width");
					/** 屏幕高度 */
					int maxHeithd = systemResolution
							.get("height");
					/** 屏幕密度 */
					int screenDensity = systemResolution
							.get("density");
					int m = maxWidth / screenDensity;
					maxWidth = maxWidth / m;
					maxHeithd = maxHeithd / m;
					try {
						bitmap = ImageUtils.getSmallBitmap(picFile.get(p).getPath(),
								maxWidth, maxHeithd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						file = ImageUtils.getFileFromBitmap(bitmap, ImageUtils.compressedFile(saveDir, p, picFile.get(p)));
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The message is sent after fileN is assigned, so the handler sees the new
					// value when it appends it to pictwoFile.
					Message msg = new Message();
					switch (p + 1) {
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
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.complaints_type_rela:// 报修类型
			if (!ViewUtil.isFastClick()) {// 判断是否快速点击操作
				inte.setClass(this, SelectRepairTypeActivity.class);
				// Request code 14 returns the chosen repairType and its display name in
				// onActivityResult.
				startActivityForResult(inte, 14);
			}
			break;
		case R.id.add_ima_bt:// 添加图片显示位置
			if (!ViewUtil.isFastClick()) {// 判断是否快速点击操作
				// The next slot is one past the pictures already kept: with two in picFile,
				// position becomes 3 and the popup fills the last slot.
				if (picFile != null) {
					//往已有图片后面加一张
					position = picFile.size();;
				}
				position++;
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
				menuWindow.showAtLocation((View) this.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.commit_complaint_Bt:
			if (!ViewUtil.isFastClick()) {// 判断是否快速点击操作
				checkParams();
			}
			break;
		}
	}

	/**
	 * Reads the ids from the base bean and the trimmed description, and stops with a toast when
	 * the description or repair type is empty. With pictures it compresses each one and lets
	 * handler start the upload; with none it uploads at once.
	 */
	public void checkParams() {

		districtId = app.getBaseBean().getXqId();
		repairDes = complaint_descri_et.getText().toString().trim();
		userId = app.getBaseBean().getUserId();
		if (StringUtil.isEmpty(repairDes)) {
			Toast.makeText(this, "说两句吧", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(repairType)) {
			Toast.makeText(this, "请选择报修类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (null != picFile && picFile.size() > 0) {
			// Cleared so that a repeated commit counts only this round's compressed files against
			// picFile.
			pictwoFile.clear();
			for (int i = 0; i < picFile.size(); i++) {
				picsmallPic(i);
			}
		} else {
			uploadPic();
		}
	}

	/**
	 * Camera results arrive under codes 1 to 3, equal to the slot number; album results arrive
	 * under REQUEST_PHOTO and the repair type under 14.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// 获取图像
				Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
				setImg(position, bmp, file);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
					setImg(position, bmp, file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				// 获取图像
				Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
				setImg(position, bmp, file);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case PhotoAlblumUtil.REQUEST_PHOTO:// 获取图片后返回
			if (resultCode != RESULT_OK) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap bmp = null;
			if (PhotoAlblumUtil.REQUEST_PHOTO == requestCode) {
				PhotoSerializable pslist = (PhotoSerializable) data
						.getSerializableExtra("photolist");
				if (pslist != null) {
					Log.e("tag", "photolist = " + pslist.getList().size());
					storeNUm = pslist.getList().size();
					for (int i = 0; i < pslist.getList().size(); i++) {
						selectPosition = i + 1;
						// 获取图像
						path = pslist.getList().get(i).getPath_absolute();
						File file = new File(path);
						if (!file.exists()) {
							file.mkdirs();
						}
						bmp = BitmapFactory.decodeFile(path);
						// 选择照片
						if (picFile != null && picFile.size() > 0) {
							setImg(picFile.size()+1, bmp, file);
						} else {
							setImg(selectPosition, bmp, file);
						}
					}

				}
			}
			break;
		case 14:
			if (resultCode == Activity.RESULT_OK) {
				// repairType is what checkParams requires and uploadPic sends; typeName is only
				// displayed.
				repairType = data.getStringExtra("repairType");
				type_tv.setText(data.getStringExtra("typeName"));
			}
			break;
		}
	}

	// 弹出窗口的点击事件
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The popup closes before the chosen action runs; a camera file name is added to
		// picNameList, and the album picker is started with 3 as its argument.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (!ViewUtil.isFastClick()) {// 判断是否快速点击操作
					picNameList.add(openCamera(position));// 打开手机原始相机拍照
				}
				break;
			case R.id.btn_pick_photo:
				if (!ViewUtil.isFastClick()) {  // 判断是否快速点击操作
					PhotoAlblumUtil.startPhoto(OnlineRepairActivity.this, 3);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Marks whether any compressed copy exists, sets up EncryptManager, builds and signs the
	 * request, then picks a route: a request with the JSON appended when there are no files, or a
	 * post carrying file1 to file3. A failure in setup or signing returns without sending
	 * anything.
	 */
	private void uploadPic() {
		if (file1 == null && file2 == null && file3 == null) {
			hasPicture = "0";
		} else {
			hasPicture = "1";
		}
		// 提交信息
		try {
			// Kept in the field because onHttpSuccess uses the same manager later to verify the
			// reply.
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		RequestParamsOnrepaire onrepaire = RequestParamesUtil.getOnrepaire(app,
				encryptManager, districtId, repairType, repairDes, hasPicture,
				userId);
		onrepaire.setMobKey(encryptManager.getMobKey());
		// The request signature covers seq, funCode, IMEI, MAC, IP, mobKey, districtId and
		// repairType, using the field list from SignUtil.resqsign_1005; the description, userId
		// and picture flag are not part of it.
		String[] resqParams = SignUtil.resqsign_1005.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", onrepaire.getSeq());
		params.put("funCode", onrepaire.getFunCode());
		params.put("IMEI", onrepaire.getIMEI());
		params.put("MAC", onrepaire.getMAC());
		params.put("IP", onrepaire.getIP());
		params.put("mobKey", onrepaire.getMobKey());
		params.put("districtId", onrepaire.getDistrictId());
		params.put("repairType", onrepaire.getRepairType());
		try {
			onrepaire.setSign(encryptManager.getMobResSign(resqParams, params));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}
		Gson gson = new Gson();
		String request = gson.toJson(onrepaire);
		if (file1 == null && file2 == null && file3 == null) {
			uploadHandler.getHttpsResponse(OnlineRepairActivity.this,
					"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
					request, false);
		} else {
			uploadHandler.postHttp(OnlineRepairActivity.this,
					"https://service.example//pptMobileFront/uploadFile.do",
					request, file1, file2, file3);
		}
	}

	/**
	 * Shows bit as the background of slot postio and appends bit and fil to bitList and picFile; a
	 * slot outside 1 to 3 changes nothing. Filling slot 3 hides the add button and the instruction
	 * text, so no further picture can be requested from that button.
	 */
	public void setImg(int postio, Bitmap bit, File fil) {
		switch (postio) {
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
			add_ima_three.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bit));
			add_ima_three.setVisibility(View.VISIBLE);
			bitList.add(bit);
			picFile.add(fil);
			break;
		}
	}

	// 异步处理图片
	private class ImgOprate extends
			AsyncTask<Integer, Integer, Bitmap> {
		Bitmap bit = null;
		int position;
		File fi;

		public ImgOprate(int position, File file) {
			this.position = position;
			this.fi = file;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			switch (position) {
			case 1:
				add_ima_one.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_one.setVisibility(View.VISIBLE);
				break;
			case 2:
				add_ima_two.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_two.setVisibility(View.VISIBLE);
				break;
			case 3:
				add_ima_bt.setVisibility(View.GONE);
				instruct_tv.setVisibility(View.GONE);
				add_ima_three.setBackgroundDrawable(ImageUtils.bitmapToDrawableByBD(bitmap));
				add_ima_three.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			smallPic(params[0]);
			return bit;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
