/*
 * Robolectric tests drive the home screen and the notice screens against a stub server that
 * AppHost starts fresh for each test. Most tests first log in user 10001 with two districts
 * through logIn. Some rewrite the server's stored lists with replace, then build screens and wait
 * for their asynchronous loads with AppHost.waitFor. Screens opened by a tap are read back either
 * as the next started intent through started() or as a live activity through AppHost.next. Screens
 * built separately receive results through receiveResult, and all screens share the BaseBean
 * session that bean() reads and writes.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.bean.ViallegDao;
import com.pribevan.wygj.activity.DistributionOrderActivity;
import com.pribevan.wygj.activity.HomeActivity;
import com.pribevan.wygj.activity.MyMsgActivity;
import com.pribevan.wygj.activity.NoticeActivity;
import com.pribevan.wygj.activity.NoticeSearchActivity;
import com.pribevan.wygj.activity.login.MySelectVillageActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.constant.Constant;
import com.pribevan.wygj.model.NotifydetailModel;
import com.pribevan.wygj.popwindow.MoreFunctionPoP;
import com.pribevan.wygj.webview.WebviewTotalActivity;
import com.pribevan.wygj.widget.HomeViewPager;
import com.pribevan.wygj.widget.RollViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The home screen with its tabs, the dashboard (1003, 0009, 7001), the notices (1012, 1013) and their pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The stub backend for the current test. Its store holds the JSON lists the screens read and
	 * write.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private BaseBean bean() {
		// The application's session bean, shared by every screen: the user id, the login flag and
		// the selected district are kept here.
		return ((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean();
	}

	/** As LoginActivity leaves it for user 10001, with the login's two districts. */
	private void logIn() {
		List<ViallegDao> districts = new ArrayList<ViallegDao>();
		for (String[] d : new String[][] {{"100002", "阳光小区"}, {"100003", "翠湖花园"}}) {
			ViallegDao district = new ViallegDao();
			district.setRegionId(d[0]);
			district.setRegionName(d[1]);
			districts.add(district);
		}
		AppHost.loggedIn("10001", "13800000001");
		bean().setDistrictList(districts);
	}

	private void replace(String list, String json) {
		// The store's own array is emptied and refilled, so the server keeps serving the same
		// object; Gson's asList view writes through to the array. JsonParser accepts the
		// single-quoted JSON these tests use.
		JsonArray items = server.store.list(list);
		items.asList().clear();
		items.addAll(JsonParser.parseString(json).getAsJsonArray());
	}

	private HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private Fragment page(HomeActivity home, int position) {
		// Each pager page is tagged "android:switcher:" plus the pager id and the position, so the
		// page fragment can be found without going through the adapter.
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
	}

	private static void clickCell(AdapterView<?> grid, int position) throws InterruptedException {
		// The pause keeps taps made through this helper more than half a second apart.
		Thread.sleep(510);
		// The row view is built fresh from the adapter, since the row may not be on screen; the
		// position also serves as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Runs the work the click posted, such as starting an activity, before the caller checks
		// the result.
		AppHost.idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent started() {
		// Returns the oldest started intent not yet read, or null when none is left. Each call
		// uses one up, so tests call it once for each start they expect.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void homeTabsToastOrSwitchThePlusOpensItsGridAndBackTwiceLogsOut() throws Exception {
		logIn();
		HomeActivity home = home();
		HomeViewPager pager = home.findViewById(R.id.view_pager);
		AppHost.click(home.findViewById(R.id.btn_lifeserv));
		// The two middle tabs only show a toast and do not change the page.
		assertEquals("收银台：敬请期待", ShadowToast.getTextOfLatestToast());
		AppHost.click(home.findViewById(R.id.btn_nearbusi));
		assertEquals("全景理财：敬请期待", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) home.findViewById(R.id.btn_mypro)).isChecked());
		assertEquals(0, pager.getCurrentItem());
		AppHost.click(home.findViewById(R.id.btn_persion));
		// The personal tab shows page 2, and the first tab brings the pager back to page 0.
		assertEquals(2, pager.getCurrentItem());
		AppHost.click(home.findViewById(R.id.btn_mypro));
		assertEquals(0, pager.getCurrentItem());

		AppHost.click(home.findViewById(R.id.btn_plus));
		// The plus button opens a PopupWindow; the application shadow keeps the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView more = popup.getContentView().findViewById(R.id.more_func_gridview);
		assertEquals("手机充值", text(more.getAdapter().getView(0, null, more), R.id.textView_item));
		// Cell 4 only shows a toast.
		clickCell(more, 4);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		// The popup's callBack is replaced so the test can capture what cell 3 reports: its
		// position as a string.
		String[] chosen = new String[1];
		((MoreFunctionPoP) popup).callBack = position -> chosen[0] = position;
		clickCell(more, 3);
		assertEquals("3", chosen[0]);
		AppHost.click(popup.getContentView().findViewById(R.id.close_img));
		assertFalse(popup.isShowing());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same ACTION_DOWN event is sent twice. The first press shows the press-again toast;
		// the second finishes the screen and logs out, setting the user id to "" and clearing the
		// login flag.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
		assertEquals("", bean().getUserId());
		assertFalse(bean().isLogin());
	}

	@Test
	public void dashboardShowsBannersUnreadCountAndOrderCountersWhichOpenTheirScreens() throws Exception {
		logIn();
		// Two of user 10001's messages in district 100002 have state 0 and one has state 1, so the
		// header is expected to show "（2）".
		replace("messages", "[{'mesId':'1','userId':'10001','districtId':'100002','state':'0'},"
				+ "{'mesId':'2','userId':'10001','districtId':'100002','state':'0'},{'mesId':'3','userId':'10001','districtId':'100002','state':'1'}]");
		// District 100002 has two type 1 orders in state 1 and one type 2 order in state 2. The
		// fourth order belongs to district 100003 and counts only after the district switch below.
		replace("workOrders", "[{'id':'1','type':'1','districtId':'100002','state':'1'},{'id':'2','type':'1','districtId':'100002','state':'1'},"
				+ "{'id':'3','type':'2','districtId':'100002','state':'2'},{'id':'4','type':'1','districtId':'100003','state':'2'}]");
		HomeActivity home = home();
		TextView messages = home.findViewById(R.id.weather);
		GridView grid = home.findViewById(R.id.func_gridview);
		// The message count and the grid both fill asynchronously, so the test waits for both
		// together.
		AppHost.waitFor(() -> "最新消息：（2）".equals(messages.getText().toString()) && grid.getAdapter() != null);
		assertEquals("1", bean().getXqState());
		assertEquals("阳光小区", text(home.findViewById(R.id.select_estate), R.id.home_xqname_tv));
		// A cell's count is read only when its badge is visible, and "-" marks a hidden badge. The
		// expected counts are 2 in cell 0 (the type 1, state 1 orders) and 1 in cell 4 (the type
		// 2, state 2 order).
		String[] counts = new String[6];
		for (int i = 0; i < 6; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			counts[i] = cell.findViewById(R.id.rl_order_num).getVisibility() == View.VISIBLE ? text(cell, R.id.tv_order_num) : "-";
		}
		assertEquals(Arrays.asList("2", "-", "-", "-", "1", "-"), Arrays.asList(counts));

		RollViewPager2 banner = home.findViewById(R.id.forimg_viewpager);
		assertEquals(3, banner.getAdapter().getCount());
		ImageView picture = (ImageView) banner.getChildAt(0);
		// A bitmap 96 pixels wide in the first banner page shows that the downloaded picture has
		// been set.
		AppHost.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96);
		assertEquals(View.VISIBLE, home.findViewById(R.id.dot_2).getVisibility());
		// A banner opens WebviewTotalActivity with a details URL that carries the notice id.
		AppHost.click(banner.getChildAt(0));
		Intent notice = started();
		assertEquals(WebviewTotalActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getStringExtra("url").endsWith("/pptMobWeb/details.do?id=1"));

		clickCell(grid, 0);
		Intent orders = started();
		assertEquals(DistributionOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("分派工单", orders.getStringExtra("action_bar_title"));
		// Cell 0 passes type 1 and state 1, the same pair it counted.
		assertEquals("1", orders.getStringExtra("7002_type"));
		assertEquals("1", orders.getStringExtra("7002_state"));
		clickCell(grid, 4);
		assertEquals("2", started().getStringExtra("7002_state"));
		// Cell 1 starts nothing.
		clickCell(grid, 1);
		assertNull(started());
		clickCell(grid, 5);
		assertEquals(NoticeActivity.class.getName(), started().getComponent().getClassName());
		AppHost.click(messages);
		assertEquals(MyMsgActivity.class.getName(), started().getComponent().getClassName());

		AppHost.click(home.findViewById(R.id.select_estate));
		// The district picker is started for a result with type "home". It is built separately, so
		// its result is passed back by hand.
		Intent select = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("home", select.getStringExtra("type"));
		MySelectVillageActivity village = Robolectric.buildActivity(MySelectVillageActivity.class, select).setup().get();
		ListView districts = village.findViewById(R.id.country_lvcountry);
		// The order of the picker's list is not fixed, so the test looks up which row holds the
		// other district.
		int other = "翠湖花园".equals(text(districts.getAdapter().getView(0, null, districts), R.id.title)) ? 0 : 1;
		clickCell(districts, other);
		shadowOf(home).receiveResult(select, shadowOf(village).getResultCode(), shadowOf(village).getResultIntent());
		assertEquals("100003", bean().getXqId());
		// After the switch the home screen reloads. It should show the new name, the new
		// district's state "0" and a count of 1 in cell 3, from district 100003's single order
		// (type 1, state 2).
		AppHost.waitFor(() -> "翠湖花园".equals(text(home.findViewById(R.id.select_estate), R.id.home_xqname_tv))
				&& "0".equals(bean().getXqState()) && text(grid.getAdapter().getView(3, null, grid), R.id.tv_order_num).equals("1"));
	}

	@Test
	public void lifeServiceGridToastsAndThePersonalTabShowsTheUser() throws Exception {
		logIn();
		HomeActivity home = home();
		// Page 1 is the life-service page, found through its pager tag; its grid has nine cells.
		GridView life = page(home, 1).getView().findViewById(R.id.lifefunc_gridview);
		assertEquals(9, life.getAdapter().getCount());
		assertEquals("家政服务", text(life.getAdapter().getView(0, null, life), R.id.home_item_text));
		// Cell 7 only shows a toast.
		clickCell(life, 7);
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		AppHost.click(home.findViewById(R.id.btn_persion));
		View personal = page(home, 2).getView();
		assertEquals("个人中心", text(personal, R.id.action_bar_title));
		// The nickname arrives from the server after the page is shown, so the test waits for it.
		AppHost.waitFor(() -> "张三".equals(text(personal, R.id.nickname_tv)));
		assertEquals("13800000001", text(personal, R.id.phonenum_tv));
		assertEquals("1", text(personal, R.id.messagenum_tv));
	}

	private NoticeActivity notices() throws InterruptedException {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		// The notice list gets its adapter only after the first load, so callers start from a
		// filled screen.
		AppHost.waitFor(() -> ((ListView) notices.findViewById(R.id.list_lv)).getAdapter() != null);
		return notices;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// The list wraps its rows in a HeaderViewListAdapter when header or footer views are
		// attached; unwrapping skips those extra rows. A list with no adapter yet gives an empty
		// result.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			titles.add(((NotifydetailModel) rows.getItem(i)).getTitle());
		}
		return titles;
	}

	private static void loadMore(ListView list) throws InterruptedException {
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// The last position of the wrapping adapter is the footer row, and tapping its first child
		// asks for the next page.
		AppHost.click(((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0));
	}

	private static String fetch(String url) throws Exception {
		// Reads the page body as UTF-8 text straight from the stub server.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void noticesByCategoryPageRefreshAndOpenOnTheStandInsPage() throws Exception {
		logIn();
		// Five more notices in category 1 of district 100002, ids 20 to 24, dated the 1st to the
		// 5th of one month. Added to the category's seven, they make twelve.
		for (int i = 0; i < 5; i++) {
			server.store.list("notices").add(JsonParser.parseString("{'id':'" + (20 + i) + "','districtId':'100002','notifyMenuId':'1',"
					+ "'title':'旧公告" + i + "','date':'2026-11-0" + (i + 1) + "','specialFlag':'0','banner':'0','body':'旧'}"));
		}
		NoticeActivity notices = notices();
		ListView menus = notices.findViewById(R.id.func_lv);
		assertEquals("小区公告", text(menus.getAdapter().getView(0, null, menus), R.id.funname_tv));
		assertEquals(3, menus.getAdapter().getCount());
		ListView list = notices.findViewById(R.id.list_lv);
		// A page holds ten rows. The first load shows 10 of the 12, and the next brings the last
		// 2, ending with the earliest-dated added notice.
		AppHost.waitFor(() -> titles(list).size() == 10);
		assertEquals("停水通知", titles(list).get(0));
		loadMore(list);
		AppHost.waitFor(() -> titles(list).size() == 12);
		assertEquals("旧公告0", titles(list).get(11));
		loadMore(list);
		// A third page is empty, so the screen shows a toast and keeps its 12 rows.
		AppHost.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, titles(list).size());

		long now = SystemClock.uptimeMillis();
		// A downward drag from y 0 to 800 in steps of 100, followed by a release, starts a
		// pull-to-refresh. The refresh reloads only the first page of 10.
		for (int y = 0; y <= 800; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 800, 0));
		AppHost.waitFor(() -> titles(list).size() == 10);

		clickCell(menus, 1);
		// Menu row 1 shows another category's four notices.
		AppHost.waitFor(() -> titles(list).equals(Arrays.asList("防汛提示", "垃圾分类宣传", "春节放假安排", "车位登记通知")));
		clickCell(list, 1);
		WebviewTotalActivity web = AppHost.next(notices, WebviewTotalActivity.class);
		assertEquals("公告详情", text(web.getWindow().getDecorView(), R.id.action_bar_title));
		String url = shadowOf((WebView) web.findViewById(R.id.add_wb)).getLastLoadedUrl();
		// The details page is loaded from the stub server, and fetching it directly checks that it
		// holds the notice's text.
		assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("details.do?id=14"));
		assertTrue(fetch(url).contains("防汛提示：请各位业主留意"));
	}

	@Test
	public void searchNoticesByKeywordOpensTheFoundOne() throws Exception {
		logIn();
		NoticeActivity notices = notices();
		AppHost.click(notices.findViewById(R.id.action_bar_right_iv));
		NoticeSearchActivity search = AppHost.next(notices, NoticeSearchActivity.class);
		((EditText) search.findViewById(R.id.input_info_edt)).setText(" 检 ");
		// The keyword typed above has spaces around it; every expected result contains the
		// character without them.
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		ListView found = search.findViewById(R.id.notice_search_lv);
		AppHost.waitFor(() -> titles(found).equals(Arrays.asList("燃气安全检查", "停电检修通知", "电梯年检通知")));
		// Row 1 opens the details page of notice 2.
		clickCell(found, 1);
		Intent page = started();
		assertEquals(WebviewTotalActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("details.do?id=2"));
	}

	@Test
	public void noticeEmptyResultsFailuresAndNoNetwork() throws Exception {
		logIn();
		// A fourth category with no notices, which becomes menu row 3.
		server.store.list("noticeMenus").add(JsonParser.parseString("{'notifyMenuId':'4','menuContent':'招聘信息','districtId':'100002'}"));
		NoticeActivity notices = notices();
		ListView menus = notices.findViewById(R.id.func_lv);
		ListView list = notices.findViewById(R.id.list_lv);
		// Category 1 starts with seven notices.
		AppHost.waitFor(() -> titles(list).size() == 7);
		AppHost.serverUnreachable();
		clickCell(menus, 1);
		// While the server cannot be reached, switching category shows the network-error toast,
		// and the previous category's rows do not stay on screen.
		AppHost.waitFor(() -> notices.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppHost.texts(notices).contains("停水通知"));
		// Points the app back at the stub server, undoing serverUnreachable.
		System.setProperty(Constant.SERVER_PROPERTY, server.baseUrl());
		clickCell(menus, 3);
		// The empty category shows a toast and clears the list. Asking for more then shows a
		// different no-more-data toast.
		AppHost.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && titles(list).isEmpty());
		loadMore(list);
		assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());

		AppHost.click(notices.findViewById(R.id.action_bar_right_iv));
		NoticeSearchActivity search = AppHost.next(notices, NoticeSearchActivity.class);
		ListView found = search.findViewById(R.id.notice_search_lv);
		// A search with an empty keyword still runs and returns 14 notices.
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		AppHost.waitFor(() -> titles(found).size() == 14);
		((EditText) search.findViewById(R.id.input_info_edt)).setText("没有这样的公告");
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		AppHost.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && titles(found).isEmpty());

		// For a district with no categories, a new notice screen shows a toast saying there are
		// none.
		bean().setXqId("200001");
		Robolectric.buildActivity(NoticeActivity.class).setup();
		AppHost.waitFor(() -> "暂无公告分类".equals(ShadowToast.getTextOfLatestToast()));

		Context app = RuntimeEnvironment.getApplication();
		// With no active network and the connectivity broadcast sent, the app sees itself as
		// offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppHost.idle();
		// Drops any activity start queued so far, so the final null check covers only the search
		// tap.
		started();
		AppHost.click(notices.findViewById(R.id.action_bar_right_iv));
		// While offline, the search button shows a toast instead of opening the search screen.
		assertEquals(app.getString(R.string.netErrContent), ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void aVisitorGetsStateFourAndNoUnreadCount() throws Exception {
		// There is no logIn here: only a district is chosen. The server answers state "4" and the
		// unread count is 0.
		bean().setXqId("100002");
		bean().setXqName("阳光小区");
		HomeActivity home = home();
		GridView grid = home.findViewById(R.id.func_gridview);
		AppHost.waitFor(() -> "4".equals(bean().getXqState()) && grid.getAdapter() != null);
		assertEquals("最新消息：（0）", ((TextView) home.findViewById(R.id.weather)).getText().toString());
	}
}
