/*
 * Robolectric tests drive the personal centre, profile, password, phone, message, feedback,
 * settings, about and friends screens against a StubServer. They check both what the screens show
 * and what the server's store holds afterwards. setUp starts the server through AppHost and signs
 * in user 10001 before every test, and tearDown stops it. Small helpers do the following: open
 * activities through their lifecycle, type, tap and then idle, and wait for toasts, dialogs or
 * started activities that arrive asynchronously. A QR helper decodes the code a dialog shows.
 * checkForUpdate writes the server's version record and drives the update offer that two tests
 * share.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.minotec.framework.bean.BaseBean;
import com.pribevan.wygj.activity.AboutOurActivity;
import com.pribevan.wygj.activity.BaseInfoActivity;
import com.pribevan.wygj.activity.ChangeNickNameActivity;
import com.pribevan.wygj.activity.ChangePwdActivity;
import com.pribevan.wygj.activity.DetailActivity;
import com.pribevan.wygj.activity.FeedBackActivity;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.activity.ModifyPhoneActivity;
import com.pribevan.wygj.activity.MyFriendActivity;
import com.pribevan.wygj.activity.MyMsgActivity;
import com.pribevan.wygj.activity.PersonalCenterActivity;
import com.pribevan.wygj.activity.SystemSettingActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.webview.WebviewTotalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The personal centre (0009), profile and its changes (0005, 0006, 0004, 0007, 0011), messages (0012), feedback (0010), settings with the update (6000), about us and my friends. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	/**
	 * Tests read the store to check what the app sent. checkForUpdate also writes to it to change
	 * the version offered.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The server is started before the login, so the signed-in state is set up with the server
		// already running.
		server = AppHost.start();
		AppHost.loggedIn("10001", "13800000001");
		// Every test runs with xqState "1". visitorsAreAskedToLogInFirst switches it to "4" to get
		// the log-in prompt instead of the normal screens.
		bean().setXqState("1");
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so no server outlives its test.
		server.stop();
	}

	private static BaseBean bean() {
		// The application's shared bean holds the login flag, user id and xqState that the screens
		// read and the tests set or check.
		return ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		// setup() takes the activity through create, start and resume, so its views exist and any
		// requests made while starting have been sent.
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole decor view, so views outside the content layout, such as the action
		// bar title, are found too.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** A tap on a screen that does not ignore quick taps. */
	private static void tap(View view) {
		view.performClick();
		// Idling after the click runs posted work, so the next assertion sees its effects.
		// AppHost.click is used instead for the login button and the code request button.
		AppHost.idle();
	}

	private static void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	private static void toast(String text) throws InterruptedException {
		// Compares as text.equals(...), so a null latest toast counts as not yet shown instead of
		// failing.
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static AlertDialog dialog() {
		// Returns null before any dialog has been shown. It may also be a ProgressDialog, since
		// that class extends AlertDialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		// Skips progress dialogs, because a request's progress dialog can be the latest one until
		// the result dialog appears.
		AppHost.waitFor(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
		return dialog();
	}

	private static View dialogView() {
		// The custom view set on the latest dialog, such as the QR dialog's layout holding
		// R.id.img.
		return shadowOf(dialog()).getView();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static Intent started(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-slot array lets the lambda hand the intent out. getNextStartedActivity consumes
		// each intent, so the one found must be kept when the wait ends.
		AppHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void opens(Activity from, Class<? extends Activity> cls) throws InterruptedException {
		// Compares class names because the intent only carries the component.
		assertEquals(cls.getName(), started(from).getComponent().getClassName());
	}

	private JsonObject user() {
		// The store record of the signed-in user, used to check changes that reached the server.
		return server.store.find("users", "userId", "10001");
	}

	/** What the QR code in a dialog's image says; the image is the code scaled by 1.5. */
	private static String qr(View dialogView) throws Exception {
		Bitmap shown = ((BitmapDrawable) ((ImageView) dialogView.findViewById(R.id.img)).getDrawable()).getBitmap();
		// Robolectric records the bitmap a scaled bitmap was created from, so the sharp unscaled
		// code is decoded instead of the scaled copy.
		Bitmap code = shadowOf(shown).getCreatedFromBitmap();
		// Checks the scale factor with integer maths: a 200-pixel code must be shown 200*3/2 = 300
		// pixels wide.
		assertEquals(code.getWidth() * 3 / 2, shown.getWidth());
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// Stride equals the width, so the pixels are packed row after row, as RGBLuminanceSource
		// expects.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
		// decode throws if no QR code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void personalCentreShowsTheUserAndMyQrCode() throws Exception {
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		// The profile arrives from the server after the screen opens, so the test waits for the
		// nickname before reading the other fields.
		AppHost.waitFor(() -> "张三".equals(text(centre, R.id.nickname_tv)));
		assertEquals("13800000001", text(centre, R.id.phonenum_tv));
		assertEquals("1", text(centre, R.id.messagenum_tv));
		// The action bar's right icon opens the dialog with the user's name, phone number and the
		// QR code of the user id.
		tap(centre, R.id.action_bar_right_iv);
		assertEquals("张三", text(dialogView(), R.id.nick_name_tv));
		assertEquals("13800000001", text(dialogView(), R.id.phone_num_tv));
		assertEquals("10001", qr(dialogView()));
		tap(centre, R.id.my_friend_line);
		// Read without waiting, since this toast is shown directly on the tap.
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void baseInfoShowsTheProfileAndChangesTheNickname() throws Exception {
		BaseInfoActivity info = open(BaseInfoActivity.class);
		AppHost.waitFor(() -> "张三".equals(text(info, R.id.nickname_tv)));
		assertEquals("13800000001", text(info, R.id.phonenum_tv));
		assertEquals("张三", text(info, R.id.username_tv));
		assertEquals("男", text(info, R.id.sex_tv));
		assertEquals("310101199001011234", text(info, R.id.idno_tv));
		tap(info, R.id.my_code_ll);
		assertEquals("10001", qr(dialogView()));
		dialog().dismiss();

		tap(info, R.id.change_nickname_line);
		// AppHost.next returns the activity that info started. info finishes as the nickname
		// screen opens, and saving starts a fresh BaseInfoActivity.
		ChangeNickNameActivity change = AppHost.next(info, ChangeNickNameActivity.class);
		assertTrue(info.isFinishing());
		type(change, R.id.input_new_nickname, "老张");
		tap(change, R.id.save_btn);
		AlertDialog done = awaitDialog();
		assertEquals("修改成功", message(done));
		// The store already holds the new nickname when the success dialog shows, before it is
		// confirmed.
		assertEquals("老张", user().get("nickName").getAsString());
		tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
		BaseInfoActivity again = AppHost.next(change, BaseInfoActivity.class);
		// The new screen loads the profile again, so it waits for the changed nickname to come
		// back.
		AppHost.waitFor(() -> "老张".equals(text(again, R.id.nickname_tv)));
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
		ChangePwdActivity change = open(ChangePwdActivity.class);
		type(change, R.id.old_pwd, "abc12345");
		type(change, R.id.new_pwd, "newpass99");
		type(change, R.id.pwd_confirm, "newpass99");
		tap(change, R.id.change_pwd_btn);
		AlertDialog done = awaitDialog();
		assertEquals("修改成功，请重新登录", message(done));
		// The user is logged out as soon as the success dialog shows, before OK is tapped.
		assertEquals(false, bean().isLogin());
		tap(done.getButton(DialogInterface.BUTTON_POSITIVE));

		LoginActivity login = AppHost.next(change, LoginActivity.class);
		type(login, R.id.user_phone_et, "13800000001");
		type(login, R.id.user_pwd_et, "newpass99");
		AppHost.click(login.findViewById(R.id.login_bt));
		// A successful login with the new password shows the server stored it.
		opens(login, HomeActivity.class);
	}

	@Test
	public void changeThePhoneNumberWithTheSmsCode() throws Exception {
		ModifyPhoneActivity modify = open(ModifyPhoneActivity.class);
		type(modify, R.id.new_phonenum_edt, "13900000077");
		AppHost.click(modify.findViewById(R.id.get_verification_rela));
		// After the code request, the label counts down and the button stays disabled until the
		// countdown ends.
		AppHost.waitFor(() -> text(modify, R.id.getmsgcode_tv).startsWith("倒计时"));
		assertTrue(!modify.findViewById(R.id.get_verification_rela).isEnabled());
		// Uses the code the server stored for the new number. On this screen the code field has
		// the id input_new_nickname.
		type(modify, R.id.input_new_nickname, server.store.find("smsCodes", "phoneNum", "13900000077").get("smsCode").getAsString());
		tap(modify, R.id.save_btn);
		AlertDialog done = awaitDialog();
		assertEquals("修改成功，请重新登录", message(done));
		assertEquals("13900000077", user().get("phoneNum").getAsString());
		tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
		opens(modify, LoginActivity.class);
	}

	@Test
	public void messagesListNewestFirstAndTheDetailMarksItRead() throws Exception {
		MyMsgActivity messages = open(MyMsgActivity.class);
		ListView list = messages.findViewById(R.id.my_msg_lv);
		AppHost.waitFor(() -> list.getAdapter() != null);
		// Two messages. The first row is drawn black and the second gray, so the two rows differ
		// in state.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("您的报修已受理", text(first, R.id.msg_tv));
		assertEquals("2026-12-10 09:30", text(first, R.id.date_tv));
		assertEquals(Color.BLACK, ((TextView) first.findViewById(R.id.msg_tv)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) second.findViewById(R.id.msg_tv)).getCurrentTextColor());

		list.performItemClick(first, 0, 0);
		DetailActivity detail = AppHost.next(messages, DetailActivity.class);
		assertEquals("您的报修已受理", text(detail, R.id.detail_title));
		assertEquals("2026-12-10 09:30", text(detail, R.id.publish_date));
		assertEquals("您提交的报修已由物业受理，维修人员将尽快上门。", text(detail, R.id.detail_content));
		// Opening the detail changes message 1's state at the server to "1". The request is
		// asynchronous, hence the wait.
		AppHost.waitFor(() -> "1".equals(server.store.find("messages", "mesId", "1").get("state").getAsString()));
	}

	@Test
	public void feedbackFromTheSettingsIsSent() throws Exception {
		SystemSettingActivity settings = open(SystemSettingActivity.class);
		tap(settings, R.id.suggestion_feedback);
		FeedBackActivity feedback = AppHost.next(settings, FeedBackActivity.class);
		tap(feedback, R.id.commit_btn);
		// An empty entry is rejected on the device with a toast, and nothing is sent.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.tv_feedback, "电梯按钮失灵");
		tap(feedback, R.id.commit_btn);
		// The screen finishes at once, while the success toast only follows the server's reply.
		assertTrue(feedback.isFinishing());
		toast("反馈成功");
		JsonObject sent = server.store.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("电梯按钮失灵", sent.get("feedback").getAsString());
		assertEquals("10001", sent.get("userId").getAsString());
	}

	/**
	 * Sets version "2.0" above the app's "1.0" so an update is offered. upVersion "1" hides the
	 * offer's negative button and "0" leaves it visible. Tapping the positive button starts the
	 * download.
	 */
	private SystemSettingActivity checkForUpdate(String upVersion) throws InterruptedException {
		server.store.object("version").addProperty("newVersion", "2.0");
		server.store.object("version").addProperty("upVersion", upVersion);
		SystemSettingActivity settings = open(SystemSettingActivity.class);
		tap(settings, R.id.soft_update);
		AlertDialog offer = awaitDialog();
		assertEquals("修复已知问题", message(offer));
		assertEquals("1".equals(upVersion), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
		tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		return settings;
	}

	@Test
	public void anUpdateIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
		// Mounted external storage lets the download be written.
		// noUpdateIsSaidAndAFailedDownloadIsReported removes it to get the error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemSettingActivity settings = checkForUpdate("0");
		// Right after the offer is confirmed, the latest dialog is the download's progress dialog.
		AlertDialog progress = dialog();
		// The install intent only comes once the download ends, so by then progress reads 100.
		Intent install = started(settings);
		assertEquals("正在下载新版本", shadowOf(progress).getTitle().toString());
		assertEquals(100, ((ProgressBar) dialogView().findViewById(R.id.down_pb)).getProgress());
		assertEquals("已下载100%", text(dialogView(), R.id.tv));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MinotecFramework/update/Minotec.apk"), apk);
		// The saved file holds exactly the bytes the server serves for version 2.0.
		assertEquals("stand-in update package 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theServiceTermsOpenFromTheStandInAndLogOutGoesToLogin() throws Exception {
		SystemSettingActivity settings = open(SystemSettingActivity.class);
		tap(settings, R.id.service_protocol);
		WebviewTotalActivity web = AppHost.next(settings, WebviewTotalActivity.class);
		assertEquals("服务协议", text(web, R.id.action_bar_title));
		// The URL is the server base followed by "//pptMobWeb/content.do", as the app builds it.
		String url = shadowOf((WebView) web.findViewById(R.id.add_wb)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "//pptMobWeb/content.do", url);
		// The WebView does not render under Robolectric, so the page is fetched from the server
		// directly to check its text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("使用本应用即表示您同意物业服务的各项条款。"));
		}

		tap(settings, R.id.exit_login);
		opens(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logging out clears the user id to an empty string and the login flag, then opens the
		// login screen.
		assertEquals("", bean().getUserId());
		assertEquals(false, bean().isLogin());
	}

	@Test
	public void aboutUsAndMyFriendsShowWhatTheirCodeBuilds() throws Exception {
		AboutOurActivity about = open(AboutOurActivity.class);
		assertEquals("版本号: 1.0", text(about, R.id.tv_version_num));
		tap(about, R.id.zxing_iv);
		assertTrue(dialog().isShowing());
		// The dialog's first child is its caption text.
		assertEquals("关注我们的微信", ((TextView) ((ViewGroup) dialogView()).getChildAt(0)).getText().toString());

		MyFriendActivity friends = open(MyFriendActivity.class);
		ListView list = friends.findViewById(R.id.friend_listView);
		// The four rows come from the screen's own code with no request, so they are read without
		// waiting.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("哭了谁疼", text(row, R.id.friend_name));
		assertEquals("业主亲戚", text(row, R.id.relation));
	}

	@Test
	public void visitorsAreAskedToLogInFirst() throws Exception {
		bean().setXqState("4");
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		tap(centre, R.id.action_bar_right_iv);
		assertEquals("请先登录", text(dialogView(), R.id.tv_dialog_num));
		// The prompt's call button leads to the login screen.
		tap(dialogView().findViewById(R.id.tv_dialog_call));
		opens(centre, LoginActivity.class);

		SystemSettingActivity settings = open(SystemSettingActivity.class);
		tap(settings, R.id.suggestion_feedback);
		assertEquals("请先登录", text(dialogView(), R.id.tv_dialog_num));
		// Feedback is not opened for a visitor. Only the prompt is shown.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void changesRefusedByTheServerOrTheirCheckChangeNothing() throws Exception {
		ChangeNickNameActivity nick = open(ChangeNickNameActivity.class);
		tap(nick, R.id.save_btn);
		// An empty nickname is refused on the device with a toast.
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

		ChangePwdActivity pwd = open(ChangePwdActivity.class);
		type(pwd, R.id.old_pwd, "abc12345");
		type(pwd, R.id.new_pwd, "newpass99");
		type(pwd, R.id.pwd_confirm, "newpass98");
		tap(pwd, R.id.change_pwd_btn);
		// A mismatched confirmation is refused before any request, so the toast is already there.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.old_pwd, "wrong999");
		type(pwd, R.id.pwd_confirm, "newpass99");
		tap(pwd, R.id.change_pwd_btn);
		toast("原密码错误");
		// A wrong old password is refused by the server. The stored password stays as it was, and
		// the user remains logged in.
		assertEquals("1rNqqbkNoKDQ97aqwj0LUf==", user().get("password").getAsString());
		assertEquals(true, bean().isLogin());

		ModifyPhoneActivity modify = open(ModifyPhoneActivity.class);
		type(modify, R.id.new_phonenum_edt, "13900000077");
		type(modify, R.id.input_new_nickname, "000000");
		tap(modify, R.id.save_btn);
		// No code was requested for this number, so the server rejects "000000".
		toast("验证码错误");
		type(modify, R.id.new_phonenum_edt, "13800000002");
		tap(modify, R.id.save_btn);
		// This number already belongs to another user in the store.
		toast("该手机号已注册");
		AppHost.serverUnreachable();
		tap(modify, R.id.save_btn);
		// With the server unreachable, the screen shows the app's network_error text.
		toast(modify.getString(R.string.network_error));
		// None of the three refused attempts changed the stored number.
		assertEquals("13800000001", user().get("phoneNum").getAsString());
	}

	@Test
	public void noUpdateIsSaidAndAFailedDownloadIsReported() throws Exception {
		SystemSettingActivity settings = open(SystemSettingActivity.class);
		tap(settings, R.id.soft_update);
		// The default store offers no newer version, so only a toast is shown.
		toast("已是最新版本");
		// The check's progress dialog was shown and then dismissed again.
		assertTrue(dialog() instanceof ProgressDialog && !dialog().isShowing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		checkForUpdate("1");
		// The download fails with the storage removed, and its progress dialog is closed.
		toast("更新出错");
		assertTrue(!dialog().isShowing());
	}
}
