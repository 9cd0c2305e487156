package com.pribevan.wygj.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.minotec.framework.constant.Constant;
import com.pribevan.wygj.R;
import com.pribevan.wygj.applaction.BaseApplaction;

/**
 * Activity基类
 * <p>
 * onCreate registers the activity with the application (activity list and task stack) and then
 * calls initData, initView and initWidgetAciotns in that order; onDestroy takes it off the stack.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected BaseApplaction app;

	/** 加载中对话框, 第一次显示时创建 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application class must be BaseApplaction, or this cast throws.
		app = (BaseApplaction) getApplication();
		// Registered before the init hooks run, so subclasses are already on the stack inside
		// initData.
		app.addActivity(this);
		app.pushToStack(this);
		// Order matters: data first, then initView, which calls setContentView, and only then the
		// widget lookups in initWidgetAciotns.
		initData();
		initView();
		initWidgetAciotns();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away, because a dialog left showing leaks the window.
		hideLoadingDialog();
		app.removeFromStack(this);
		super.onDestroy();
	}

	/** 初始化数据 */
	protected abstract void initData();

	/** 初始化界面(setContentView) */
	protected abstract void initView();

	/** 初始化控件及事件 */
	protected abstract void initWidgetAciotns();

	/**
	 * 显示加载中对话框, 已显示时不做处理
	 */
	public void showLoadingDialog() {
		// Showing a dialog on a finishing activity can throw, so this does nothing then.
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载中对话框, 未显示时不做处理
	 */
	public void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 网络判断: 当前没有网络时提示用户
	 * 
	 * @return 有网络时返回true
	 */
	protected boolean showToast() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Reads the stored status, not the live connection. A missing key counts as offline.
		int netInfo = settings.getInt(Constant.NET_STATUS_XML_KEY,
				Constant.NET_STATUS_OFFLINE);
		if (Constant.NET_STATUS_OFFLINE == netInfo) {
			Toast.makeText(this, R.string.netErrContent, Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}
}
