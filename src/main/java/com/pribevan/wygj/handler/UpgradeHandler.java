/*
 * Downloads an application package over HTTP on a worker thread, then either starts its install or
 * reports an error. UpgradeApplication shows a dialog holding a progress bar and a label, then
 * starts DownloadFile. DownloadFile writes the response body to a fixed file on external storage
 * and posts messages back through this handler: UPGRADE_DOING with a percent in arg1 for each
 * chunk, then UPGRADE_DONE or UPGRADE_ERROR with text in obj. handleMessage runs on the looper of
 * the thread that built the handler, and the dialog and views it uses are set only by
 * UpgradeApplication, so that call must come before any message.
 */
package com.pribevan.wygj.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.wygj.R;
import com.pribevan.wygj.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本升级Handler
 */
public class UpgradeHandler extends Handler {

	/** 设置下载进度 */
	public static final int UPGRADE_DOING = 1;

	/** 下载完成 */
	public static final int UPGRADE_DONE = 0;

	/** 下载异常 */
	public static final int UPGRADE_ERROR = -1;

	/** 消息传递上线文 */
	private Context context;

	/** 下载进度条 */
	private ProgressBar pb;

	/** 下载进度条描述 */
	private TextView tv;

	/** 警告信息框 */
	private AlertDialog alertDialog;

	/** 正在下载的进度 */
	public static int loading_process;

	/**
	 * The context must be an Activity, since the finished download casts it in order to close it.
	 */
	public UpgradeHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {

		// 如果当前线程没被中断
		if (!Thread.currentThread().isInterrupted()) {

			switch (msg.what) {
			case UPGRADE_DONE:// 下载完毕，安装下载的程序
				alertDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This directory and file name must match the ones DownloadFile writes to, or the
				// installer is handed a missing file.
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "MinotecFramework"
						+ File.separator + "update");
				// The package archive MIME type makes ACTION_VIEW open the system installer for
				// this file.
				intent.setDataAndType(Uri.fromFile(new File(file,
						"Minotec.apk")),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				((Activity) context).finish();

				break;
			case UPGRADE_DOING:// 更新进度条
				// arg1 holds the percent computed by DownloadFile; for example, 512 of 2048 bytes
				// gives 25.
				pb.setProgress(msg.arg1);

				// Static, so the last percent is shared by all instances and outlives this
				// handler.
				loading_process = msg.arg1;

				tv.setText(context.getString(R.string.have_downloaded)
						+ loading_process + "%");
				break;
			case UPGRADE_ERROR:// 下载错误
				onUpdateError(msg);
				break;

			}

		}
		super.handleMessage(msg);
	}

	/**
	 * 发生错误
	 * 
	 * @param msg
	 */
	public void onUpdateError(Message msg) {
		alertDialog.dismiss();
		String msgStr = null;
		if (msg.obj != null) {
			msgStr = msg.obj.toString();
		}
		Toast.makeText(context, msgStr, Toast.LENGTH_LONG).show();
	}

	/**
	 * 升级程序
	 * 
	 * @param url
	 */
	public void UpgradeApplication(String url) {
		// Inflated with no parent; the bar and label are assigned only when inflation returns a
		// layout.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.layout_loadapk, null);

		if (linearLayout != null) {
			pb = (ProgressBar) linearLayout.findViewById(R.id.down_pb);
			tv = (TextView) linearLayout.findViewById(R.id.tv);

		}
		alertDialog = new AlertDialog.Builder(context).setView(linearLayout)
				.setTitle(context.getString(R.string.check_new_version_message)).show();

		alertDialog.show();

		// The worker starts only after the dialog and views exist, since its first progress
		// message updates them.
		new Thread(new DownloadFile(url)).start();

	}

	private class DownloadFile implements Runnable {
		private final String TAG = DownloadFile.class.getSimpleName();

		private String url = null;

		private DownloadFile(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpClient client = new DefaultHttpClient();
				// The given url is passed through Constant.toServer before the GET is built.
				HttpGet get = new HttpGet(Constant.toServer(url));
				HttpResponse response = client.execute(get);

				int stateCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 reports the maintenance text and reads no body.
				if (stateCode != HttpStatus.SC_OK) {
					Message msg = obtainMessage(UPGRADE_ERROR);
					msg.obj = context.getResources().getString(
							R.string.system_maintenance);
					sendMessage(msg);
				} else {

					HttpEntity entity = response.getEntity();
					// Held as a float so the percent division below keeps fractions until the
					// final cast.
					float total = entity.getContentLength();

					InputStream is = entity.getContent();
					if (is == null) {
						Message msg = obtainMessage(UPGRADE_ERROR);
						msg.obj = context.getString(R.string.null_date);
						sendMessage(msg);
					} else {
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "返回数据正常");
						}

						// 如果有SD卡
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

							if (Log.isLoggable(TAG, Log.DEBUG)) {
								Log.d(TAG, "设备存储卡正常");
							}
							// 获取到文件所在的SD卡目录
							File file = new File(
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ File.separator
											+ "MinotecFramework"
											+ File.separator + "update");

							// 创建目录
							boolean flag = file.mkdirs();

							// mkdirs returns false both when the directory already exists and when
							// it could not be made; writing goes on either way, and a missing
							// directory makes the FileOutputStream throw into the catch below.
							if (flag) {
								if (Log.isLoggable(TAG, Log.DEBUG)) {
									Log.d(TAG, "创建文件正常");
								}

							} else {
								if (Log.isLoggable(TAG, Log.DEBUG)) {
									Log.d(TAG, "路径已经存在");
								}
							}

							// 根据文件绝对路径，创建该文件的输出流
							file = new File(file, "Minotec.apk");
							// Opening this stream replaces any earlier download with the same
							// name.
							FileOutputStream fos = new FileOutputStream(file);

							byte buf[] = new byte[1024];
							int numread = 0;
							float curtotal = 0;

							while (true) {
								numread = is.read(buf);
								if (numread == -1) {
									break;
								}
								fos.write(buf, 0, numread);
								curtotal += numread;
								// One progress message is posted per chunk read, each chunk up to
								// 1024 bytes.
								Message msg = obtainMessage(UPGRADE_DOING);
								// The cast truncates, so 1000 of 3000 bytes gives 33, and the last
								// chunk gives 100 when total equals the bytes read.
								msg.arg1 = (int) (100.0F * curtotal / total);
								sendMessage(msg);
							}

							// Both streams are closed before UPGRADE_DONE is sent, so the
							// installer opens a complete file.
							fos.flush();
							fos.close(); // 关闭文件输出流
							is.close(); // 关闭于文件输出流相关的网络连接输入流

							// 下载完成
							Message msg = obtainMessage(UPGRADE_DONE);
							msg.arg1 = 0;
							sendMessage(msg);

						} else {
							Message msg = obtainMessage(UPGRADE_ERROR);
							msg.obj = context.getString(R.string.sdcard_error);
							sendMessage(msg);
							return;
						}
					}

				}

			} catch (Exception e) {
				// Any exception from the request, the read or the write ends the download with the
				// generic check-version error text.
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Exception", e);
				}
				Message msg = obtainMessage(UPGRADE_ERROR);
				msg.obj = context.getResources().getString(
						R.string.check_new_version_exception);
				sendMessage(msg);
			}
		}
	}
}
