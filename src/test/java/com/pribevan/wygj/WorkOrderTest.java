/*
 * Exercises the staff side of work orders under Robolectric against the StubServer, with AppHost
 * logging in user "10002" before each test. External storage is mounted and MediaStoreHost is
 * registered as the MediaStore provider, so the camera and album paths work. Screens are opened
 * either by tapping the list rows that start them or directly with the extras those lists pass.
 * Text and toasts are awaited because server answers arrive asynchronously. Results from the
 * worker picker, camera and album are fed back by hand with receiveResult, and assertions check
 * both the screens and the order records in server.store that the requests changed.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imagedemo.ImagePagerActivity;
import com.google.gson.JsonObject;
import com.pribevan.wygj.activity.AlreadyActivity;
import com.pribevan.wygj.activity.DistributionOrderActivity;
import com.pribevan.wygj.activity.MyWorkOrderActivity;
import com.pribevan.wygj.activity.MyWorkOrderListActivity;
import com.pribevan.wygj.activity.OrderListDetailActivity;
import com.pribevan.wygj.activity.PersonalCenterActivity;
import com.pribevan.wygj.activity.VisitorData;
import com.pribevan.wygj.activity.WaitDistributionActivity;
import com.pribevan.wygj.activity.WorkersListActivity;
import com.pribevan.wygj.photo.model.PhotoListActivity;
import com.zxing.activity.CaptureActivity;
import com.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import stubs.server.StubServer;

/**
 * The worker side, logged in as the estate's staff member: dispatching (7002, 4006, 4007, 7003, 7004),
 * handling (7005), the history (7006, 3010) and reading a visitor pass by scanning it (1008).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

	private StubServer server;
	/**
	 * The MediaStore provider registered in setUp; the album test adds its photo paths to paths
	 * before opening the album.
	 */
	private MediaStoreHost media;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
		AppHost.loggedIn("10002", "13800000002");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
		// scan sets the camera property to a file path; clearing it keeps that file away from
		// later tests.
		System.clearProperty(CaptureActivity.CAMERA_PROPERTY);
	}

	/** The order list as the home grid opens it. */
	private static ActivityController<DistributionOrderActivity> orders(String title, String type, String state) {
		// These are the extras the home grid passes. In these tests type "1" is a repair and "2" a
		// complaint, and state "1" awaits dispatch, "2" is in hand and "3" is done. The controller
		// is returned, not the activity, so callers can pause and resume it to reload the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionOrderActivity.class)
				.putExtra("action_bar_title", title).putExtra("7002_type", type).putExtra("7002_state", state);
		return Robolectric.buildActivity(DistributionOrderActivity.class, intent).setup();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the list has that many rows, and taps the row at that position. */
	private static void tapRow(Activity activity, int listId, int rows, int position) throws InterruptedException {
		AbsListView list = (AbsListView) activity.findViewById(listId);
		// Polls until the adapter holds exactly rows items, so the tap cannot hit a list that is
		// still loading.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		Thread.sleep(510);
		// getView with a null convertView builds a fresh row to pass as the clicked view, and
		// position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppHost.idle();
	}

	private static void waitForText(Activity activity, String text) throws InterruptedException {
		AppHost.waitFor(() -> AppHost.texts(activity).contains(text));
	}

	private static void waitForToast(String text) throws InterruptedException {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one for a result (plain starts are recorded with code -1). */
	private static ShadowActivity.IntentForResult nextForResult(Activity from) throws InterruptedException {
		// The one-element array lets the lambda keep what it polled. Each poll takes one recorded
		// start, and starts recorded with code -1 are skipped until one with a real request code
		// appears.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		AppHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null && started[0].requestCode >= 0);
		return started[0];
	}

	/** Answers the request the activity started for a result with what the other activity set. */
	private static void answer(Activity requester, ShadowActivity.IntentForResult request, Activity answering) {
		// The answering activity must already have called setResult, since its result code and
		// intent are what get passed back.
		shadowOf(requester).receiveResult(request.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A photo as the camera or the album keeps it. */
	private static void savePhoto(File file, int color) throws IOException {
		// A 64 by 48 image filled with one colour. Photos of different colours give different JPEG
		// bytes, which the handling test checks on the copies the server serves.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the add-photo button and then a button of the popup it opens. */
	private static void addPhotoBy(Activity activity, int button) throws InterruptedException {
		AppHost.click(activity.findViewById(R.id.add_ima_bt));
		// The popup is reached through the application's latest popup window. button is
		// btn_pick_photo, btn_take_photo or btn_cancel.
		AppHost.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
	}

	private static boolean showsPicture(View view) {
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null;
		}
		// Walks depth-first: an ImageView counts only if it has a drawable, and a group counts if
		// any child does. The loop condition ends at once for a view that is not a ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsPicture(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private JsonObject order(String id) {
		// Reads the live record in the store, so asserts see what the requests changed.
		return server.store.find("workOrders", "id", id);
	}

	private static Intent detailIntent(String id, String type, String state) {
		// districtId is fixed to "100002", the estate id that a login also stores.
		return new Intent().putExtra("workOrderId", id).putExtra("type", type).putExtra("state", state).putExtra("districtId", "100002");
	}

	@Test
	public void dispatchARepairToAWorker() throws Exception {
		// A repair list at state "1"; the seed data gives it one row, which the count field then
		// shows.
		ActivityController<DistributionOrderActivity> controller = orders("分派工单", "1", "1");
		DistributionOrderActivity list = controller.get();
		tapRow(list, R.id.lv_bills, 1, 0);
		assertEquals("1", text(list, R.id.tv_et_num));

		WaitDistributionActivity detail = AppHost.next(list, WaitDistributionActivity.class);
		waitForText(detail, "卫生间水管漏水");
		String shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("报修详情") && shown.contains("水电维修") && shown.contains("张三")
				&& shown.contains("13800000001") && shown.contains("阳光小区1号楼101室"));

		AppHost.click(detail.findViewById(R.id.ll_select_contact));
		ShadowActivity.IntentForResult pick = nextForResult(detail);
		// The workers list opens from the intent the detail screen recorded. Tapping its first of
		// three rows sets the result that answer passes back.
		WorkersListActivity workers = open(WorkersListActivity.class, pick.intent);
		tapRow(workers, R.id.lv_worker_list, 3, 0);
		answer(detail, pick, workers);
		assertEquals("王师傅", text(detail, R.id.tv_order_worker));

		// Submitting finishes the detail screen; the record then has state "2" and the chosen
		// worker's id.
		AppHost.click(detail.findViewById(R.id.comment_btn));
		AppHost.waitFor(detail::isFinishing);
		assertEquals("分派成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", order("30001").get("state").getAsString());
		assertEquals("20001", order("30001").get("workUserId").getAsString());

		// Pausing and resuming reloads the list. With its only order moved out of state "1", it
		// toasts that there are none and the count reads 0.
		controller.pause().resume();
		waitForToast("暂无工单");
		assertEquals("0", text(list, R.id.tv_et_num));

		// The same order now opens in the handling screen at state "2", whose progress names the
		// assigned worker.
		AlreadyActivity handling = open(AlreadyActivity.class, detailIntent("30001", "1", "2"));
		AppHost.click(handling.findViewById(R.id.handle_progress_rela));
		waitForText(handling, "处理人：王师傅");
		assertTrue(AppHost.texts(handling).contains("物业已派单"));
	}

	@Test
	public void dispatchChecksItsInputAndShowsTheServersRefusal() throws Exception {
		ActivityController<DistributionOrderActivity> controller = orders("处理投诉", "2", "2");
		waitForToast("暂无工单");
		assertEquals("待处理数量", text(controller.get(), R.id.tv_name_num));
		assertEquals("0", text(controller.get(), R.id.tv_et_num));

		WaitDistributionActivity detail = open(WaitDistributionActivity.class, detailIntent("30002", "2", "1"));
		waitForText(detail, "垃圾两天没有清运");
		assertEquals("投诉详情", text(detail, R.id.service_detail_tv));
		assertEquals("投诉类型: ", text(detail, R.id.service_static1));
		// Complaint details hide the applicant's phone row, which repair details show.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_phone).getVisibility());

		// Submitting before a worker is picked is refused locally with a toast, and no request is
		// made.
		AppHost.click(detail.findViewById(R.id.comment_btn));
		assertEquals("请选择工单联系人", ShadowToast.getTextOfLatestToast());

		AppHost.click(detail.findViewById(R.id.ll_select_contact));
		ShadowActivity.IntentForResult pick = nextForResult(detail);
		// The pick is answered directly with code 1001 and the worker extras, without opening the
		// list. The record is then moved to state "2" behind the screen's back, so the server
		// refuses the dispatch and the screen stays open.
		shadowOf(detail).receiveResult(pick.intent, 1001, new Intent().putExtra("worker_id", "20002").putExtra("worker_name", "赵师傅"));
		order("30002").addProperty("state", "2");
		AppHost.click(detail.findViewById(R.id.comment_btn));
		waitForToast("该工单已分派");
		assertFalse(detail.isFinishing());
	}

	@Test
	public void handleAnOrderWithAlbumPhotosAndAFee() throws Exception {
		// Two photos of different colours are written and registered with the provider, so the
		// album grid has exactly two cells.
		File one = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album1.jpg");
		File two = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album2.jpg");
		savePhoto(one, Color.BLUE);
		savePhoto(two, Color.GREEN);
		media.paths.add(one.getPath());
		media.paths.add(two.getPath());

		ActivityController<DistributionOrderActivity> controller = orders("待办工单", "1", "2");
		tapRow(controller.get(), R.id.lv_bills, 1, 0);
		AlreadyActivity handling = AppHost.next(controller.get(), AlreadyActivity.class);
		waitForText(handling, "阳台窗户关不严");
		AppHost.click(handling.findViewById(R.id.handle_progress_rela));
		waitForText(handling, "处理人：王师傅");
		AppHost.click(handling.findViewById(R.id.service_detail_rela));

		// finish_score_rb shows the fee section. The fee and cb_detail_2 end up in the record as
		// feeAmt and payWay "0".
		AppHost.click(handling.findViewById(R.id.finish_score_rb));
		AppHost.click(handling.findViewById(R.id.detail_header));
		((EditText) handling.findViewById(R.id.et_detail_money)).setText("120.50");
		AppHost.click(handling.findViewById(R.id.cb_detail_2));
		((EditText) handling.findViewById(R.id.msg_tv)).setText("已更换密封条");
		addPhotoBy(handling, R.id.btn_pick_photo);
		ShadowActivity.IntentForResult pick = nextForResult(handling);
		PhotoListActivity album = open(PhotoListActivity.class, pick.intent);
		// Tapping both cells selects two photos; finish sets the album's result, after which the
		// second photo slot is visible.
		tapRow(album, R.id.gridview, 2, 0);
		tapRow(album, R.id.gridview, 2, 1);
		AppHost.click(album.findViewById(R.id.finish));
		answer(handling, pick, album);
		assertEquals(View.VISIBLE, handling.findViewById(R.id.add_ima_two).getVisibility());

		AppHost.click(handling.findViewById(R.id.comment_btn));
		AppHost.waitFor(handling::isFinishing);
		JsonObject done = order("30003");
		assertEquals("3", done.get("state").getAsString());
		assertEquals("120.50", done.get("feeAmt").getAsString());
		assertEquals("0", done.get("payWay").getAsString());
		assertEquals(2, done.getAsJsonArray("handlePictures").size());
		// Each stored picture name is fetched from the server's image path. Both must be non-empty
		// and must differ, showing that both files were uploaded rather than one of them twice.
		byte[][] served = new byte[2][];
		for (int i = 0; i < 2; i++) {
			String name = done.getAsJsonArray("handlePictures").get(i).getAsString();
			try (InputStream in = new URL(server.baseUrl() + "/pptMobWeb/images/life_service/" + name).openStream()) {
				served[i] = in.readAllBytes();
			}
		}
		assertTrue(served[0].length > 0 && !Arrays.equals(served[0], served[1]));

		// After the order reaches state "3", the in-hand list reloads empty.
		controller.pause().resume();
		waitForToast("暂无工单");
	}

	@Test
	public void handlingChecksTheFeeAndTheResult() throws Exception {
		AlreadyActivity handling = open(AlreadyActivity.class, detailIntent("30003", "1", "2"));
		waitForText(handling, "阳台窗户关不严");
		AppHost.click(handling.findViewById(R.id.detail_header));
		EditText fee = (EditText) handling.findViewById(R.id.et_detail_money);
		AppHost.click(handling.findViewById(R.id.comment_btn));
		assertEquals("请输入维修费用", ShadowToast.getTextOfLatestToast());
		// A fee with three decimals and a zero fee are both refused. The reset clears the previous
		// identical toast, so each pass sees only its own.
		for (String wrong : new String[] { "12.345", "0" }) {
			fee.setText(wrong);
			ShadowToast.reset();
			AppHost.click(handling.findViewById(R.id.comment_btn));
			assertEquals("请输入正确的维修费用", ShadowToast.getTextOfLatestToast());
		}
		AppHost.click(handling.findViewById(R.id.no_score_rb));
		assertEquals(View.GONE, handling.findViewById(R.id.detail_expand).getVisibility());
		AppHost.click(handling.findViewById(R.id.finish_score_rb));
		assertEquals(View.VISIBLE, handling.findViewById(R.id.detail_expand).getVisibility());

		// a shot taken after the picture menu was cancelled goes to the first slot
		addPhotoBy(handling, R.id.btn_cancel);
		// The cancelled menu added nothing, so the shot fills add_ima_one while add_ima_two stays
		// hidden.
		addPhotoBy(handling, R.id.btn_take_photo);
		ShadowActivity.IntentForResult shot = nextForResult(handling);
		// No camera runs: the test writes a JPEG to the EXTRA_OUTPUT path the screen asked for and
		// reports RESULT_OK with no data.
		savePhoto(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		shadowOf(handling).receiveResult(shot.intent, Activity.RESULT_OK, null);
		AppHost.idle();
		assertEquals(View.VISIBLE, handling.findViewById(R.id.add_ima_one).getVisibility());
		assertEquals(View.GONE, handling.findViewById(R.id.add_ima_two).getVisibility());

		// a complaint without photos: no fee section, the result goes by GET
		order("30002").addProperty("state", "2");
		// The record was first moved to state "2", matching the state given in the extras.
		AlreadyActivity complaint = open(AlreadyActivity.class, detailIntent("30002", "2", "2"));
		waitForText(complaint, "垃圾两天没有清运");
		assertEquals(View.GONE, complaint.findViewById(R.id.detail_expand).getVisibility());
		assertEquals(View.GONE, complaint.findViewById(R.id.ll_img_berfor).getVisibility());
		AppHost.click(complaint.findViewById(R.id.comment_btn));
		// A complaint cannot be submitted until a result is chosen. With no_score_rb chosen, the
		// record reaches state "3" and its second progress step reads as unresolved.
		waitForToast("请选择处理结果");
		AppHost.click(complaint.findViewById(R.id.no_score_rb));
		AppHost.click(complaint.findViewById(R.id.comment_btn));
		AppHost.waitFor(complaint::isFinishing);
		assertEquals("3", order("30002").get("state").getAsString());
		assertEquals("未解决", order("30002").getAsJsonArray("progress").get(1).getAsJsonObject().get("description").getAsString());
	}

	@Test
	public void myWorkOrderHistoryShowsTheResultTheEvaluationAndTheProgress() throws Exception {
		// The history is reached through the personal centre: my_treasure_line opens the kinds,
		// rl_item1 the orders this user dispatched. The second of its two rows is a finished,
		// rated order.
		PersonalCenterActivity center = open(PersonalCenterActivity.class, new Intent());
		AppHost.click(center.findViewById(R.id.my_treasure_line));
		MyWorkOrderActivity kinds = AppHost.next(center, MyWorkOrderActivity.class);
		AppHost.click(kinds.findViewById(R.id.rl_item1));
		MyWorkOrderListActivity list = AppHost.next(kinds, MyWorkOrderListActivity.class);
		assertEquals("我分配的工单:", text(list, R.id.tv_name_num));
		tapRow(list, R.id.lv_myorder_list, 2, 1);

		OrderListDetailActivity detail = AppHost.next(list, OrderListDetailActivity.class);
		waitForText(detail, "修得很快，谢谢");
		String shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("楼道灯不亮") && shown.contains("公共设施") && shown.contains("35.00")
				&& shown.contains("现场缴费") && shown.contains("2026-12-03 08:15"));
		assertEquals("5", text(detail, R.id.tv_my_score));

		AppHost.click(detail.findViewById(R.id.handle_progress_rela));
		waitForText(detail, "处理结果 :已解决");
		shown = AppHost.texts(detail);
		assertTrue(shown, shown.contains("留言:已更换灯泡") && shown.contains("工作人员处理中"));
	}

	@Test
	public void historyListsWhatIHandleAndAnUnfinishedOrderHasNoResultYet() throws Exception {
		// myOrder_type "1" with myOrder_state "2" lists the orders this user handles; its single
		// row opens order 30004.
		MyWorkOrderListActivity handled = open(MyWorkOrderListActivity.class,
				new Intent().putExtra("myOrder_type", "1").putExtra("myOrder_state", "2"));
		assertEquals("我处理的工单:", text(handled, R.id.tv_name_num));
		tapRow(handled, R.id.lv_myorder_list, 1, 0);
		assertEquals("30004", AppHost.next(handled, OrderListDetailActivity.class).getIntent().getStringExtra("list_id"));

		OrderListDetailActivity unfinished = open(OrderListDetailActivity.class,
				new Intent().putExtra("list_id", "30003").putExtra("list_type", "1").putExtra("list_state", "2"));
		waitForText(unfinished, "阳台窗户关不严");
		// Order 30003 is not finished, so the fee, result and photo sections stay hidden.
		assertEquals(View.GONE, unfinished.findViewById(R.id.show_isfee_money).getVisibility());
		assertEquals(View.GONE, unfinished.findViewById(R.id.show_problem_yes).getVisibility());
		assertEquals(View.GONE, unfinished.findViewById(R.id.show_imageviews).getVisibility());
	}

	@Test
	public void callTheApplicantAndViewTheHandlingPhotoFullScreen() throws Exception {
		AlreadyActivity handling = open(AlreadyActivity.class, detailIntent("30003", "1", "2"));
		waitForText(handling, "13800000001");
		// The number starts ACTION_DIAL with a tel: URI, which only opens the dialer.
		AppHost.click(handling.findViewById(R.id.call_phone_number));
		Intent dial = shadowOf(handling).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800000001"), dial.getData());

		addPhotoBy(handling, R.id.btn_take_photo);
		ShadowActivity.IntentForResult shot = nextForResult(handling);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		savePhoto(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		shadowOf(handling).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// Submitting with the photo stores it on 30003. At state "3" the detail's first handling
		// image then opens the pager, but only once its click listener is set after loading, hence
		// the wait. The pager shows "1/1" for the single picture.
		AppHost.click(handling.findViewById(R.id.finish_score_rb));
		AppHost.click(handling.findViewById(R.id.comment_btn));
		AppHost.waitFor(handling::isFinishing);

		OrderListDetailActivity detail = open(OrderListDetailActivity.class,
				new Intent().putExtra("list_id", "30003").putExtra("list_type", "1").putExtra("list_state", "3"));
		AppHost.waitFor(() -> detail.findViewById(R.id.handle_iv1).hasOnClickListeners());
		AppHost.click(detail.findViewById(R.id.handle_iv1));
		ImagePagerActivity pager = AppHost.next(detail, ImagePagerActivity.class);
		waitForText(pager, "1/1");
		AppHost.waitFor(() -> showsPicture(pager.getWindow().getDecorView()));
	}

	@Test
	public void aProgressOfMoreThanFourStepsShowsEveryStep() throws Exception {
		// A fifth step is appended to 30004's progress. Each of the three screens that show
		// progress must list all five as groups.
		JsonObject step = new JsonObject();
		step.addProperty("date", "2026-12-03 08:15");
		step.addProperty("description", "业主已评价");
		step.addProperty("handleMan", "");
		step.addProperty("message", "");
		order("30004").getAsJsonArray("progress").add(step);
		Activity[] screens = { open(AlreadyActivity.class, detailIntent("30004", "1", "3")),
				open(WaitDistributionActivity.class, detailIntent("30004", "1", "3")),
				open(OrderListDetailActivity.class, new Intent().putExtra("list_id", "30004").putExtra("list_type", "1").putExtra("list_state", "3")) };
		for (Activity screen : screens) {
			AppHost.click(screen.findViewById(R.id.handle_progress_rela));
			waitForText(screen, "业主已评价");
			String shown = AppHost.texts(screen);
			assertTrue(shown, shown.contains("处理结果 :已解决") && shown.contains("留言:已更换灯泡"));
			assertEquals(5, ((ExpandableListView) screen.findViewById(R.id.expandlist)).getExpandableListAdapter().getGroupCount());
		}
	}

	/** Scans a pass with that id as the home grid's scan cell does, and opens what MyProptyFragment opens with the answer. */
	private static VisitorData scan(String visitId) throws Exception {
		// The visit id is encoded into a QR image in the cache dir. CAMERA_PROPERTY points
		// CaptureActivity at that file, and a successful decode leaves RESULT_OK. The result's
		// extras reach VisitorData under "Zxing_bundle".
		File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pass.png");
		try (FileOutputStream out = new FileOutputStream(qr)) {
			EncodingHandler.createQRCode(visitId, 224).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty(CaptureActivity.CAMERA_PROPERTY, qr.getPath());
		Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CaptureActivity capture = open(CaptureActivity.class, scan);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		return open(VisitorData.class, new Intent().putExtra("Zxing_bundle", shadowOf(capture).getResultIntent().getExtras()));
	}

	@Test
	public void scanAVisitorPassAndSeeTheVisitor() throws Exception {
		// "80001" is a visit the store knows, so each field fills from its record.
		VisitorData visitor = scan("80001");
		waitForText(visitor, "王五");
		assertEquals("阳光小区1号楼101室", text(visitor, R.id.visitor_tv1));
		assertEquals("2", text(visitor, R.id.visitor_tv2));
		assertEquals("男", text(visitor, R.id.visitor_tv4));
		assertEquals("13900000003", text(visitor, R.id.visitor_tv5));
		assertEquals("2026-12-12 09:00", text(visitor, R.id.visitor_tv6));
		assertEquals("张三", text(visitor, R.id.visitor_tv7));
		assertEquals("13800000001", text(visitor, R.id.visitor_tv8));
	}

	@Test
	public void scanningAPassTheServerDoesNotKnowShowsItsMessage() throws Exception {
		// For an id the store lacks, the server's message appears as a toast.
		scan("89999");
		waitForToast("访客通行证不存在");
	}
}
