package com.minotec.framework.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局异常抓捕器
 * <p>
 * Registers itself as the default UncaughtExceptionHandler when built. On an uncaught exception it
 * logs it; with a restart activity it finishes the listed activities, starts that activity in a new
 * task and ends the process, without one it hands the exception to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();

	private Context mContext;

	/** 崩溃时要结束的Activity, 与调用者共用同一个列表 */
	private List<Activity> activityList;

	/** 崩溃后重新启动的Activity, 为null时不重启 */
	private Class<?> restartClass;

	/** 原来的默认异常处理器, 只在不重启时保留 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * With no restart class the handler only logs, then passes the exception on to the handler
	 * that was installed before it.
	 */
	public CrashHandler(Context context) {
		this(context, null, null);
	}

	public CrashHandler(Context context, List<Activity> activityList,
			Class<?> restartClass) {
		this.mContext = context;
		this.activityList = activityList;
		this.restartClass = restartClass;
		// The previous handler is kept only when there is no restart, so a restart never reaches
		// it.
		if (restartClass == null) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		// Construction installs this handler process-wide. A later CrashHandler replaces it, and
		// that one chains to this one only if it has no restart class.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		if (restartClass == null) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		try {
			finishActivities();
			Intent intent = new Intent(mContext, restartClass);
			// Needed to start an activity from a context that may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} finally {
			// Runs even when finishing or starting throws, so the crashed process always ends once
			// a restart is set.
			Process.killProcess(Process.myPid());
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
