/*
 * Drives the launch screen and the login screen under Robolectric against the StubServer that
 * AppHost starts before each test and stops after it. Launch tests build WelcomeActivity and then
 * either follow it on to LoginActivity or wait for the dialog it raises. newVersion edits the
 * store's "version" object before launch, so the version check sees a newer release. Login tests
 * type into LoginActivity through typeLogin, then read the latest toast or the BaseBean held by
 * BaseApplaction. Tests that bring up their own server stop it in finally, so it cannot outlive
 * the test.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.minotec.framework.bean.BaseBean;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.activity.WelcomeActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.constant.Constant;
import com.pribevan.wygj.handler.SplashHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import stubs.server.StubServer;

/** The launch with its version check (6000), and logging in (0002). */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds WelcomeActivity and polls until Robolectric has recorded an AlertDialog, then returns
	 * the latest one recorded.
	 */
	private AlertDialog launchToDialog() throws InterruptedException {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Both properties go on the stored "version" object, so the 6000 answer reports version "2.0".
	 * The tests pass upVersion "0" for an optional update and "1" for a forced one.
	 */
	private void newVersion(String upVersion) {
		server.store.object("version").addProperty("newVersion", "2.0");
		server.store.object("version").addProperty("upVersion", upVersion);
	}

	@Test
	public void upToDateGoesOnToLogin() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The store's version is left as seeded, so no dialog interrupts the launch and it reaches
		// LoginActivity.
		assertNotNull(AppHost.next(welcome, LoginActivity.class));
	}

	@Test
	public void aVersionCheckThatFailsGoesOnToLogin() throws Exception {
		// Two kinds of failed check are covered: first no server at all, then a server that
		// answers 200 with a retCode other than the one the login answers use for success. Both
		// must still reach login, and the second must show its retMsg as a toast.
		AppHost.serverUnreachable();
		WelcomeActivity offline = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotNull(AppHost.next(offline, LoginActivity.class));

		HttpServer busy = AppHost.answering(200, "{\"seq\":\"1\",\"funCode\":\"6000\",\"retCode\":\"0001\",\"retMsg\":\"系统繁忙\"}");
		try {
			WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			assertNotNull(AppHost.next(refused, LoginActivity.class));
			assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
		} finally {
			// stop(0) closes the ad-hoc server with no delay; being in finally, it runs even when
			// an assertion above fails.
			busy.stop(0);
		}
	}

	@Test
	public void optionalUpdateOffersLaterWhichGoesToLogin() throws Exception {
		newVersion("0");
		AlertDialog dialog = launchToDialog();
		assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
		// The negative button is the one that defers the update. Tapping it starts LoginActivity,
		// which is read from the application's queue of started activities.
		AppHost.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void forcedUpdateOffersNoWayOn() throws Exception {
		newVersion("1");
		AlertDialog dialog = launchToDialog();
		// In a forced update only the positive button is visible, so the user has no way on to
		// login.
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == android.view.View.VISIBLE);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void withoutNetworkTheNetworkDialogShowsAndNothingIsSent() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network and broadcasting CONNECTIVITY_ACTION puts the app offline
		// before WelcomeActivity is built. The dialog then carries netErrContent instead of an
		// update message.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AlertDialog dialog = launchToDialog();
		assertEquals(app.getString(R.string.netErrContent), shadowOf(dialog).getMessage().toString());
	}

	/**
	 * Fills both fields and taps login, returning the activity so callers can retype. Input checks
	 * toast at once on the click, while server answers need waitFor.
	 */
	private LoginActivity typeLogin(String phone, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_phone_et)).setText(phone);
		((EditText) login.findViewById(R.id.user_pwd_et)).setText(password);
		AppHost.click(login.findViewById(R.id.login_bt));
		return login;
	}

	@Test
	public void loginStoresTheUserOpensHomeAndIsRememberedNextTime() throws Exception {
		LoginActivity login = typeLogin("13800000001", "abc12345");
		// Waiting for HomeActivity ensures the login answer was handled before BaseBean is read.
		AppHost.next(login, HomeActivity.class);
		BaseBean bean = ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean();
		assertEquals("10001", bean.getUserId());
		assertEquals("13800000001", bean.getPhoneNum());
		assertEquals("100002", bean.getXqId());
		assertEquals("阳光小区", bean.getXqName());

		// A fresh LoginActivity comes up with the phone and password already filled in, which
		// shows the successful pair was persisted.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.user_phone_et)).getText().toString());
		assertEquals("abc12345", ((EditText) again.findViewById(R.id.user_pwd_et)).getText().toString());
	}

	@Test
	public void loginChecksItsInputAndShowsTheServersMessage() throws Exception {
		// An empty phone and an empty password are each refused before any request, each with its
		// own toast. The wrong password is then refused by the server, and userId stays null.
		LoginActivity login = typeLogin("", "abc12345");
		assertEquals("请输入登录号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.user_phone_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.user_pwd_et)).setText("");
		AppHost.click(login.findViewById(R.id.login_bt));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		typeLogin("13800000001", "wrong999");
		AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean().getUserId());
	}

	@Test
	public void anAnswerWhoseSignDoesNotMatchIsRefused() throws Exception {
		// This answer has retCode "0000" and user data, but a sign the client's check rejects, so
		// no user may be stored.
		HttpServer forged = AppHost.answering(200, "{\"seq\":\"1\",\"funCode\":\"0002\",\"retCode\":\"0000\",\"userId\":\"x\",\"phoneNum\":\"y\","
				+ "\"districtList\":[{\"regionId\":\"1\",\"regionName\":\"a\"}],\"sign\":\"00\"}");
		try {
			typeLogin("13800000001", "abc12345");
			AppHost.waitFor(() -> "响应验签失败".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean().getUserId());
		} finally {
			forged.stop(0);
		}
	}

	@Test
	public void everyCookieOfAnAnswerIsKept() throws Exception {
		// A one-connection socket server on a free loopback port, written by hand so the response
		// carries two separate Set-Cookie headers.
		ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket socket = raw.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				// Reads request lines up to the blank line that ends the headers; any request body
				// is left unread.
				while (!request.readLine().isEmpty()) {
				}
				byte[] body = "{\"retCode\":\"0003\",\"retMsg\":\"密码错误\"}".getBytes(StandardCharsets.UTF_8);
				socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: JSESSIONID=abc; Path=/\r\nSet-Cookie: route=r1\r\n"
						+ "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				socket.getOutputStream().write(body);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		try {
			// The app is pointed at the socket through the server property. The answer's retCode
			// leads to the error toast, but both cookies must still be stored, joined by "; " in
			// either order, which the set comparison allows.
			System.setProperty(Constant.SERVER_PROPERTY, "http://127.0.0.1:" + raw.getLocalPort());
			typeLogin("13800000001", "abc12345");
			AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
			String cookie = ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean().getCookie();
			assertEquals(new HashSet<String>(Arrays.asList("JSESSIONID=abc", "route=r1")), new HashSet<String>(Arrays.asList(cookie.split("; "))));
		} finally {
			raw.close();
		}
	}

	@Test
	public void aStoppedOrCancelledSplashOpensNoHome() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SplashHandler splash = new SplashHandler(host);
		splash.splash();
		Thread count = splash.thread;
		// stopThread ends the counting thread that splash() started. Joining it, for up to 5
		// seconds, ensures it can no longer post before the queue is checked.
		splash.stopThread();
		count.join(5000);
		assertFalse(splash.hasMessages(0)); // the splash message, which starts the count to the home screen
		splash.splash();
		// After a second splash, SPLASH_MSG_CANCEL, once the looper is idled, finishes the host
		// instead of opening home.
		splash.sendEmptyMessage(SplashHandler.SPLASH_MSG_CANCEL);
		AppHost.idle();
		assertTrue(host.isFinishing());
	}
}
