/*
 * Displays an about screen. It inflates the layout, titles the action bar, shows the app's version
 * name read from the package manager, and sets up two click targets. The back area closes the
 * activity. The zxing_iv image opens a dialog built from the about_our_wxing_dialog layout, which
 * a tap outside it dismisses.
 */
package com.pribevan.wygj.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.wygj.R;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageView zxing_iv;
	private TextView tv_version_num;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about_our);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		tv_version_num=(TextView) findViewById(R.id.tv_version_num);
		// The label is filled as soon as the view is found, because getVersion needs only the
		// package manager. It never gets null, since failures come back as fallback text.
		tv_version_num.setText(getVersion());
		action_bar_title.setText("关于我们");
		zxing_iv = (ImageView) findViewById(R.id.zxing_iv);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		zxing_iv.setOnClickListener(this);
	}
	
	 /**
	  * Looks up this app's own package with flags 0 and puts the label text before its
	  * versionName. Any exception, such as the package not being found, is printed and replaced by
	  * a fixed message, so callers always receive a string.
	  */
	 public String getVersion() {
         try {
             PackageManager manager = this.getPackageManager();
             PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
             String version = info.versionName;
             return  "版本号: " + version;
         } catch (Exception e) {
             e.printStackTrace();
             return "暂无法获取版本号";
         }
     }

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.zxing_iv:
			LayoutInflater inflater = LayoutInflater.from(AboutOurActivity.this);
			View vv = inflater.inflate(R.layout.about_our_wxing_dialog, null);
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(vv);
			dialog.show();
			// Set after show(), so a tap outside the dialog's window dismisses it.
			dialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			lp.width = 750;
			lp.height = 700;
			break;
		}
	}

}
