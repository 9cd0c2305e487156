/*
 * Drives the sign-up, password-recovery, visitor and owner-authentication screens under
 * Robolectric against a StubServer started anew for each test. It then checks the toasts and texts
 * the screens show, and the records left in the server's store and in the application's BaseBean.
 * Small helpers type into fields, tap views, wait for toasts or started activities, and read or
 * pick rows of the sorted picker list, while AppHost supplies looper idling, polling and activity
 * chaining. Pickers hand their results back only when back is called, innermost picker first.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minotec.framework.bean.BaseBean;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.activity.login.AuthUserActivity;
import com.pribevan.wygj.activity.login.ForgetPwdActivity;
import com.pribevan.wygj.activity.login.LoginActivity;
import com.pribevan.wygj.activity.login.MySelectActivity;
import com.pribevan.wygj.activity.login.MySelectDoorplateActivity;
import com.pribevan.wygj.activity.login.MySelectVillageActivity;
import com.pribevan.wygj.activity.login.MyselectFllorActivity;
import com.pribevan.wygj.activity.login.RegisterActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.sortlistview.SideBar;
import com.pribevan.wygj.sortlistview.SortModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** Registering (0007, 0001), recovering the password (0003), visitor browsing (3002, 3003), owner authentication (3001, 3004, 0008). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * A new server per test: it is started in setUp and stopped in tearDown.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before each test body, so every activity a test builds already sends its requests
		// to this server.
		server = AppHost.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static BaseBean bean() {
		// Screens record the signed-in user and the chosen community here; tests read it to see
		// what a flow left behind and write it to fake a sign-in.
		return ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A tap on a screen that does not ignore quick taps. */
	private static void tap(Activity screen, int id) {
		// There is no pause as in AppHost.click, so two taps here follow each other at once;
		// idling then runs whatever the click posted to the main looper.
		screen.findViewById(id).performClick();
		AppHost.idle();
	}

	private static void toast(String text) throws InterruptedException {
		// Polled rather than read once, because this toast follows a server reply that a request
		// thread posts later, unlike the input checks, which toast at once.
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The code the stand-in's SMS gateway sent to the phone, as its owner reads it. */
	private String smsTo(String phone) throws InterruptedException {
		// The store row appears only after the app's request has reached the server, so the lookup
		// is repeated until it does; the second lookup then reads its smsCode.
		AppHost.waitFor(() -> server.store.find("smsCodes", "phoneNum", phone) != null);
		return server.store.find("smsCodes", "phoneNum", phone).get("smsCode").getAsString();
	}

	/** Waits for the screen to start the other one, without starting it. */
	private static void opens(Activity from, Class<? extends Activity> cls) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is captured inside the wait
		// through the one-slot array and checked afterwards.
		AppHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Unlike AppHost.next, the started activity is not built, so only the target class is
		// checked.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
	}

	private static List<String> rows(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		List<String> names = new ArrayList<String>();
		// Rows are read through the adapter rather than from visible children, so rows off-screen
		// count too; with no adapter yet the result is empty, which lets waitFor poll before data
		// arrives.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((SortModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Waits for a picker's row and taps it. */
	private static void choose(Activity picker, String name) throws InterruptedException {
		AppHost.waitFor(() -> rows(picker).contains(name));
		ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
		// Position and id are both the row index; in a list holding 北京 then 上海, choosing 上海 gives
		// performItemClick(view, 1, 1).
		int i = rows(picker).indexOf(name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		AppHost.idle();
	}

	/** Hands a finished picker's result back to the screen that started it. */
	private static void back(Activity picker, Activity to) {
		// The picker must already have called finish.
		assertTrue(picker.isFinishing());
		// The picker's own intent identifies the request, and the result code and data it set
		// reach the starter's onActivityResult.
		shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.idle();
	}

	/**
	 * Overwrites all four fields, so each call sets a fresh combination whatever was typed before.
	 */
	private static void fillRegister(RegisterActivity reg, String phone, String code, String password, String nickname) {
		type(reg, R.id.reg_mobile_edt, phone);
		type(reg, R.id.reg_verification_code_edt, code);
		type(reg, R.id.reg_setting_pwd_edt, password);
		type(reg, R.id.reg_setting_nickname_edt, nickname);
	}

	@Test
	public void registerWithTheSmsCodeGoesOnToTheCities() throws Exception {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out and its listeners wired before any typing.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.reg_mobile_edt, "13900000009");
		// AppHost.click waits out the app's 500 ms tap guard before tapping.
		AppHost.click(reg.findViewById(R.id.get_verification_code_rela));
		String code = smsTo("13900000009");
		// The label switches to its countdown only after the code request, so it is polled for.
		AppHost.waitFor(() -> text(reg, R.id.getmsgcode_tv).startsWith("倒计时"));
		fillRegister(reg, "13900000009", code, "pass1234", "小王");
		assertTrue(reg.findViewById(R.id.register_bt).isClickable());
		AppHost.click(reg.findViewById(R.id.register_bt));

		// AppHost.next waits for the started intent and builds that activity, so the city picker
		// runs with its own requests.
		MySelectActivity cities = AppHost.next(reg, MySelectActivity.class);
		assertEquals("normalregister", cities.getIntent().getStringExtra("type"));
		// Registration stores the user on the server and copies its id and phone number into
		// BaseBean, with XqState left at "0".
		JsonObject user = server.store.find("users", "phoneNum", "13900000009");
		assertEquals("小王", user.get("nickName").getAsString());
		assertEquals(user.get("userId").getAsString(), bean().getUserId());
		assertEquals("13900000009", bean().getPhoneNum());
		assertEquals("0", bean().getXqState());
	}

	@Test
	public void registerChecksItsInputAndTheServerTheCode() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View getCode = reg.findViewById(R.id.get_verification_code_rela);
		View submit = reg.findViewById(R.id.register_bt);
		AppHost.click(getCode);
		// Each local check toasts at once, so the latest toast is read directly; only the last two
		// cases reach the server and are waited for.
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_mobile_edt, "23900000009");
		AppHost.click(getCode);
		assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
		// Neither refused phone number led to a request: no SMS code is stored at all.
		assertEquals(0, server.store.list("smsCodes").size());

		// 12345 has five digits, one short of the six required.
		fillRegister(reg, "13900000009", "12345", "pass1234", "小王");
		AppHost.click(submit);
		assertEquals("请输入六位数验证码！", ShadowToast.getTextOfLatestToast());
		// "password" has letters but no digit.
		fillRegister(reg, "13900000009", "123456", "password", "小王");
		AppHost.click(submit);
		assertEquals("密码必须包含字母和数字", ShadowToast.getTextOfLatestToast());
		// A one-character nickname is below the 2-10 range.
		fillRegister(reg, "13900000009", "123456", "pass1234", "王");
		AppHost.click(submit);
		assertEquals("请输入2-10位昵称！", ShadowToast.getTextOfLatestToast());
		fillRegister(reg, "13900000009", "123456", "pass1234", "小王");
		((CheckBox) reg.findViewById(R.id.reg_protocol_border_iv)).setChecked(false);
		AppHost.click(submit);
		assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());

		((CheckBox) reg.findViewById(R.id.reg_protocol_border_iv)).setChecked(true);
		// Every local check passes now, and the server refuses 123456 because no code was
		// requested for this number in this test.
		AppHost.click(submit);
		toast("验证码错误");
		// That number already belongs to user 10001, so the server refuses the registration.
		fillRegister(reg, "13800000001", "123456", "pass1234", "小王");
		AppHost.click(submit);
		toast("该手机号已注册");
		// Neither refused attempt creates a user or signs anyone in.
		assertNull(server.store.find("users", "phoneNum", "13900000009"));
		assertNull(bean().getUserId());
	}

	@Test
	public void recoverThePasswordThenLogInWithTheNewOne() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.input_mobile_edt, "13800000001");
		tap(forget, R.id.get_verification_rela);
		// The code is read from the server's store once the request has landed, then typed in as
		// the user would.
		type(forget, R.id.input_verification_code_edt, smsTo("13800000001"));
		type(forget, R.id.new_pwd_edt, "newpass99");
		tap(forget, R.id.save_btn);

		// A successful save moves on to LoginActivity, where the new password is then used.
		LoginActivity login = AppHost.next(forget, LoginActivity.class);
		type(login, R.id.user_phone_et, "13800000001");
		type(login, R.id.user_pwd_et, "newpass99");
		AppHost.click(login.findViewById(R.id.login_bt));
		// Reaching HomeActivity with user 10001 in the bean shows that the login accepted the
		// saved password.
		opens(login, HomeActivity.class);
		assertEquals("10001", bean().getUserId());
	}

	@Test
	public void recoverThePasswordChecksItsInputAndTheServerTheCode() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		// A ten-digit number is refused before any request is made; the save below reports the
		// same number with a different message.
		type(forget, R.id.input_mobile_edt, "1380000000");
		tap(forget, R.id.get_verification_rela);
		assertEquals("请输入有效手机号！", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.input_verification_code_edt, "123456");
		type(forget, R.id.new_pwd_edt, "newpass99");
		tap(forget, R.id.save_btn);
		assertEquals("手机号位数有误！", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.input_mobile_edt, "13800000001");
		// Five characters fall short of the 8-32 range.
		type(forget, R.id.new_pwd_edt, "new99");
		tap(forget, R.id.save_btn);
		assertEquals("请输入8-32位密码！", ShadowToast.getTextOfLatestToast());

		type(forget, R.id.new_pwd_edt, "newpass99");
		tap(forget, R.id.save_btn);
		// 123456 was never sent to this number, so the server refuses it.
		toast("验证码错误");
		// An unknown number is refused by the server as no such user.
		type(forget, R.id.input_mobile_edt, "13911112222");
		tap(forget, R.id.save_btn);
		toast("用户不存在");
		// The user's stored password still equals this fixed value after both refusals.
		assertEquals("1rNqqbkNoKDQ97aqwj0LUf==", server.store.find("users", "userId", "10001").get("password").getAsString());
		// The action bar's left button closes the screen.
		tap(forget, R.id.action_bar_left);
		assertTrue(forget.isFinishing());
	}

	@Test
	public void visitorPicksACityThenOneOfItsCommunitiesAndBrowsesHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The visitor entry skips sign-in and goes straight to the city picker.
		AppHost.click(login.findViewById(R.id.visitors_brower));
		MySelectActivity cities = AppHost.next(login, MySelectActivity.class);
		choose(cities, "上海");
		MySelectVillageActivity villages = AppHost.next(cities, MySelectVillageActivity.class);
		// The community list loads from the server after the screen opens, so it is waited for
		// before the comparison.
		AppHost.waitFor(() -> rows(villages).size() > 0);
		assertEquals(Arrays.asList("翠湖花园", "阳光小区"), rows(villages));
		choose(villages, "翠湖花园");
		opens(villages, HomeActivity.class);
		// Choosing a community as a visitor stores its id and name in the bean, with XqState "4".
		assertEquals("100003", bean().getXqId());
		assertEquals("翠湖花园", bean().getXqName());
		assertEquals("4", bean().getXqState());
	}

	@Test
	public void registeredUserPicksCityCommunityAndRoomAndIsAuthenticated() throws Exception {
		// Fakes a signed-in user directly in BaseBean instead of going through login.
		bean().setUserId("10001");
		bean().setPhoneNum("13800000001");
		// With type normalregister, choosing a community leads on to AuthUserActivity rather than
		// to HomeActivity as in the visitor flow.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MySelectActivity.class).putExtra("type", "normalregister");
		MySelectActivity cities = Robolectric.buildActivity(MySelectActivity.class, in).setup().get();
		choose(cities, "上海");
		MySelectVillageActivity villages = AppHost.next(cities, MySelectVillageActivity.class);
		choose(villages, "翠湖花园");
		AuthUserActivity auth = AppHost.next(villages, AuthUserActivity.class);
		assertEquals("上海", text(auth, R.id.cityname_tv));
		assertEquals("翠湖花园", text(auth, R.id.villeagename_tv));

		// The door-code button opens the building picker, which in turn opens the room picker.
		tap(auth, R.id.select_doorcode_bt);
		MyselectFllorActivity floors = AppHost.next(auth, MyselectFllorActivity.class);
		choose(floors, "A栋");
		MySelectDoorplateActivity rooms = AppHost.next(floors, MySelectDoorplateActivity.class);
		choose(rooms, "1101室");
		// Results go back innermost first, room to building and then building to authentication,
		// which joins them into one door code.
		back(rooms, floors);
		back(floors, auth);
		assertEquals("A栋1101室", text(auth, R.id.doorcode_tv));

		((RadioButton) auth.findViewById(R.id.family_radio)).setChecked(true);
		((RadioButton) auth.findViewById(R.id.sex_women)).setChecked(true);
		type(auth, R.id.real_name_et, "王芳");
		type(auth, R.id.id_card_et, "31010119920202345X");
		type(auth, R.id.phone_et, "13900000001");
		tap(auth, R.id.commit_bt);
		opens(auth, HomeActivity.class);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// Submitting adds a house for room 1020101 bound to user 10001 and community 100003, with
		// the family choice stored as userType "2" and state "3"; the real name goes onto the user
		// record.
		JsonObject house = server.store.find("houses", "roomId", "1020101");
		assertEquals("10001", house.get("userId").getAsString());
		assertEquals("100003", house.get("districtId").getAsString());
		assertEquals("2", house.get("userType").getAsString());
		assertEquals("3", house.get("state").getAsString());
		assertEquals("王芳", server.store.find("users", "userId", "10001").get("realName").getAsString());
		assertEquals("100003", bean().getXqId());
		assertEquals("3", bean().getXqState());
	}

	@Test
	public void authenticationNeedsEachPickAndFieldInTurnAndCanBeSkipped() throws Exception {
		bean().setUserId("10001");
		bean().setPhoneNum("13800000001");
		AuthUserActivity auth = Robolectric.buildActivity(AuthUserActivity.class).setup().get();
		// Each pick needs the one before it: a community needs a city, and a door code needs a
		// community.
		tap(auth, R.id.select_vellage_bt);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		tap(auth, R.id.select_doorcode_bt);
		assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
		// Submit checks the identity choice first and then the house, before any other field.
		tap(auth, R.id.commit_bt);
		assertEquals("请选择你的身份", ShadowToast.getTextOfLatestToast());
		((RadioButton) auth.findViewById(R.id.owner_radio)).setChecked(true);
		tap(auth, R.id.commit_bt);
		assertEquals("请选择房屋信息", ShadowToast.getTextOfLatestToast());

		// the city picker goes on through community, building and room, and hands them all back
		tap(auth, R.id.select_city_bt);
		// Picking through from the city screen makes each picker open the next one.
		MySelectActivity cities = AppHost.next(auth, MySelectActivity.class);
		choose(cities, "上海");
		MySelectVillageActivity villages = AppHost.next(cities, MySelectVillageActivity.class);
		choose(villages, "阳光小区");
		MyselectFllorActivity floors = AppHost.next(villages, MyselectFllorActivity.class);
		choose(floors, "1号楼");
		MySelectDoorplateActivity rooms = AppHost.next(floors, MySelectDoorplateActivity.class);
		choose(rooms, "101室");
		// All four results go back in reverse order of opening, ending at the authentication
		// screen.
		back(rooms, floors);
		back(floors, villages);
		back(villages, cities);
		back(cities, auth);
		assertEquals("上海", text(auth, R.id.cityname_tv));
		assertEquals("阳光小区", text(auth, R.id.villeagename_tv));
		assertEquals("1号楼101室", text(auth, R.id.doorcode_tv));

		// With the house chosen, submit walks the remaining fields in turn: sex, ID number
		// present, ID number valid, then phone.
		tap(auth, R.id.commit_bt);
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		((RadioButton) auth.findViewById(R.id.sex_man)).setChecked(true);
		tap(auth, R.id.commit_bt);
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// Ten characters are not a valid ID number; the 18-character number below is.
		type(auth, R.id.id_card_et, "3101011990");
		tap(auth, R.id.commit_bt);
		assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.id_card_et, "310101199001011234");
		tap(auth, R.id.commit_bt);
		assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.phone_et, "13800000001");
		tap(auth, R.id.commit_bt);
		// The server refuses this room as already authenticated and adds no record, so the store
		// still holds two houses.
		toast("该房屋已认证");
		assertEquals(2, server.store.list("houses").size());

		// Skipping still lands on HomeActivity, with the picked community saved to the bean.
		tap(auth, R.id.skip_commit_bt);
		opens(auth, HomeActivity.class);
		assertEquals("100002", bean().getXqId());
		assertEquals("阳光小区", bean().getXqName());
	}

	@Test
	public void sortedPickerJumpsByLetterAndFilters() throws Exception {
		// A visitor-type picker is built on its own here to test only its list.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MySelectActivity.class).putExtra("type", "visitor");
		MySelectActivity cities = Robolectric.buildActivity(MySelectActivity.class, in).setup().get();
		AppHost.waitFor(() -> rows(cities).size() > 0);
		assertEquals(Arrays.asList("北京", "上海"), rows(cities));
		// A letter header is shown above the first city of each initial letter.
		assertTrue(AppHost.texts(cities).contains("B\n北京\nS\n上海\n"));

		SideBar bar = (SideBar) cities.findViewById(R.id.sidrbar);
		// Touch y at the centre of S's slot on the side bar: height × (index of S + 0.5) / letter
		// count; e.g. a bar 300 px high with 30 letters and S at index 20 would give 300 × 20.5 /
		// 30 = 205.
		float s = bar.getHeight() * (Arrays.asList(SideBar.letters).indexOf("S") + 0.5f) / SideBar.letters.length;
		// Pressing on S shows the letter in the overlay and selects 上海, the first row under S, at
		// position 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, s, 0));
		assertEquals("S", text(cities, R.id.dialog));
		assertEquals(1, ((ListView) cities.findViewById(R.id.country_lvcountry)).getSelectedItemPosition());
		// Lifting the finger hides the overlay again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, s, 0));
		assertEquals(View.INVISIBLE, cities.findViewById(R.id.dialog).getVisibility());

		// The filter matches pinyin as well as characters, and an empty filter restores the full
		// list.
		type(cities, R.id.filter_edit, "bei");
		assertEquals(Arrays.asList("北京"), rows(cities));
		type(cities, R.id.filter_edit, "海");
		assertEquals(Arrays.asList("上海"), rows(cities));
		type(cities, R.id.filter_edit, "");
		assertEquals(Arrays.asList("北京", "上海"), rows(cities));
	}
}
