package com.pribevan.wygj;

import com.pribevan.wygj.activity.WelcomeActivity;
import com.pribevan.wygj.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The start: runs the launcher WelcomeActivity in Robolectric against the stand-in server, lets its
 * version check run, and prints what the screen it reaches shows.
 * mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// The server has to run before setup, because the version check starts during launch.
		// finally stops it even if login is never reached.
		StubServer server = AppHost.start();
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			LoginActivity login = AppHost.next(welcome, LoginActivity.class);
			// Prints every text shown on the login screen under its class name.
			System.out.println("== " + login.getClass().getSimpleName() + " ==\n" + AppHost.texts(login));
		} finally {
			server.stop();
		}
	}
}
