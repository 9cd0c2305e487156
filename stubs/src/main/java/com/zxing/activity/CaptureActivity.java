/*
 * Stand-in for the zxing camera scanner (com.zxing.activity.CaptureActivity of the copied zxing demo).
 * The camera is a device that cannot be had here, so this class does not open it: it decodes one QR
 * image with zxing core (MultiFormatReader over an RGBLuminanceSource) in place of camera frames.
 *
 * Input, what the camera sees: the image file named by the system property "wygj.camera"
 * (CAMERA_PROPERTY), set by the run like the server setting, since the caller gives no path.
 * Output, as the real scanner gives it: RESULT_OK with the decoded text in the extra "result"
 * (the caller, MyProptyFragment, passes data.getExtras() on to VisitorData, which reads "result").
 * No image, an unreadable image or nothing decoded: RESULT_CANCELED.
 */
package com.zxing.activity;

import java.util.Hashtable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

	/** 系统属性: 摄像头所见的二维码图片文件的路径 */
	public static final String CAMERA_PROPERTY = "wygj.camera";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = System.getProperty(CAMERA_PROPERTY);
		String text = path == null ? null : decode(path);
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", text);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		}
		// Finishes inside onCreate without showing a layout, unlike the zxing demo scanner, which
		// stays on its camera preview until a code is read.
		finish();
	}

	/**
	 * 识别图片中的二维码
	 * 
	 * @return 二维码内容, 图片读不出或没有识别到时为 null
	 */
	private String decode(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(
					new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
