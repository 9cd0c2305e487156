/*
 * Static helpers that decode an image file at reduced size, write a bitmap out as JPEG, name a
 * compressed copy, and wrap a bitmap as a Drawable. getSmallBitmap returns null when decoding
 * fails. getFileFromBitmap rejects null with an IOException, so chaining the two turns an
 * unreadable source into an exception rather than an empty file.
 */
package com.pribevan.wygj.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class ImageUtils {

	/** JPEG压缩质量 */
	private static final int JPEG_QUALITY = 80;

	private ImageUtils() {
	}

	/**
	 * 按目标尺寸采样读取图片
	 * 
	 * @param filePath
	 *            图片路径
	 * @param reqWidth
	 *            目标宽度
	 * @param reqHeight
	 *            目标高度
	 * @return 缩小后的图片, 无法解码时返回null
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass only reads the image size into outWidth and outHeight; no pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Second pass decodes the pixels, using the chosen sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 采样率: 采样后宽高都不小于目标宽高的最大的2的幂
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// A non-positive target means no downsampling. If the first pass could not read the file,
		// outWidth and outHeight are -1, so the loop never runs and 1 is returned.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles the sample size while halving once more still keeps both sides at or above the
		// target. Example: a 4000x3000 image with a target of 800x600. Size 2 gives 2000x1500 and
		// 4 gives 1000x750; 8 would give 500x375, which is too small, so the result is 4.
		while (height / (inSampleSize * 2) >= reqHeight
				&& width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 将图片以JPEG格式压缩写入文件(目录不存在时先创建)
	 * 
	 * @param bitmap
	 *            图片
	 * @param file
	 *            目标文件
	 * @return 写入后的文件
	 * @throws IOException
	 *             bitmap为null, 或写入失败
	 */
	public static File getFileFromBitmap(Bitmap bitmap, File file)
			throws IOException {
		if (bitmap == null) {
			throw new IOException("no bitmap to write to " + file);
		}
		// Creates any missing parent directories; the return value is not checked, so a failure
		// surfaces when the FileOutputStream is opened.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// A false return from compress becomes an IOException, so the file is never handed
			// back as a success.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				throw new IOException("JPEG compress failed: " + file);
			}
			out.flush();
		} finally {
			// The stream is closed in finally, so it is released even when compression fails or
			// throws.
			out.close();
		}
		return file;
	}

	/**
	 * 压缩副本的文件：在dir中以 small_序号_原文件名 命名，原图片保持不变
	 */
	public static File compressedFile(String dir, int index, File source) {
		// Example: dir images, index 2 and source photo.jpg give images/small_2_photo.jpg. The
		// index keeps copies of sources with the same name apart.
		return new File(dir, "small_" + index + "_" + source.getName());
	}

	/**
	 * Bitmap转换为Drawable
	 * 
	 * @param bitmap
	 * @return BitmapDrawable
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
		// Uses the constructor that takes no Resources, hence the deprecation suppression.
		return new BitmapDrawable(bitmap);
	}
}
