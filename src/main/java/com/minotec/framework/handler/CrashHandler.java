package com.minotec.framework.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局异常抓捕器
 * <p>
 * Registers itself as the default UncaughtExceptionHandler when built and keeps the previous
 * one. On an uncaught exception it logs it, finishes the listed activities, starts the restart
 * activity (if one was given) in a new task, then hands the exception to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();

	private Context mContext;

	/** 崩溃时要结束的Activity, 与调用者共用同一个列表 */
	private List<Activity> activityList;

	/** 崩溃后重新启动的Activity, 为null时不重启 */
	private Class<?> restartClass;

	/** 原来的默认异常处理器 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler(Context context) {
		this(context, null, null);
	}

	public CrashHandler(Context context, List<Activity> activityList,
			Class<?> restartClass) {
		this.mContext = context;
		this.activityList = activityList;
		this.restartClass = restartClass;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		try {
			finishActivities();
			if (restartClass != null) {
				Intent intent = new Intent(mContext, restartClass);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		} catch (Throwable t) {
			Log.e(TAG, "crash handling failed", t);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void finishActivities() {
		if (activityList == null) {
			return;
		}
		// A copy, so an activity removing itself from the list while finishing does no harm.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
