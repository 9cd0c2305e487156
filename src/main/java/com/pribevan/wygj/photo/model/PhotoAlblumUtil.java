/*
 * Starts a multi-select photo pick. AlblumAsyncTask loads the albums, and its finish callback does
 * one of two things: it shows a toast when no album came back, or it wraps the first album's
 * images in a PhotoSerializable and opens PhotoListActivity with the "single", "size" and "list"
 * extras that screen reads.
 */
package com.pribevan.wygj.photo.model;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * 从相册选图
 */
public class PhotoAlblumUtil {

	/** 相册选图的请求码, 结果以 "photolist" (PhotoSerializable) 返回 */
	public static final int REQUEST_PHOTO = 13;

	/**
	 * 读取手机相册后打开选图界面(PhotoListActivity), 结果回到 activity 的 onActivityResult(REQUEST_PHOTO, ...)
	 * 
	 * @param activity
	 *            发起选图的界面
	 * @param size
	 *            最多可选张数
	 */
	public static void startPhoto(final Activity activity, final int size) {
		AlblumAsyncTask asyncTask = new AlblumAsyncTask(activity,
				new AlblumAsyncTask.LoadAlbumAsyncListener() {
					@Override
					public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
						// An empty album list ends here with the toast, so PhotoListActivity is
						// not started and the caller gets no onActivityResult.
						if (listImageInfo.size() == 0) {
							Toast.makeText(activity, "您的相册中没有照片，请先拍照",
									Toast.LENGTH_LONG).show();
							return;
						}
						// 第一个相册是全部图片
						PhotoSerializable photoSerializable = new PhotoSerializable();
						photoSerializable.setList(listImageInfo.get(0).getList());
						Intent intent = new Intent(activity, PhotoListActivity.class);
						// With single false, PhotoListActivity keeps its finish button and lets up
						// to size images be toggled before it returns.
						intent.putExtra("single", false);
						intent.putExtra("size", size);
						intent.putExtra("list", photoSerializable);
						activity.startActivityForResult(intent, REQUEST_PHOTO);
					}
				});
		asyncTask.execute();
	}
}
