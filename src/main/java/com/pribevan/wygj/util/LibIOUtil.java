/*
 * Finds the directory for cached images, preferring the app's external cache and falling back to
 * the internal cache. It creates the images subdirectory if needed and returns its absolute path.
 */
package com.pribevan.wygj.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录工具类
 */
public class LibIOUtil {

	/** 图片缓存目录名 */
	private static final String IMAGE_DIR = "images";

	private LibIOUtil() {
	}

	/**
	 * 图片磁盘缓存目录, 不存在时创建
	 * 
	 * @param context
	 * @return 外部存储已挂载时为应用的外部缓存目录下的images, 否则为内部缓存目录下的images
	 */
	public static String getImagePath(Context context) {
		File baseDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			baseDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when storage reports mounted, so both that case
		// and unmounted storage fall back to the internal cache.
		if (baseDir == null) {
			baseDir = context.getCacheDir();
		}
		File imageDir = new File(baseDir, IMAGE_DIR);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return imageDir.getAbsolutePath();
	}
}
