/*
 * Renders text as a square black-and-white QR code bitmap: ZXing encodes the text as UTF-8 into a
 * bit matrix, and each set module becomes an opaque black pixel and each clear one an opaque white
 * pixel.
 */
package com.zxing.encoding;

import java.util.Hashtable;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码生成
 */
public class EncodingHandler {

	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * 生成二维码图片
	 * 
	 * @param str
	 *            二维码内容
	 * @param widthAndHeight
	 *            图片边长(像素)
	 * @return 黑白二维码图片
	 * @throws WriterException
	 *             内容无法编码时
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight)
			throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// The hint makes the writer encode the text as UTF-8 instead of its default character set,
		// so text outside that set, such as Chinese, is kept.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new QRCodeWriter().encode(str,
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
		// 边长不足以容纳二维码时, 矩阵会比要求的大
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are stored row by row, so module (x, y) lands at y * width + x; in a 100-wide
			// matrix, (3, 2) is index 203.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
