/*
 * Tests the library's base Application and Activity under Robolectric, with BaseApp set as the
 * application. BaseApp keeps one activity stack per task id, and the shadow ActivityManager's
 * running task list decides which stack getCurrentTask returns, so task() switches the current
 * task. The tests show BaseAty calling getDateFromServer on open only when the static
 * refreshDisplay flag is set and the active network matches the listPref setting; its connectivity
 * receiver updates that flag and toasts. refreshDisplay is static and tests change it, so setUp
 * restores it before each test.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.minotec.framework.base.BaseApp;
import com.minotec.framework.base.BaseAty;
import com.minotec.framework.handler.CrashHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The library's own Application and Activity pair: BaseApp's task stacks, BaseAty's network-gated loading. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class FrameworkBaseAppTest {

	/** A screen of the library: counts its loads. */
	public static class Screen extends BaseAty {
		/**
		 * Counts getDateFromServer calls, showing whether opening the screen triggered a load.
		 */
		int loads;

		@Override
		protected void getDateFromServer() {
			loads++;
		}
	}

	private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		BaseAty.refreshDisplay = true;
	}

	/**
	 * Replaces the running task list with a single task of this id, which BaseApp's stack methods
	 * treat as the current task.
	 */
	private void task(int id) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = id;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The active network: a ConnectivityManager type, or -1 for none. */
	private void network(int type) {
		// A negative type gives a null NetworkInfo, meaning no network; otherwise a connected
		// network of that type.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void change(int type) {
		network(type);
		// The broadcast reaches the open screens' receiver; idle lets the delivery run before the
		// caller asserts.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle();
	}

	private Screen open() {
		return Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void aScreenOnWifiLoadsAndTheAppKeepsItOnItsTasksStack() {
		task(7);
		network(ConnectivityManager.TYPE_WIFI);
		Screen screen = open();
		assertEquals(1, screen.loads);
		app.pushToStack(screen);
		assertEquals(Arrays.asList(screen), app.getCurrentTask());
		// Starting the app installs the CrashHandler it keeps as an adapter as the default
		// uncaught handler, and the base bean's cookie starts empty.
		assertSame(app.getAdapter(CrashHandler.class), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals("", app.getBaseBean().getCookie());
	}

	@Test
	public void eachTaskHasItsOwnStack() {
		task(7);
		Screen a = open();
		Screen b = open();
		app.pushToStack(a);
		app.pushToStack(b);
		task(8);
		// Task 8 has no stack yet, so there is no current task.
		assertNull(app.getCurrentTask());
		// Removal acts on the current task's stack only: a stays on task 7's stack and starts task
		// 8's own stack when pushed.
		app.removeFromStack(a);
		app.pushToStack(a);
		assertEquals(Arrays.asList(a), app.getCurrentTask());
		task(7);
		assertEquals(Arrays.asList(a, b), app.getCurrentTask());
		// Back on task 7, removing a leaves b alone.
		app.removeFromStack(a);
		assertEquals(Arrays.asList(b), app.getCurrentTask());
		// An adapter class that was never registered gives null.
		assertNull(app.getAdapter(String.class));
	}

	@Test
	public void aScreenLoadsOnlyOnTheNetworkItsSettingAllows() {
		// Under the default setting mobile data is refused: no load and a toast.
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(0, open().loads);
		assertEquals("网络设置与当前连接不符", ShadowToast.getTextOfLatestToast());

		// With listPref ANY, mobile loads, but no network at all still refuses and toasts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("listPref", BaseAty.ANY).commit();
		assertEquals(1, open().loads);
		network(-1);
		ShadowToast.reset();
		assertEquals(0, open().loads);
		assertEquals("网络设置与当前连接不符", ShadowToast.getTextOfLatestToast());

		// With refreshDisplay cleared nothing loads even on WiFi, and no toast is shown.
		BaseAty.refreshDisplay = false;
		ShadowToast.reset();
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(0, open().loads);
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theScreensReceiverTellsOfNetworkChanges() {
		network(ConnectivityManager.TYPE_WIFI);
		open();
		// Under the default setting, moving to mobile clears refreshDisplay and toasts 网络连接已断开;
		// moving to WiFi sets it again and toasts 已连接WiFi.
		change(ConnectivityManager.TYPE_MOBILE);
		assertFalse(BaseAty.refreshDisplay);
		assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
		change(ConnectivityManager.TYPE_WIFI);
		assertTrue(BaseAty.refreshDisplay);
		assertEquals("已连接WiFi", ShadowToast.getTextOfLatestToast());

		// Under ANY, moving to mobile keeps refreshDisplay set and shows no toast.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("listPref", BaseAty.ANY).commit();
		open();
		ShadowToast.reset();
		change(ConnectivityManager.TYPE_MOBILE);
		assertTrue(BaseAty.refreshDisplay);
		assertNull(ShadowToast.getLatestToast());
	}
}
