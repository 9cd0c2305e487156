/*
 * Visitor pass screen. It reads the visitor details passed from VisitorAuth, sends a signed
 * request for a visit id, and checks the signature of the response. If the check passes, it draws
 * a QR code of that id. encryptManager is shared between toReqNet and the success callback, and
 * codeBit is shared between initBitmap and the save button. The user can save codeBit as a JPEG
 * under the external storage root, open the share screen, or go to the home screen. At start-up it
 * also writes a bundled drawable to a file whose path is kept in TEST_IMAGE.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.wygj.R;
import com.pribevan.wygj.dao.BaseResponseParams;
import com.pribevan.wygj.dao.RequestParamsVistorAuthShare;
import com.pribevan.wygj.dao.ResponseParamsVisitorAuthShare;
import com.pribevan.wygj.handler.HttpsHandler;
import com.pribevan.wygj.util.RequestParamesUtil;
import com.pribevan.wygj.util.SignUtil;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VisitorAuthShareActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	// 返回首页 按钮
	private LinearLayout back_first_page;
	// 分享到好友 按钮
	private LinearLayout share_to_friend_line;

	// 保存到本地 按钮
	private LinearLayout save_to_local_line;

	// 访客二维码图片
	private ImageView visitor_twocode_iv;

	/**
	 * Set and initialised in toReqNet, used to verify the response in onHttpSuccess, then set to
	 * null after a verified response.
	 */
	private EncryptManager encryptManager;

	private String TAG = "PropertyMoneyActivity";

	/**
	 * The unscaled QR bitmap. It stays null until a verified response produces one, and the save
	 * button checks it.
	 */
	private Bitmap codeBit;

	/**
	 * Static, so the path is shared by all instances. It holds the default image written by
	 * initImagePath and is null if writing that image failed.
	 */
	public static String TEST_IMAGE;

	public static final String FILE_NAME = "/welcome.jpg";

	/**
	 * Used by storeInSD as the name of the folder created under the external storage root.
	 */
	public static final String SAVEPATH = "pic.jgp";

	private String houseName;
	private String housenum;
	private String housName;
	private String housPhoneNum;
	private String sex;

	@Override
	protected void initData() {
		Intent inte = getIntent();
		// getBundleExtra returns null when the extra is absent, and the reads below would then
		// throw, so this screen must be started with the Bundle built by VisitorAuth.
		Bundle bundle = inte.getBundleExtra("VisitorAuth");
		houseName = bundle.getString("houseName");
		housenum = bundle.getString("housenum");
		housName = bundle.getString("housName");
		housPhoneNum = bundle.getString("housPhoneNum");
		sex = bundle.getString("sex");

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_visitor_share);

	}

	@Override
	protected void initWidgetAciotns() {

		// The request is sent before the views below are looked up. The success callback writes
		// into visitor_twocode_iv, so the response has to be handled after this method finishes.
		toReqNet(houseName, housenum, housName, housPhoneNum, sex);

		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);

		action_bar_title.setText("访客通行");
		back_first_page = (LinearLayout) findViewById(R.id.back_first_page);

		share_to_friend_line = (LinearLayout) findViewById(R.id.share_to_friend_line);

		save_to_local_line = (LinearLayout) findViewById(R.id.save_to_local_line);

		// 访客二维码图片
		visitor_twocode_iv = (ImageView) findViewById(R.id.visitor_twocode_iv);

		// Writes the bundled drawable as a quality-100 JPEG to the path computed in initImagePath.
		initImagePath();// 初始化 默认的图片
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		back_first_page.setOnClickListener(this);
		share_to_friend_line.setOnClickListener(this);
		save_to_local_line.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// One Intent is shared by every case, but only the share and home cases use it.
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.share_to_friend_line:
			inte.setClass(VisitorAuthShareActivity.this, ShareActivity.class);
			startActivity(inte);

			break;
		case R.id.back_first_page:

			inte.setClass(VisitorAuthShareActivity.this, HomeActivity.class);
			startActivity(inte);
			break;
		case R.id.save_to_local_line:
			/* 保存到本地 按钮 */
			if (codeBit != null) {
				showDialog(codeBit);
			} else {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.action_bar_left:
			finish();
			break;
		}
	}

	private void initImagePath() {
		try {
			String cachePath = "";
			// External storage is used when it is mounted and its root exists; otherwise the app's
			// internal files directory is used. Because FILE_NAME starts with "/", the joined
			// string has "//" before welcome.jpg. java.io.File collapses that doubled separator.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)
					&& Environment.getExternalStorageDirectory().exists()) {
				cachePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				TEST_IMAGE = cachePath + "/.FlashAPPSICON/" + FILE_NAME;
			} else {
				cachePath = getApplication().getFilesDir().getAbsolutePath();
				TEST_IMAGE = cachePath + "/.FlashAPPSICON/" + FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			// mkdirs creates every missing level of the hidden folder, so opening the
			// FileOutputStream does not fail on a missing directory.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			Bitmap pic = BitmapFactory.decodeResource(getResources(),
					R.drawable.welcome_01);
			FileOutputStream fos = new FileOutputStream(file);

			pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

		} catch (Throwable th) {
			th.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	private void showDialog(Bitmap bigImg) {

		// Copied to a final local so the anonymous confirm listener can use it.
		final Bitmap bm = bigImg;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否保存图片到本地");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				storeInSD(bm);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 保存图片到SD 卡的指定位置
	 */
	private void storeInSD(Bitmap bigImg) {
		// 得到SD卡的根目录

		if (getSDPath() == null) {
			Toast.makeText(this, "没有内存卡", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(getSDPath(), SAVEPATH);
			// 文件夹不存在时创建
			if (!file.exists()) {
				// mkdir creates only this last level, which is enough because its parent is the
				// storage root.
				file.mkdir();// 创建一个文件夹
			}

			// 在文件夹下创建图片
			File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
			try {
				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				// Saved at JPEG quality 50, lower than the quality 100 used for the default image.
				bigImg.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				fos.close();
				Toast.makeText(this, "图片已保存到本地相册" + SAVEPATH,
						Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	private String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();

	}

	private HttpsHandler visItorHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(VisitorAuthShareActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams params = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsVisitorAuthShare response = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					ResponseParamsVisitorAuthShare.class);

			boolean falg;
			// The field names covered by the response signature come from the comma-separated
			// SignUtil.respsign_1009. Only seq, funCode, retCode and sign are put in the map.
			String[] strRequest = SignUtil.respsign_1009.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());

			try {
				// If verification throws, the callback returns silently. If it returns false, a
				// toast reports the signature failure. In both cases no QR code is drawn.
				falg = encryptManager.verifyMobRequestSign(strRequest, map);
			} catch (Exception e) {
				e.printStackTrace();

				return;
			}
			if (!falg) {
				Toast.makeText(VisitorAuthShareActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The QR code is drawn only after verification succeeds. The manager is cleared
			// afterwards, so any later response needs a new toReqNet call first.
			initBitmap(response);// 生成二维码
			encryptManager = null;

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(VisitorAuthShareActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

	};

	private void initBitmap(ResponseParamsVisitorAuthShare response) {

		Bitmap codeBitmap = null;

		try {
			// 生成二维码
			String contentString = response.getVisitId(); // 内容
			if (contentString != null && contentString.trim().length() > 0) {
				// Encodes the visit id with 224 as the size argument. A blank or null id shows the
				// error toast here, and because codeBitmap stays null, the same toast is shown
				// again below.
				codeBitmap = EncodingHandler.createQRCode(contentString, 224);

			} else {

				Toast.makeText(VisitorAuthShareActivity.this, "合成错误",
						Toast.LENGTH_SHORT).show();

			}

		} catch (WriterException e) {
			e.printStackTrace();

		}
		if (codeBitmap != null) {
			Matrix matrix = new Matrix();
			// The displayed copy is scaled by 1.5 on both axes, so a 224-pixel-wide bitmap is
			// shown at 336 pixels.
			float scaleWidht = 1.5f;
			matrix.postScale(scaleWidht, scaleWidht);
			// codeBit keeps the unscaled bitmap, so the saved file is smaller than the image on
			// screen.
			codeBit = codeBitmap;
			visitor_twocode_iv.setImageBitmap(Bitmap.createBitmap(codeBitmap, 0,
					0, codeBitmap.getWidth(), codeBitmap.getHeight(), matrix,
					true));

		} else {

			Toast.makeText(VisitorAuthShareActivity.this, "合成错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 生成二维码的网络请求
	 */
	public void toReqNet(String houseName, String housenum, String housName,
			String housPhoneNum, String sex) {
		// If initialisation throws, the error is logged only when debug logging is enabled for
		// TAG, a toast is shown, and no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();

		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(VisitorAuthShareActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsVistorAuthShare request = RequestParamesUtil
				.getVisitorShare(
						app,
						this.encryptManager,
						houseName,
						housenum,
						housName,
						housPhoneNum,
						sex);
		// mobKey is set before the map is built, so the signature covers it.
		request.setMobKey(encryptManager.getMobKey());

		// The field names covered by the request signature come from the comma-separated
		// SignUtil.resqsign_1009. They are paired with the twelve values put in the map below.
		String[] strRequest = SignUtil.resqsign_1009.split(",");

		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("roomList", request.getRoomList());
		map.put("visitor", request.getVisitor());
		map.put("visitorName", request.getVisitorName());
		map.put("sex", request.getSex());
		map.put("visitorNum", request.getVisitorNum());
		map.put("userId", request.getUserId());
		try {
			// If signing throws, the error is logged and the request is not sent, so no loading
			// dialog appears.
			request.setSign(encryptManager.getMobResSign(strRequest, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", "" + e.getMessage());
			return;
		}

		Gson gson = new Gson();
		// The whole request, including its sign, is serialised to JSON and sent as the reqJson
		// value.
		String request_url = gson.toJson(request);
		visItorHandler.getHttpsResponse(VisitorAuthShareActivity.this,
				"https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
}
