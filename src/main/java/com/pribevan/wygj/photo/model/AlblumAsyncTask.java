/*
 * Reads every image in the shared MediaStore on a background thread and groups the paths into
 * albums. doInBackground runs the query and builds the list, then onPostExecute passes it to the
 * listener on the main thread. Each photo object is placed both in the all-images album and in its
 * folder's album.
 */
package com.pribevan.wygj.photo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

/**
 * 读取手机相册: 查询 MediaStore 中的全部图片(新的在前), 按所在文件夹分成相册
 * <p>
 * 结果的第一个相册是全部图片, 其后每个文件夹一个相册; 手机中没有图片时结果为空列表。
 */
public class AlblumAsyncTask extends AsyncTask<Void, Void, List<AlbumInfoModel>> {

	/** 相册读取完成的回调(在主线程) */
	public interface LoadAlbumAsyncListener {
		void onLoadFinish(List<AlbumInfoModel> listImageInfo);
	}

	private Context context;
	private LoadAlbumAsyncListener listener;

	public AlblumAsyncTask(Context context, LoadAlbumAsyncListener listener) {
		// Keeps the application context rather than the caller's, so a running query does not hold
		// on to an Activity.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	@Override
	protected List<AlbumInfoModel> doInBackground(Void... params) {
		List<AlbumInfoModel> albums = new ArrayList<AlbumInfoModel>();
		List<PhotoInfoModel> all = new ArrayList<PhotoInfoModel>();
		// 文件夹 -> 该文件夹的相册, 按第一次出现的顺序
		Map<String, AlbumInfoModel> buckets = new LinkedHashMap<String, AlbumInfoModel>();

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Sorting by DATE_MODIFIED descending puts the newest photo first in every album.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				int dataIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					// Rows without a file path are left out of every album.
					if (path == null) {
						continue;
					}
					PhotoInfoModel photo = new PhotoInfoModel();
					photo.setPath_absolute(path);
					all.add(photo);

					String bucket = cursor.getString(bucketIndex);
					// Albums are keyed by BUCKET_ID, so two folders with the same display name
					// stay apart, and each album takes its name from the first row seen in that
					// folder. For example, newest-first rows in Camera, Download, Camera give the
					// albums all images (3), Camera (2) and Download (1).
					AlbumInfoModel album = buckets.get(bucket);
					if (album == null) {
						album = new AlbumInfoModel();
						album.setName_album(cursor.getString(bucketNameIndex));
						album.setList(new ArrayList<PhotoInfoModel>());
						buckets.put(bucket, album);
					}
					album.getList().add(photo);
				}
			} finally {
				cursor.close();
			}
		}

		if (all.size() > 0) {
			AlbumInfoModel allAlbum = new AlbumInfoModel();
			allAlbum.setName_album("所有图片");
			allAlbum.setList(all);
			albums.add(allAlbum);
			albums.addAll(buckets.values());
		}
		return albums;
	}

	@Override
	protected void onPostExecute(List<AlbumInfoModel> result) {
		// listener must not be null; it always receives a list, which may be empty but is never
		// null.
		listener.onLoadFinish(result);
	}
}
