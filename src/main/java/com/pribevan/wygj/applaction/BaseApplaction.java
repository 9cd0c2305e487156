/*
 * Application subclass that holds process-wide state. onCreate fills a BaseBean with app and
 * device identity values from InterfaceUtil, builds the CrashHandler, registers a
 * connectivity-change receiver and configures the shared ImageLoader. getAdapter lazily creates
 * one cached instance per supported helper class. Activities are tracked two ways: per-task stacks
 * in taskMap, keyed by the id of the task currently on top, and a flat activityList that is handed
 * to the CrashHandler and walked by exit. onCreate must run before the stack methods, because it
 * creates activityManager and taskMap.
 */
package com.pribevan.wygj.applaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.handler.CrashHandler;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.InterfaceUtil;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.activity.WelcomeActivity;
import com.pribevan.wygj.db.DatabaseHelper;
import com.pribevan.wygj.reciver.NetChangeReceiver;
import com.pribevan.wygj.util.LibIOUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class BaseApplaction extends Application {
	
	/**
	 * The same tag is checked by Log.isLoggable, so the BaseBean dump in onCreate appears only
	 * when debug logging is enabled for this tag.
	 */
	private static final String TAG = BaseApplaction.class.getSimpleName();

	/**
	 * Maps a task id to the stack of activities pushed while that task was on top; it stays null
	 * until onCreate runs.
	 */
	private HashMap<Integer, Stack<BaseFragmentActivity>> taskMap = null;

	private ActivityManager activityManager;

	private BaseBean baseBean;

	private EncryptManager encryptManager;

	private DatabaseHelper databaseHelper;

	private CrashHandler crashHandler;

	private SharedPreferences preferences;

	private NetChangeReceiver netChangeReceiver = null;

	/**
	 * This same list object is passed to the CrashHandler, so activities added later through
	 * addActivity are visible to it too.
	 */
	private List<Activity> activityList =new LinkedList<Activity>(); 
	
	public BaseBean getBaseBean() {
		return baseBean;
	}

	/**
	 * Clears only the login flag, user name and token; the device fields and the cookie in
	 * BaseBean keep their values.
	 */
	public void logout() {
		baseBean.setLogin(false);
		baseBean.setUserName("");
		baseBean.setToken("");
	}

	public void onCreate() {
		super.onCreate();
		// The returned handler is discarded; the call only makes sure the CrashHandler is built
		// before any other startup step.
		getAdapter(CrashHandler.class); // 安装异常抓捕器
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		taskMap = new HashMap<Integer, Stack<BaseFragmentActivity>>();
		// 全局变量设置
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
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, baseBean.toString());
		}
		// The receiver is kept in a field so onTerminate can unregister the same instance.
		registerNetChangeReceiver();
		initImageLoader();
	}

	@Override
	public void onTerminate() {
		baseBean = null;
		// 注销广播接受者
		if (netChangeReceiver != null) {
			this.unregisterReceiver(netChangeReceiver);
		}
		super.onTerminate();
	}

	private void registerNetChangeReceiver() {
		netChangeReceiver = new NetChangeReceiver();
		IntentFilter netChangeIntent = new IntentFilter();
		netChangeIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netChangeReceiver, netChangeIntent);
	}

	/**
	 * Returns one lazily created instance per supported class, cached in a field; synchronized so
	 * two first calls cannot each build one. Example: two calls with SharedPreferences.class
	 * return the same object. Any other class, including a subclass of a supported one (the checks
	 * compare Class objects by identity), returns null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized <T> T getAdapter(Class<T> cls) {
		T t = null;
		if (EncryptManager.class == cls) {
			if (null == encryptManager) {
				encryptManager = new EncryptManager();
			}
			t = cls.cast(encryptManager);
		} else if (CrashHandler.class == cls) { // 获取异常抓捕器
			if (null == crashHandler) {
				// The handler gets the live activityList and WelcomeActivity.class.
				crashHandler = new CrashHandler(this,activityList,WelcomeActivity.class);
			}
			t = cls.cast(crashHandler);
		} else if (DatabaseHelper.class == cls) { // 获取数据库操作控制器
			if (null == databaseHelper) {
				databaseHelper = new DatabaseHelper(this);
			}
			t = cls.cast(databaseHelper);
		} else if (SharedPreferences.class == cls) { // 获取默认偏好设置
			if (null == preferences) {
				preferences = PreferenceManager.getDefaultSharedPreferences(this);
			}
			t = cls.cast(preferences);
		}
		return t;
	}

	/**
	 * Pushes onto the stack of whichever task is on top right now, creating that stack on the
	 * first push for a task id.
	 */
	public void pushToStack(BaseFragmentActivity activity) {
		int currentTaskId = getCurrentTaskId();
		if (!taskMap.containsKey(currentTaskId)) {
			taskMap.put(currentTaskId, new Stack<BaseFragmentActivity>());
		}
		Stack<BaseFragmentActivity> stack = taskMap.get(currentTaskId);
		stack.add(activity);
	}

	public int getCurrentTaskId() {
		// getRunningTasks(1) returns at most the top task, and its id is treated as the current
		// one; get(0) expects the list to be non-empty.
		ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1)
				.get(0);
		return runningTaskInfo.id;
	}

	/**
	 * Looks up the stack of the task on top at call time; if nothing was pushed for that task the
	 * call does nothing, and Stack.remove drops only the first equal entry.
	 */
	public void removeFromStack(BaseFragmentActivity activity) {
		int currentTaskId = getCurrentTaskId();
		Stack<BaseFragmentActivity> stack = taskMap.get(currentTaskId);
		if (null != stack) {
			stack.remove(activity);
		}
	}

	/**
	 * Returns null when nothing has been pushed for the task that is currently on top.
	 */
	public Stack<BaseFragmentActivity> getCurrentTask() {
		int currentTaskId = getCurrentTaskId();
		return taskMap.get(currentTaskId);

	}

	/**
	 * Five loader threads with LIFO order, so the newest requests load first. Files go under
	 * LibIOUtil.getImagePath and are named by an MD5 of the image key. The size limit is 50 * 1024
	 * * 1024 = 52,428,800 bytes.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				// 同一图片在内存中只缓存一种尺寸
				.diskCache(
						new UnlimitedDiscCache(new File(LibIOUtil
								.getImagePath(this)))).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50
																					// Mb
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// ImageLoader must be initialized before any load call; running it from onCreate does this
		// before any activity starts.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 将当前的Activity加入到列表当中
	 * @param act
	 */
	public void addActivity(Activity act){
		// Appends without a duplicate check, so adding the same activity twice lists it twice.
		activityList.add(act);
	}
	
	/**
	 * 依次将列表中Activity 结束掉
	 */
	public void exit(){
		// Calls finish on each non-null entry in insertion order; the list itself is not cleared
		// afterwards.
		for (Activity activity : activityList) {
			if (activity!=null) {
				activity.finish();
			}
		}
	}

}
