/*
 * Robolectric tests call the framework library and the app's infrastructure directly instead of
 * going through screens. They cover the crash handler the application installs, the ORMLite
 * database helper, the static utilities, batched text edits through EditableProxy, HTTP message
 * dispatch and a parcelable print bean. Shared objects come from the application's getAdapter,
 * which returns the same instance on each call within a test. Only the first test starts the stub
 * server, because it builds real screens.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.widget.EditText;

import com.minotec.framework.bean.M_POSPrintBean;
import com.minotec.framework.handler.CrashHandler;
import com.minotec.framework.handler.HttpHandler;
import com.minotec.framework.patch.EditableProxy;
import com.minotec.framework.utils.ByteUtil;
import com.minotec.framework.utils.DateUtil;
import com.minotec.framework.utils.DevicesUtils;
import com.minotec.framework.utils.PaySign;
import com.pribevan.wygj.activity.WelcomeActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.db.DatabaseHelper;
import com.pribevan.wygj.db.bean.AccountItem;
import com.pribevan.wygj.db.bean.AppEntity;
import com.pribevan.wygj.db.bean.FunItem;
import com.pribevan.wygj.db.bean.UserEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import stubs.server.StubServer;

/** The framework library and the app's infrastructure: crash handling, the local database, the utilities. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/**
	 * Robolectric's application for the current test, cast so that its getAdapter lookup can be
	 * called.
	 */
	private final BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();

	/**
	 * Throws the exception on a new thread and joins it. The JVM passes the exception to the
	 * default uncaught-exception handler on that thread, so the handler has finished before the
	 * caller's assertions run.
	 */
	private static void crashOnAThread(RuntimeException ex) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw ex;
		});
		thread.start();
		thread.join();
	}

	@Test
	public void aCrashFinishesTheOpenScreensAndRestartsWelcome() throws Exception {
		StubServer server = AppHost.start();
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The application has already set its CrashHandler as the process-wide default
			// handler; the crash below depends on that.
			assertSame(app.getAdapter(CrashHandler.class), Thread.getDefaultUncaughtExceptionHandler());
			crashOnAThread(new IllegalStateException("boom"));
			// Both screens must be finishing, so the handler closes each open activity, not only
			// the top one.
			assertTrue(welcome.isFinishing() && login.isFinishing());
			Intent restart = shadowOf(app).getNextStartedActivity();
			assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
			// The restart is started from outside an activity, which Android allows only with
			// FLAG_ACTIVITY_NEW_TASK.
			assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// ShadowProcess records the kill instead of ending the test JVM.
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aHandlerWithoutRestartHandsTheCrashOn() throws Exception {
		RuntimeException[] passed = new RuntimeException[1];
		// Set before the CrashHandler is built, so this lambda is the default handler at that
		// moment. The one-element array lets the lambda store the exception it receives.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = (RuntimeException) e);
		new CrashHandler(app);
		RuntimeException boom = new RuntimeException("boom");
		crashOnAThread(boom);
		assertSame(boom, passed[0]);
		// Neither a restart nor a kill: the test expects this handler only to pass the exception
		// on.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theDatabaseKeepsRowsOfItsThreeTables() throws Exception {
		DatabaseHelper db = app.getAdapter(DatabaseHelper.class);
		// The helper is shared, so rows written through one lookup are seen by every later lookup
		// in the test.
		assertSame(db, app.getAdapter(DatabaseHelper.class));
		db.getUserDao().create(new UserEntity());
		db.getAppDao().create(new AppEntity());
		db.getFunItemDao().create(new FunItem());
		db.getFunItemDao().create(new FunItem());
		// The first UserEntity gets id 1 because the table starts empty in each test. The two
		// FunItems count as two rows.
		assertEquals(1, db.getUserDao().queryForAll().get(0).getId());
		assertEquals(1, db.getAppDao().countOf());
		assertEquals(2, db.getFunItemDao().countOf());
	}

	@Test
	public void anAccountItemKeepsItsBalance() throws Exception {
		DatabaseHelper db = app.getAdapter(DatabaseHelper.class);
		// AccountItem is not among the three tables checked above, so the test creates its table
		// before asking for its DAO.
		TableUtils.createTable(db.getConnectionSource(), AccountItem.class);
		Dao<AccountItem, ?> items = db.getDao(AccountItem.class);
		AccountItem item = new AccountItem();
		item.setBalance("120.50");
		items.create(item);
		// The balance comes back as the exact string, trailing zero included.
		assertEquals("120.50", items.queryForAll().get(0).getBalance());
	}

	@Test
	public void anUpgradeOfTheDatabaseDropsTheRows() throws Exception {
		DatabaseHelper db = app.getAdapter(DatabaseHelper.class);
		db.getUserDao().create(new UserEntity());
		db.getFunItemDao().create(new FunItem());
		// Calling onUpgrade directly from version 1 to 2 acts as an app update; afterwards both
		// tables are expected to be empty.
		db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 1, 2);
		assertEquals(0, db.getUserDao().countOf());
		assertEquals(0, db.getFunItemDao().countOf());
	}

	@Test
	public void theUtilitiesDoTheirJobs() throws Exception {
		Date date = DateUtil.StringToDate("2015-08-25 10:30", "yyyy-MM-dd HH:mm");
		// Converting to a Calendar and back keeps the date, so formatting it in a new pattern
		// gives the same day.
		assertEquals("2015/08/25", DateUtil.DateToString(DateUtil.CalendarToDate(DateUtil.DateToCalendar(date)), "yyyy/MM/dd"));
		// Lower-case hex digits are accepted: 'b' gives 11.
		assertEquals(11, ByteUtil.hexChar2Byte('b'));
		// The standard MD5 digest of "abc", in upper-case hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", PaySign.md5("abc"));
		Map<String, Integer> screen = DevicesUtils.getSystemResolution(Robolectric.buildActivity(Activity.class).setup().get());
		// Width, height and density as the emulated display of the test's activity reports them.
		assertEquals(Arrays.asList(320, 470, 160), Arrays.asList(screen.get("width"), screen.get("height"), screen.get("density")));

		EditText edit = new EditText(app);
		edit.setText("hello");
		edit.setSelection(5);
		// The proxy gathers edits and applies them on flush. Inserting three characters at 0 moves
		// the cursor from 5 to 8.
		new EditableProxy(edit).insert(0, ">> ").flush(true);
		assertEquals(">> hello", edit.getText().toString());
		assertEquals(8, edit.getSelectionEnd());

		StringBuilder seen = new StringBuilder();
		HttpHandler handler = new HttpHandler() {
			@Override
			protected void onHttpSuccess(Message msg) {
				seen.append("success:").append(msg.obj);
			}
		};
		// A message with what 0 reaches onHttpSuccess, and its obj is passed on as it is.
		handler.dispatchMessage(Message.obtain(handler, 0, "reply"));
		assertEquals("success:reply", seen.toString());

		M_POSPrintBean bean = new M_POSPrintBean();
		bean.setMerchantName("阳光超市");
		bean.setMaskedPAN("6222****1234");
		bean.setOrderAmt("12.50");
		Parcel parcel = Parcel.obtain();
		bean.writeToParcel(parcel, 0);
		// The read position must go back to 0 first; otherwise createFromParcel would start past
		// the written data.
		parcel.setDataPosition(0);
		// The two beans are compared through their toString output.
		assertEquals(bean.toString(), M_POSPrintBean.CREATOR.createFromParcel(parcel).toString());
		parcel.recycle();
	}

	@Test
	public void theUtilitiesRules() throws Exception {
		SystemClock.setCurrentTimeMillis(new Date().getTime()); // Robolectric's clock starts at 1970; DateUtils.isToday reads it
		Calendar now = Calendar.getInstance();
		// With the pattern "d" the map holds bare day numbers: firstDay is "1" and lastDay is the
		// month's length, such as "30" for a 30-day month.
		Map<String, String> month = DateUtil.getCurrentMonthMap("d");
		assertEquals("1", month.get("firstDay"));
		assertEquals(String.valueOf(now.getActualMaximum(Calendar.DAY_OF_MONTH)), month.get("lastDay"));
		assertTrue(DateUtil.isToday(DateUtil.getTodayString("yyyy-MM-dd"), "yyyy-MM-dd"));
		// A fixed past date is not today once the clock has been set above.
		assertFalse(DateUtil.isToday("2013-11-14", "yyyy-MM-dd"));

		assertEquals(9, ByteUtil.hexChar2Byte('9'));
		assertEquals(15, ByteUtil.hexChar2Byte('F'));
		// A non-hex character such as 'g' gives -1 instead of throwing.
		assertEquals(-1, ByteUtil.hexChar2Byte('g'));
		// Under Robolectric the Dolby check reports false.
		assertFalse(DevicesUtils.getDolbyStatus());

		// The selection end moves with the text before it, and to the edit's end when inside it.
		EditText edit = new EditText(app);
		edit.setText("0123456789");
		edit.setSelection(5);
		// replace(0,2,"abc") gives "abc23456789" and moves the cursor from 5 to 6. insert(8,"#")
		// lands after the cursor, so it stays at 6 in "abc23456#789". delete(4,9) covers 6, so the
		// cursor moves to 4 in "abc2789". replace(2,6,"XY") covers 4, so it moves to the end of
		// the replacement, 2+2=4, in "abXY9".
		new EditableProxy(edit).replace(0, 2, "abc").insert(8, "#").delete(4, 9).replace(2, 6, "XY").flush(true);
		assertEquals("abXY9", edit.getText().toString());
		assertEquals(4, edit.getSelectionEnd());
		// An explicit setSelection in the batch wins over the cursor position the append would
		// leave.
		new EditableProxy(edit).append("!").setSelection(1).flush(true);
		assertEquals(1, edit.getSelectionEnd());

		StringBuilder seen = new StringBuilder();
		HttpHandler handler = new HttpHandler() {
			@Override
			protected void onHttpStart(Message msg) {
				seen.append("start ");
			}

			@Override
			protected void onHttpError(Message msg) {
				seen.append("error ");
			}

			@Override
			protected void onHttpFailure(Message msg) {
				seen.append("failure ");
			}
		};
		// Codes 0 to 3 go to success, start, error and failure. Success is not overridden here, so
		// it adds nothing to seen.
		for (int what = 0; what < 4; what++) {
			handler.dispatchMessage(Message.obtain(handler, what));
		}
		assertEquals("start error failure ", seen.toString());
		try {
			handler.dispatchMessage(Message.obtain(handler, 4));
			// Reached only if code 4 was accepted; the handler is expected to reject it with
			// IllegalArgumentException.
			throw new AssertionError("an unknown message was taken");
		} catch (IllegalArgumentException expected) {
			assertEquals("网络未知异常", expected.getMessage());
		}

		Parcel parcel = Parcel.obtain();
		new M_POSPrintBean().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// An empty bean comes back with a null merchant name, not an empty string.
		assertNull(M_POSPrintBean.CREATOR.createFromParcel(parcel).getMerchantName());
		parcel.recycle();
	}

	/** The example of README.md's "The framework library". */
	@Test
	public void readmeExample() throws Exception {
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		DatabaseHelper db = app.getAdapter(DatabaseHelper.class);   // BB_APPS.db, made on first use
		db.getUserDao().create(new UserEntity());
		System.out.println("users: " + db.getUserDao().countOf());  // users: 1
		System.out.println("md5(abc): " + PaySign.md5("abc"));      // 900150983CD24FB0D6963F7D28E17F72
		// This output changes with the current month, so nothing is asserted about it.
		System.out.println("this month: " + DateUtil.getCurrentMonthMap("yyyy-MM-dd"));
		// Prints true when the application has set its CrashHandler as the default handler.
		System.out.println("crash handler installed: "
				+ (Thread.getDefaultUncaughtExceptionHandler() == app.getAdapter(CrashHandler.class)));
	}
}
