package com.pribevan.wygj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minotec.framework.bean.BaseBean;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.constant.Constant;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The host's part of a run under Robolectric: the stand-in server on 127.0.0.1 and the setting that
 * points the app at it, the running task and the network as a device reports them, and waiting for the
 * answers that the request threads post.
 */
public final class AppHost {

	private AppHost() {
	}

	public static StubServer start() throws Exception {
		StubServer server = StubServer.start();
		// The app takes its server address from this property, so it must be set before any screen
		// sends a request.
		System.setProperty(Constant.SERVER_PROPERTY, server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		// Gives the shadowed ActivityManager exactly one running task to report.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = 1;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// Announces a connectivity change to the app's receivers. The idle call delivers it before
		// start returns.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		return server;
	}

	/** Taps a view as a user would: the app ignores a second tap within 500 ms of the last. */
	public static void click(View view) throws InterruptedException {
		// Real time, since the app's 500 ms guard against double taps reads the clock. 510 ms
		// clears it.
		Thread.sleep(510);
		view.performClick();
		idle();
	}

	/** The state a log in (0002) leaves: the user, in the seed's first district. */
	public static void loggedIn(String userId, String phoneNum) {
		BaseBean bean = ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean();
		bean.setUserId(userId);
		bean.setPhoneNum(phoneNum);
		bean.setXqId("100002");
		bean.setXqName("阳光小区");
		bean.setLogin(true);
	}

	/** Points the app at a port where nothing listens, so that each request fails as when the connection is lost. */
	public static void serverUnreachable() throws IOException {
		// try-with-resources closes the socket at once, so the port it was given is left with
		// nothing listening on it.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(Constant.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/stub");
		}
	}

	/** Starts a server on 127.0.0.1 that gives every request the same answer, and points the app at it. */
	public static HttpServer answering(int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// For HttpServer, -1 means no body. A length of 0 would mean a chunked body.
			ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		System.setProperty(Constant.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/x");
		return server;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the main looper's clock run until the condition holds, while the request threads get real
	 * time; fails after some 30 s.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			// About 3000 rounds of a 10 ms real sleep, plus the work in each round, comes to some
			// 30 s.
			if (i > 3000) {
				throw new AssertionError("timed out waiting");
			}
			// Moves the looper's clock 100 ms each round, so posts that were delayed, such as
			// countdown ticks, also run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** Waits for the activity to start another one, and starts it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// A different screen fails here, before the wrong activity is built.
		if (!started[0].getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** The texts a screen shows, one a line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree, so its texts are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint, so the hint counts as its text.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
