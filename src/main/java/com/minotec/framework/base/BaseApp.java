/*
 * Application subclass that keeps a stack of BaseAty instances per task id, hands out one cached
 * ActivityManager, CrashHandler and SharedPreferences each, and fills a BaseBean with app and
 * device identifiers read through InterfaceUtil. Activities are pushed and removed against
 * whichever task is topmost when the call is made. initApp must run before the stack methods, and
 * releaseApp in onTerminate sets the map to null.
 */
package com.minotec.framework.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.handler.CrashHandler;
import com.minotec.framework.utils.InterfaceUtil;

import java.util.HashMap;
import java.util.Stack;

public class BaseApp extends Application{
	private static final String TAG = BaseApp.class.getSimpleName();
	public static final String BaseAppName = "MinotecFramework";
	/**
	 * Task id to the activities of that task, in push order; a stack is created the first time its
	 * id is pushed and is never removed, even when empty.
	 */
	private HashMap<Integer, Stack<BaseAty>> taskMap;
	private ActivityManager mActivityManager;
	private SharedPreferences mSharedPreferences;
	private CrashHandler crashHandler;
	private BaseBean baseBean;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}
	
	private void initApp() {
		taskMap = new HashMap<Integer, Stack<BaseAty>>();
		mActivityManager = getAdapter(ActivityManager.class);

		crashHandler = getAdapter(CrashHandler.class);
		baseBean = new BaseBean();
		baseBean.setAppType(InterfaceUtil.getAppType());
		baseBean.setAppOs(InterfaceUtil.getAppOs());
		baseBean.setAppVersion(InterfaceUtil.getAppVersion(this));
		baseBean.setImei(InterfaceUtil.getIMEI(this));
		baseBean.setImsi(InterfaceUtil.getIMSI(this));
		baseBean.setDeviceSN(InterfaceUtil.getDeviceSN(this));
		baseBean.setDeviceType(InterfaceUtil.getDeviceType());
		baseBean.setMac(InterfaceUtil.getMAC(this));
		baseBean.setIp(InterfaceUtil.getLocalIpAddress());
		baseBean.setCookie("");
	}
	
	
	@Override
	public void onTerminate() {
		releaseApp();
		super.onTerminate();
	}
	
	public BaseBean getBaseBean() {
		return baseBean;
	}
	
	private void releaseApp() {
		taskMap.clear();
		taskMap = null;
		mActivityManager = null;
		crashHandler = null;
	}
	
	/**
	 * 添加Activity到容器中
     * @param activity
     */
    public void pushToStack(BaseAty activity) {
    	int taskId = getCurrentTaskId();
    	
    	if(!taskMap.containsKey(taskId)) {
    		taskMap.put(taskId, new Stack<BaseAty>());
		}
    	
    	Stack<BaseAty> mTaskInfo = taskMap.get(taskId);
		mTaskInfo.add(activity);
	}
	
	public int getCurrentTaskId() {
		// getRunningTasks(1) lists at most one task, the one most recently brought to the front,
		// so the id is that of the foreground task at call time.
		ActivityManager.RunningTaskInfo taskInfo = mActivityManager.getRunningTasks(1).get(0);
		return taskInfo.id;
	}
	
	/**
	 * 移除出指定的task
	 * @param task
	 */
	public void removeFromStack( BaseAty task) {
		// Looks up the stack of the current foreground task, not of the task the activity was
		// pushed under; if that task has no stack, nothing is removed.
		Stack<BaseAty> mTaskInfo = taskMap.get(getCurrentTaskId());
		if(mTaskInfo != null) {
			mTaskInfo.remove(task);
		}
	}
	
	/**
	 * 返回当前的Task
	 * @return
	 */
	public Stack<BaseAty> getCurrentTask() {
		return taskMap.get(getCurrentTaskId());
    }
    
	/**
	 * synchronized so two first callers cannot each build their own instance; a class other than
	 * the three handled leaves adapter null, and the method returns null.
	 */
	public synchronized <T> T getAdapter(Class<T> classz) {
		Object adapter = null;
		if(ActivityManager.class == classz) {
			if(mActivityManager == null) {
        		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			}
			
			adapter = mActivityManager;
		}
		else if(CrashHandler.class == classz) {
			if(crashHandler == null) {
				crashHandler = new CrashHandler(this);
			}
			
			adapter = crashHandler;
        }
		else if(SharedPreferences.class == classz) {
			if(mSharedPreferences == null) {
				mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        	}
			
			adapter = mSharedPreferences;
        }

		return classz.cast(adapter);
	}

}
