/*
 * Exercises the house and carport screens and the nearby-shop screens under Robolectric, each test
 * against a new StubServer with user 10001 already signed in to community 100002 through
 * AppHost.loggedIn. The nested Host activity gives the asset pager and the nearby-shop fragment a
 * window to live in. Tests seed the server's store where a case needs extra rows, wait for
 * server-filled texts or row counts, and then check the store, toasts, shown texts and started
 * intents. The row helpers skip a list's header and footer views, so counts cover data rows only.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pribevan.wygj.activity.AddAssetsActivity;
import com.pribevan.wygj.activity.AddCarportActivity;
import com.pribevan.wygj.activity.AddHouseActivity;
import com.pribevan.wygj.activity.BaseFragmentActivity;
import com.pribevan.wygj.activity.CarDetailActivity;
import com.pribevan.wygj.activity.HouseDetailActivity;
import com.pribevan.wygj.activity.HouseInfoActivity;
import com.pribevan.wygj.activity.NearLifeActivity;
import com.pribevan.wygj.activity.NearSearchActivity;
import com.pribevan.wygj.activity.SelectCarportActivity;
import com.pribevan.wygj.activity.login.AuthUserActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.fragment.NearBusinessFragment;
import com.pribevan.wygj.widget.AssetsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubs.server.StubServer;

/** Houses and carports (5001-5004, 5007) and nearby shops (1014, 1011) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {

	/** Hosts what no screen hosts: AssetsAdapter's pages in a pager, or NearBusinessFragment. */
	public static class Host extends BaseFragmentActivity {
		/**
		 * Left empty: Host has no data or actions of its own beyond the hosted views.
		 */
		@Override
		protected void initData() {
		}

		@Override
		protected void initView() {
			// The near extra chooses what is hosted: NearBusinessFragment in a frame, or else
			// AssetsAdapter's pages in a pager.
			if (getIntent().getBooleanExtra("near", false)) {
				FrameLayout frame = new FrameLayout(this);
				// The frame takes the id R.id.pager so the fragment transaction has a container id
				// to add into.
				frame.setId(R.id.pager);
				setContentView(frame);
				getSupportFragmentManager().beginTransaction().add(R.id.pager, new NearBusinessFragment()).commit();
			} else {
				ViewPager pager = new ViewPager(this);
				// The pager needs an id for its FragmentManager-backed adapter, and tests look it
				// up by this one.
				pager.setId(R.id.assets_viewpager);
				setContentView(pager);
				pager.setAdapter(new AssetsAdapter(getSupportFragmentManager()));
			}
		}

		@Override
		protected void initWidgetAciotns() {
		}
	}

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
		// Every test starts from the signed-in state AppHost.loggedIn sets.
		AppHost.loggedIn("10001", "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Host host(boolean near) {
		return Robolectric.buildActivity(Host.class, new Intent().putExtra("near", near)).setup().get();
	}

	private static <T extends android.app.Activity> T start(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as alternating keys and values, so start(cls, "typeId", "2") puts typeId=2;
		// the count must be even.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void waitForText(android.app.Activity activity, String text) throws InterruptedException {
		// Polls the shown texts, since server answers fill a screen after it opens.
		AppHost.waitFor(() -> AppHost.texts(activity).contains(text));
	}

	/** The data rows a (pull) list holds. */
	private static int rows(ListView list) {
		// Header and footer views are taken off the adapter count; e.g. one header, one footer and
		// 10 shops give 12 - 1 - 1 = 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Offset by the header count so that index 0 is the first data row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The "查看更多" footer of a pull list, or null while it is hidden. */
	private static View more(ListView list) {
		// The footer is the adapter's last position, and its first child's visibility, not the
		// footer's own, shows whether more can be loaded.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		return footer.getVisibility() == View.VISIBLE ? footer : null;
	}

	private static void clickRow(ListView list, int i) throws InterruptedException {
		// Same pause as AppHost.click, so the app's 500 ms tap guard does not drop the item click.
		Thread.sleep(510);
		// The position includes header views, while the id is the data index.
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, i);
		AppHost.idle();
	}

	private static String toastAfter(String text) throws InterruptedException {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		return text;
	}

	@Test
	public void myHousesListAndAHousesInfoAndDetail() throws Exception {
		Host host = host(false);
		// The houses page fills from the server; the user's house row shows as owner and
		// authenticated, and XqState in the bean becomes "1".
		waitForText(host, "1号楼101室");
		String shown = AppHost.texts(host);
		assertTrue(shown, shown.contains("业主") && shown.contains("已认证"));
		assertEquals("1", ((BaseApplaction) host.getApplication()).getBaseBean().getXqState());

		// host.findViewById returns the first chewei_listView in the view tree, here the houses
		// page's list.
		clickRow((ListView) host.findViewById(R.id.chewei_listView), 0);
		HouseInfoActivity info = AppHost.next(host, HouseInfoActivity.class);
		waitForText(info, "1号楼101室");
		shown = AppHost.texts(info);
		assertTrue(shown, shown.contains("房产信息") && shown.contains("上海") && shown.contains("阳光小区"));

		// The more icon leads from the house info to the full house detail.
		AppHost.click(info.findViewById(R.id.more_iv));
		HouseDetailActivity detail = AppHost.next(info, HouseDetailActivity.class);
		waitForText(detail, "72.3");
		shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("房产详情") && shown.contains("1号楼101室") && shown.contains("89.5"));
	}

	@Test
	public void myCarportsListAndACarportsDetail() throws Exception {
		Host host = host(false);
		waitForText(host, "1号楼101室");
		((ViewPager) host.findViewById(R.id.assets_viewpager)).setCurrentItem(1);
		waitForText(host, "B1-023");
		// Both pages use the chewei_listView id, so the carport list is looked up inside the
		// pager's second child.
		ListView carports = (ListView) ((ViewPager) host.findViewById(R.id.assets_viewpager)).getChildAt(1).findViewById(R.id.chewei_listView);
		assertEquals(1, rows(carports));

		clickRow(carports, 0);
		CarDetailActivity detail = AppHost.next(host, CarDetailActivity.class);
		waitForText(detail, "B1-023");
		String shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("车位详情") && shown.contains("12.5") && shown.contains("阳光小区"));
	}

	private static AddCarportActivity typeCarport(boolean sex, String idNo, String phone) throws InterruptedException {
		// Fills the add-carport form and submits it; sex is picked only when asked to, so the
		// missing-sex check can be reached.
		AddCarportActivity add = start(AddCarportActivity.class);
		((EditText) add.findViewById(R.id.real_name_et)).setText("张三");
		if (sex) {
			AppHost.click(add.findViewById(R.id.sex_man));
		}
		((EditText) add.findViewById(R.id.id_card_et)).setText(idNo);
		((EditText) add.findViewById(R.id.phone_et)).setText(phone);
		AppHost.click(add.findViewById(R.id.commit_bt));
		return add;
	}

	@Test
	public void addingACarportBindsTheOwnersCarportToTheUser() throws Exception {
		AddCarportActivity add = typeCarport(true, "310101199001011234", "13800000001");
		assertTrue(AppHost.texts(add).contains("添加车位"));
		// The store is polled since the binding happens only once the request reaches the server.
		AppHost.waitFor(() -> "10001".equals(server.store.find("carports", "carId", "60002").get("userId").getAsString()));
		// A successful add shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());

		// A new assets pager then lists the added carport.
		Host host = host(false);
		((ViewPager) host.findViewById(R.id.assets_viewpager)).setCurrentItem(1);
		waitForText(host, "B1-024");
	}

	@Test
	public void addAssetsGoesOnToAuthenticationAndTheAddScreensOpen() throws Exception {
		AddAssetsActivity assets = start(AddAssetsActivity.class);
		// The carport entry only shows a toast and opens no screen.
		AppHost.click(assets.findViewById(R.id.car_line));
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		AppHost.click(assets.findViewById(R.id.room_line));
		// The house entry opens authentication with add=addhouse rather than a house form; the
		// intent is queued synchronously, so it is read without waiting.
		Intent next = shadowOf(assets).getNextStartedActivity();
		assertEquals(AuthUserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("addhouse", next.getStringExtra("add"));

		// The add screens are only opened and their texts checked; AddHouseActivity shows no skip
		// option.
		String shown = AppHost.texts(start(AddHouseActivity.class));
		assertTrue(shown, shown.contains("添加房屋") && shown.contains("如是业主，填写房屋产权人姓名") && !shown.contains("跳过"));
		assertTrue(AppHost.texts(start(SelectCarportActivity.class)).contains("选择车位"));
	}

	@Test
	public void houseRowsShowEachStateAndUnknownHousesOrCarportsAreReported() throws Exception {
		// Three more houses for user 10001, each with its own state and user type, are put in the
		// store before the pager loads, so every row label can be checked at once.
		for (String house : new String[] {"{houseId:'50003',userId:'10001',districtId:'100002',roomId:'1010102',userType:'2',state:'0',isDefault:'0'}",
				"{houseId:'50004',userId:'10001',districtId:'100002',roomId:'1010201',userType:'3',state:'2',isDefault:'0'}",
				"{houseId:'50005',userId:'10001',districtId:'100002',roomId:'1020101',userType:'3',state:'3',isDefault:'0'}"}) {
			server.store.list("houses").add(JsonParser.parseString(house));
		}
		Host host = host(false);
		waitForText(host, "认证中");
		String shown = AppHost.texts(host);
		assertTrue(shown, shown.contains("未认证") && shown.contains("认证失败") && shown.contains("家属") && shown.contains("租客"));

		// Unknown ids reach the server, which refuses them, and each screen shows that refusal as
		// a toast.
		start(HouseInfoActivity.class, "houseId", "99999");
		toastAfter("房屋不存在");
		start(CarDetailActivity.class, "carId", "99999");
		toastAfter("车位不存在");
	}

	@Test
	public void addCarportChecksItsInputAndShowsTheServersRefusal() throws Exception {
		// The first four cases are refused locally, in the order sex, ID present, ID valid and
		// phone; the fifth passes them and the server finds no carport for that ID number.
		typeCarport(false, "310101199001011234", "13800000001");
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		typeCarport(true, "", "13800000001");
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		typeCarport(true, "3101011990", "13800000001");
		assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
		typeCarport(true, "310101199001011234", "2380000000");
		assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
		typeCarport(true, "310101199001019999", "13800000001");
		toastAfter("未找到您名下可添加的车位");
		// Carport 60002 stays unbound after the refusal.
		assertEquals("", server.store.find("carports", "carId", "60002").get("userId").getAsString());
	}

	@Test
	public void nearbyShopsShowCategoriesAndPageOnAndLeadToACategoryAndSearch() throws Exception {
		// host(true) adds NearBusinessFragment, whose first pager page holds both the category
		// grid and the shop list.
		Host host = host(true);
		ViewPager pager = (ViewPager) host.findViewById(R.id.near_view_pager);
		View page = pager.getChildAt(0);
		ListView list = (ListView) page.findViewById(R.id.nearlife_list);
		GridView grid = (GridView) page.findViewById(R.id.nearlife_grid);
		// Waits for both the first ten shops and the category grid, which fill from the server
		// after the fragment starts.
		AppHost.waitFor(() -> rows(list) == 10 && grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("超市便利", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_tv)).getText().toString());

		// The more footer appends the next page, 12 rows in all, with the same first shop.
		AppHost.click(more(list));
		AppHost.waitFor(() -> rows(list) == 12);
		assertEquals("老王面馆", ((TextView) row(list, 0).findViewById(R.id.business_name_tv)).getText().toString());

		// Same 510 ms pause as AppHost.click, since the grid item is clicked directly.
		Thread.sleep(510);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent category = shadowOf(host).getNextStartedActivity();
		assertEquals(NearLifeActivity.class.getName(), category.getComponent().getClassName());
		// The category's typeId and title go on to NearLifeActivity as extras.
		assertEquals("2", category.getStringExtra("typeId"));
		assertEquals("超市便利", category.getStringExtra("title"));

		AppHost.click(page.findViewById(R.id.serach_near_iv));
		assertEquals(NearSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// btn_near_food switches the pager to its second page, and btn_near_all goes back to the
		// first.
		AppHost.click(host.findViewById(R.id.btn_near_food));
		assertEquals(1, pager.getCurrentItem());
		AppHost.click(host.findViewById(R.id.btn_near_all));
		AppHost.waitFor(() -> rows(list) == 10);
		Set<String> shops = new HashSet<String>();
		for (int i = 0; i < 10; i++) {
			shops.add(((TextView) row(list, i).findViewById(R.id.business_name_tv)).getText().toString());
		}
		// After the list refills, its ten shops are all distinct, so no page was appended twice.
		assertEquals(10, shops.size());
	}

	@Test
	public void nearbyShopsAreListedWhenNoCategoryIsSetUp() throws Exception {
		// With no service categories in the store the grid comes back empty, yet the shops still
		// load.
		server.store.list("services").asList().clear();
		View page = ((ViewPager) host(true).findViewById(R.id.near_view_pager)).getChildAt(0);
		ListView list = (ListView) page.findViewById(R.id.nearlife_list);
		GridView grid = (GridView) page.findViewById(R.id.nearlife_grid);
		AppHost.waitFor(() -> rows(list) == 10 && grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void aCategorysShopsArePagedByTen() throws Exception {
		// Six more type-2 shops in the user's community make 11 in the category: ten on the first
		// page and 小超市5 as the eleventh.
		for (int i = 0; i < 6; i++) {
			server.store.list("merchants").add(JsonParser.parseString("{merId:'小超市" + i + "',typeId:'2',districtId:'100002',merAddr:'阳光路3" + i + "号',merPhone:''}"));
		}
		NearLifeActivity category = start(NearLifeActivity.class, "typeId", "2", "title", "超市便利");
		ListView list = (ListView) category.findViewById(R.id.near_life_list);
		AppHost.waitFor(() -> rows(list) == 10);
		assertTrue(AppHost.texts(category).contains("超市便利"));
		AppHost.click(more(list));
		AppHost.waitFor(() -> rows(list) == 11);
		assertEquals("便民超市", ((TextView) row(list, 0).findViewById(R.id.business_name_tv)).getText().toString());
		assertEquals("小超市5", ((TextView) row(list, 10).findViewById(R.id.business_name_tv)).getText().toString());
	}

	@Test
	public void searchingShopsAppendsPagesOfFourAndAShopCanBeCalled() throws Exception {
		NearSearchActivity search = start(NearSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.lv_yellowpage_search);
		((EditText) search.findViewById(R.id.input_info_edt)).setText("阳光路");
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		// Search results come four at a time: the first request gives 4 rows and the more footer 4
		// more.
		AppHost.waitFor(() -> rows(list) == 4);
		AppHost.click(more(list));
		AppHost.waitFor(() -> rows(list) == 8);
		assertEquals("老王面馆", ((TextView) row(list, 0).findViewById(R.id.business_name_tv)).getText().toString());

		// Tapping a shop's phone opens a dialog whose call button starts the dialer with that
		// shop's number as a tel: URI.
		AppHost.click(row(list, 0).findViewById(R.id.business_phone_tv));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系我们", ((TextView) dialog.findViewById(R.id.tv_dialog_name)).getText().toString());
		AppHost.click(dialog.findViewById(R.id.tv_dialog_call));
		Intent dial = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60001000", dial.getDataString());
	}

	@Test
	public void searchNeedsAKeywordShopsWithoutPhoneSaySoAndPagingStopsAtTheEnd() throws Exception {
		NearSearchActivity search = start(NearSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.lv_yellowpage_search);
		// An empty keyword is refused locally, with no request made.
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.input_info_edt)).setText("店");
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		AppHost.waitFor(() -> rows(list) == 4);
		// With only four matches, the more footer adds nothing and the list stays at 4.
		AppHost.click(more(list));
		AppHost.idle();
		assertEquals(4, rows(list));
		// The fourth match has no phone number, so a toast shows instead of the dialog.
		AppHost.click(row(list, 3).findViewById(R.id.business_phone_tv));
		assertEquals("暂无联系方式", ShadowToast.getTextOfLatestToast());

		// Type 3 has three shops, fewer than one page, so the more footer stays hidden.
		NearLifeActivity category = start(NearLifeActivity.class, "typeId", "3", "title", "家政服务");
		ListView one = (ListView) category.findViewById(R.id.near_life_list);
		AppHost.waitFor(() -> rows(one) == 3);
		assertNull(more(one));
	}
}
