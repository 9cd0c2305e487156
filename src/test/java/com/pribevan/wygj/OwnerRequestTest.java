/*
 * Robolectric tests fill in the owner's request forms, send them to a stub server, and check both
 * the screens and the JSON the server stores. Pictures come from two sources. shoot acts as the
 * camera by writing a JPEG to the file the screen names. pickFromAlbum goes through
 * PhotoListActivity, whose album comes from MediaStoreHost, registered under the media store
 * authority. A picker's result is fed back to its caller with result, and a send usually runs
 * twice: once against an unreachable server to see the network error, then for real.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribevan.wygj.activity.AlreadyActivity;
import com.pribevan.wygj.activity.CommunityActivity;
import com.pribevan.wygj.activity.CommunitySearchActivity;
import com.pribevan.wygj.activity.ComplaPropertyActivity;
import com.pribevan.wygj.activity.MyComplaintActivity;
import com.pribevan.wygj.activity.MyServiceActivity;
import com.pribevan.wygj.activity.OnlineRepairActivity;
import com.pribevan.wygj.activity.PraisePropertyActivity;
import com.pribevan.wygj.activity.SelectComplaintTypeActivity;
import com.pribevan.wygj.activity.SelectRepairTypeActivity;
import com.pribevan.wygj.activity.ShareActivity;
import com.pribevan.wygj.activity.VisitorAuth;
import com.pribevan.wygj.activity.VisitorAuthShareActivity;
import com.pribevan.wygj.activity.WaitDistributionActivity;
import com.pribevan.wygj.applaction.BaseApplaction;
import com.pribevan.wygj.constant.Constant;
import com.pribevan.wygj.model.ComplaintTypeList1;
import com.pribevan.wygj.model.MyServiceOrCom;
import com.pribevan.wygj.photo.model.PhotoListActivity;
import com.sun.net.httpserver.HttpServer;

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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The owner's requests: repair (3006, 1005), complaint (3007, 1006), praise (1007), follow-up (4005), yellow pages (1004), visitor pass (1009). */
@RunWith(RobolectricTestRunner.class)
public class OwnerRequestTest {

	/**
	 * A fresh stub server for each test, whose store lists (workOrders, praises, visitorPasses)
	 * the assertions read back.
	 */
	private StubServer server;
	/**
	 * The provider the app queries for album pictures; each test adds the paths it wants listed.
	 */
	private MediaStoreHost album;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
		// Mounted external storage lets the screens write photos and saved images there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.loggedIn("10001", "13800000001");
		// Registers MediaStoreHost under MediaStore.AUTHORITY, so the app's media store queries
		// reach it.
		album = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void photo(File file, int color) throws Exception {
		// A small solid-colour JPEG; different colours give files with different bytes.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Waits for a list to fill, then taps its row. */
	private static void tapRow(Activity screen, int listId, int row) throws InterruptedException {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		// Waits until the requested row exists, then pauses over half a second before tapping,
		// keeping taps apart.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		Thread.sleep(510);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AppHost.idle();
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	private static void result(Activity from, Activity finished) {
		assertTrue(finished.isFinishing());
		// The finished screen's own intent is passed as the request intent.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppHost.idle();
	}

	/** Opens the add-picture menu and taps one of its two items. */
	private static void pictureMenu(Activity screen, int item) throws InterruptedException {
		AppHost.click(screen.findViewById(R.id.add_ima_bt));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.click(menu.getContentView().findViewById(item));
	}

	/** Takes a photo: the camera writes the file the screen named, and answers RESULT_OK. */
	private static File shoot(Activity screen, int color) throws Exception {
		pictureMenu(screen, R.id.btn_take_photo);
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen names its output file in EXTRA_OUTPUT. The photo must exist there before
		// RESULT_OK arrives, because the result carries no data.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo(file, color);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		AppHost.idle();
		return file;
	}

	/** Picks the album's first picture through the add-picture menu. */
	private static void pickFromAlbum(Activity screen) throws InterruptedException {
		pictureMenu(screen, R.id.btn_pick_photo);
		PhotoListActivity pick = AppHost.next(screen, PhotoListActivity.class);
		// Taps the first cell, confirms with the finish button, then hands the picker's result
		// back.
		tapRow(pick, R.id.gridview, 0);
		AppHost.click(pick.findViewById(R.id.finish));
		result(screen, pick);
	}

	/** Taps a send button while the server can't be reached, and waits for the network error it shows. */
	private void sendUnreachable(Activity screen, int button) throws Exception {
		AppHost.serverUnreachable();
		AppHost.click(screen.findViewById(button));
		AppHost.waitFor(() -> screen.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// Points the app back at the stub server, so the next send goes through.
		System.setProperty(Constant.SERVER_PROPERTY, server.baseUrl());
	}

	private JsonObject lastOrder() {
		JsonArray orders = server.store.list("workOrders");
		// The newest work order is the last one in the store's list.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	private static String item(AdapterView<?> list, int row) {
		// The row's type as the list shows it, for example the name chosen in the type picker.
		return ((MyServiceOrCom) list.getAdapter().getItem(row)).getType();
	}

	@Test
	public void repairWithTwoShotsAndAnAlbumPhotoIsUploadedAndListedInMyRepairs() throws Exception {
		OnlineRepairActivity repair = start(OnlineRepairActivity.class);
		// The form shows the logged-in user's district.
		assertTrue(AppHost.texts(repair).contains("阳光小区"));
		AppHost.click(repair.findViewById(R.id.complaints_type_rela));
		SelectRepairTypeActivity types = AppHost.next(repair, SelectRepairTypeActivity.class);
		// Row 1 of the repair types: its name is expected in the form and its id "2" in the saved
		// order.
		tapRow(types, R.id.select_repaire_lv, 1);
		result(repair, types);
		assertEquals("门窗维修", ((TextView) repair.findViewById(R.id.type_tv)).getText().toString());
		type(repair, R.id.complaint_descri_et, "卧室窗户把手松了");
		// Cancelling the picture menu adds nothing; each later picture fills the next slot.
		pictureMenu(repair, R.id.btn_cancel);
		File first = shoot(repair, 0xffff0000);
		assertEquals(View.VISIBLE, repair.findViewById(R.id.add_ima_one).getVisibility());
		File second = shoot(repair, 0xff00ff00);
		// Each shot gets its own output file.
		assertNotEquals(first, second);
		File picked = new File(Environment.getExternalStorageDirectory(), "IMG_0003.jpg");
		photo(picked, 0xff0000ff);
		byte[] original = Files.readAllBytes(picked.toPath());
		// The album lists only the paths this test adds, so the picker's first cell is this
		// picture.
		album.paths.add(picked.getPath());
		pickFromAlbum(repair);
		assertEquals(View.VISIBLE, repair.findViewById(R.id.add_ima_three).getVisibility());
		// The first send fails against the unreachable server. The second, after the address is
		// restored, succeeds and opens the user's repair list.
		sendUnreachable(repair, R.id.commit_complaint_Bt);
		AppHost.click(repair.findViewById(R.id.commit_complaint_Bt));

		MyServiceActivity mine = AppHost.next(repair, MyServiceActivity.class);
		JsonObject order = lastOrder();
		// Type "1" marks a repair, and typeId is the chosen repair type.
		assertEquals("1", order.get("type").getAsString());
		assertEquals("2", order.get("typeId").getAsString());
		assertEquals("卧室窗户把手松了", order.get("description").getAsString());
		assertEquals(3, order.getAsJsonArray("pictures").size());
		assertTrue(order.getAsJsonArray("pictures").get(0).getAsString().endsWith(".jpg"));
		// Uploading must leave the album's original file byte for byte as it was.
		assertArrayEquals(original, Files.readAllBytes(picked.toPath()));
		// The stub serves each uploaded name back under the life_service image path.
		for (JsonElement uploaded : order.getAsJsonArray("pictures")) {
			try (InputStream in = new URL(server.baseUrl() + "/pptMobWeb/images/life_service/" + uploaded.getAsString()).openStream()) {
				assertTrue(in.readAllBytes().length > 0);
			}
		}
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.service_listView);
		AppHost.waitFor(() -> list.getAdapter() != null);
		// The new order is listed first.
		assertEquals(order.get("id").getAsString(), ((MyServiceOrCom) list.getAdapter().getItem(0)).getId());
		assertEquals("门窗维修", item(list, 0));
	}

	@Test
	public void complaintWithThreeLevelTypeAShotAndAnAlbumPhotoIsListedInMyComplaints() throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "IMG_0001.jpg");
		photo(picture, 0xff00ff00);
		album.paths.add(picture.getPath());

		ComplaPropertyActivity complain = start(ComplaPropertyActivity.class);
		AppHost.click(complain.findViewById(R.id.complaints_type_rela));
		SelectComplaintTypeActivity types = AppHost.next(complain, SelectComplaintTypeActivity.class);
		// Tapping row 0 on each level opens the next one. The third level's row 0 is a leaf, and
		// its id "111" is saved as typeId.
		tapRow(types, R.id.list1, 0);
		tapRow(types, R.id.list2, 0);
		tapRow(types, R.id.list3, 0);
		result(complain, types);
		assertEquals("清运不及时", ((TextView) complain.findViewById(R.id.type_tv)).getText().toString());
		type(complain, R.id.complaint_descri_et, "周末垃圾没有清运");
		pictureMenu(complain, R.id.btn_cancel);
		shoot(complain, 0xffff0000);
		assertEquals(View.VISIBLE, complain.findViewById(R.id.add_ima_one).getVisibility());
		pickFromAlbum(complain);
		assertEquals(View.VISIBLE, complain.findViewById(R.id.add_ima_two).getVisibility());
		sendUnreachable(complain, R.id.commit_complaint_Bt);
		AppHost.click(complain.findViewById(R.id.commit_complaint_Bt));

		MyComplaintActivity mine = AppHost.next(complain, MyComplaintActivity.class);
		JsonObject order = lastOrder();
		// Type "2" marks a complaint.
		assertEquals("2", order.get("type").getAsString());
		assertEquals("111", order.get("typeId").getAsString());
		// One shot and one album picture make two pictures.
		assertEquals(2, order.getAsJsonArray("pictures").size());
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.service_listView);
		AppHost.waitFor(() -> list.getAdapter() != null);
		assertEquals("清运不及时", item(list, 0));
	}

	@Test
	public void praiseWithAPhotoIsThankedAndKept() throws Exception {
		PraisePropertyActivity praise = start(PraisePropertyActivity.class);
		type(praise, R.id.praise_dec_et, "保安师傅很负责");
		pictureMenu(praise, R.id.btn_cancel);
		shoot(praise, 0xffffff00);
		assertEquals(View.VISIBLE, praise.findViewById(R.id.add_ima_one).getVisibility());
		sendUnreachable(praise, R.id.commit_praise_Bt);
		AppHost.click(praise.findViewById(R.id.commit_praise_Bt));
		// A successful send shows a thanks dialog, and the test waits for its message.
		AppHost.waitFor(() -> "感谢您的支持".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog thanks = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Praises are kept in their own list, with the user and district taken from the session.
		JsonObject kept = server.store.list("praises").get(0).getAsJsonObject();
		assertEquals("10001", kept.get("userId").getAsString());
		assertEquals("100002", kept.get("districtId").getAsString());
		assertEquals(1, kept.getAsJsonArray("pictures").size());
		// Confirming the dialog closes the form.
		AppHost.click(thanks.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(praise.isFinishing());

		PraisePropertyActivity again = start(PraisePropertyActivity.class);
		type(again, R.id.praise_dec_et, "保安师傅很负责");
		shoot(again, 0xffffff00);
		// AppHost.answering gives an HTTP 503 with an empty body, which the form reports with the
		// maintenance toast.
		HttpServer busy = AppHost.answering(503, "");
		try {
			AppHost.click(again.findViewById(R.id.commit_praise_Bt));
			AppHost.waitFor(() -> again.getString(R.string.system_maintenance).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Stopped in finally, so the server is shut down even when the wait fails.
			busy.stop(0);
		}
	}

	@Test
	public void myRepairsAndComplaintsShowTheirStateAndOpenTheirDetail() throws Exception {
		MyServiceActivity repairs = start(MyServiceActivity.class);
		AdapterView<?> list = (AdapterView<?>) repairs.findViewById(R.id.service_listView);
		AppHost.waitFor(() -> list.getAdapter() != null);
		// Three repairs, whose rows carry the not-started, in-service and done state strings in
		// that order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("水电维修", item(list, 0));
		assertEquals("2026-12-11 10:20", ((MyServiceOrCom) list.getAdapter().getItem(0)).getTime());
		assertEquals(repairs.getString(R.string.service_no), ((MyServiceOrCom) list.getAdapter().getItem(0)).getState());
		assertEquals(repairs.getString(R.string.serviceing), ((MyServiceOrCom) list.getAdapter().getItem(1)).getState());
		assertEquals(repairs.getString(R.string.service_ok), ((MyServiceOrCom) list.getAdapter().getItem(2)).getState());
		// A repair's row opens AlreadyActivity with the work order id.
		tapRow(repairs, R.id.service_listView, 0);
		AlreadyActivity detail = AppHost.next(repairs, AlreadyActivity.class);
		assertEquals("30001", detail.getIntent().getStringExtra("workOrderId"));
		assertTrue(AppHost.texts(detail).contains("报修详情"));

		MyComplaintActivity complaints = start(MyComplaintActivity.class);
		// A complaint's row opens WaitDistributionActivity instead.
		tapRow(complaints, R.id.service_listView, 0);
		assertEquals("垃圾清运", item((AdapterView<?>) complaints.findViewById(R.id.service_listView), 0));
		WaitDistributionActivity complaint = AppHost.next(complaints, WaitDistributionActivity.class);
		assertEquals("30002", complaint.getIntent().getStringExtra("workOrderId"));
		assertTrue(AppHost.texts(complaint).contains("投诉详情"));
	}

	@Test
	public void yellowPagesListSearchAndDial() throws Exception {
		CommunityActivity pages = start(CommunityActivity.class);
		// Tapping a row opens a call dialog showing that entry's number.
		tapRow(pages, R.id.listView, 0);
		assertEquals(3, ((AdapterView<?>) pages.findViewById(R.id.listView)).getAdapter().getCount());
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("021-51234567", ((TextView) call.findViewById(R.id.tv_dialog_num)).getText().toString());
		AppHost.click(call.findViewById(R.id.tv_dialog_call));
		Intent dial = shadowOf(pages).getNextStartedActivity();
		// ACTION_DIAL with a tel: URI opens the dialer without placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-51234567", dial.getData().toString());

		AppHost.click(pages.findViewById(R.id.action_bar_right_iv));
		CommunitySearchActivity search = AppHost.next(pages, CommunitySearchActivity.class);
		type(search, R.id.input_info_edt, "保安");
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		// The search for "保安" matches one entry, and its dialog dials that entry's own number.
		tapRow(search, R.id.lv_yellowpage_search, 0);
		assertEquals(1, ((AdapterView<?>) search.findViewById(R.id.lv_yellowpage_search)).getAdapter().getCount());
		AlertDialog found = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		AppHost.click(found.findViewById(R.id.tv_dialog_call));
		assertEquals("tel:021-51234568", shadowOf(search).getNextStartedActivity().getData().toString());
	}

	@Test
	public void visitorPassShowsItsQrCodeAndIsSavedAndShared() throws Exception {
		VisitorAuth form = start(VisitorAuth.class);
		type(form, R.id.housename_tv, "1号楼101室");
		type(form, R.id.housenum_tv, "2");
		type(form, R.id.housname_tv, "王五");
		// Choosing the women's radio button saves sex "1".
		AppHost.click(form.findViewById(R.id.sex_women_rb));
		type(form, R.id.housphonenum_tv, "13900000009");
		AppHost.click(form.findViewById(R.id.create_visitor_file_bt));
		VisitorAuthShareActivity share = AppHost.next(form, VisitorAuthShareActivity.class);
		ImageView code = share.findViewById(R.id.visitor_twocode_iv);
		AppHost.waitFor(() -> code.getDrawable() != null);
		// The share screen draws the stored pass as a QR bitmap 336 pixels wide, which the test
		// waits for.
		assertEquals(336, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
		JsonArray passes = server.store.list("visitorPasses");
		JsonObject pass = passes.get(passes.size() - 1).getAsJsonObject();
		assertEquals("1号楼101室", pass.get("roomList").getAsString());
		assertEquals("2", pass.get("visitor").getAsString());
		assertEquals("王五", pass.get("visitorName").getAsString());
		assertEquals("1", pass.get("sex").getAsString());
		assertEquals("13900000009", pass.get("visitorNum").getAsString());
		// The pass is stored with the session's user id.
		assertEquals("10001", pass.get("userId").getAsString());

		AppHost.click(share.findViewById(R.id.save_to_local_line));
		AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		AppHost.click(save.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("图片已保存到本地相册pic.jgp", ShadowToast.getTextOfLatestToast());
		// "pic.jgp" is a directory, and after saving it holds one file.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "pic.jgp").list().length);
		AppHost.click(share.findViewById(R.id.share_to_friend_line));
		assertNotNull(AppHost.next(share, ShareActivity.class));
	}

	@Test
	public void requestFormsCheckTheirInputAndShowTheServersRefusal() throws Exception {
		OnlineRepairActivity repair = start(OnlineRepairActivity.class);
		// An empty description is checked first, then the type.
		AppHost.click(repair.findViewById(R.id.commit_complaint_Bt));
		assertEquals("说两句吧", ShadowToast.getTextOfLatestToast());
		type(repair, R.id.complaint_descri_et, "水管漏水");
		AppHost.click(repair.findViewById(R.id.commit_complaint_Bt));
		assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());

		ComplaPropertyActivity complain = start(ComplaPropertyActivity.class);
		type(complain, R.id.complaint_descri_et, "噪音");
		AppHost.click(complain.findViewById(R.id.commit_complaint_Bt));
		assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
		AppHost.click(complain.findViewById(R.id.complaints_type_rela));
		SelectComplaintTypeActivity types = AppHost.next(complain, SelectComplaintTypeActivity.class);
		// Leaving the type picker with the back button returns no type, and the form shows a toast
		// that none was chosen.
		AppHost.click(types.findViewById(R.id.action_bar_left));
		result(complain, types);
		assertEquals("投诉类型未选取", ShadowToast.getTextOfLatestToast());
		// This path is only listed and never written, because the pick is backed out of before any
		// file is read.
		album.paths.add("/sdcard/DCIM/IMG_0002.jpg");
		pictureMenu(complain, R.id.btn_pick_photo);
		PhotoListActivity pick = AppHost.next(complain, PhotoListActivity.class);
		// Backing out of the album shows a toast that no picture was chosen.
		AppHost.click(pick.findViewById(R.id.action_bar_left));
		result(complain, pick);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		PraisePropertyActivity praise = start(PraisePropertyActivity.class);
		AppHost.click(praise.findViewById(R.id.commit_praise_Bt));
		assertEquals("说两句吧", ShadowToast.getTextOfLatestToast());

		((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean().setUserId("99999");
		// With an unknown user id set in the session above, the server refuses the order and its
		// message appears as a toast.
		AppHost.click(repair.findViewById(R.id.complaints_type_rela));
		SelectRepairTypeActivity repairTypes = AppHost.next(repair, SelectRepairTypeActivity.class);
		tapRow(repairTypes, R.id.select_repaire_lv, 0);
		result(repair, repairTypes);
		AppHost.click(repair.findViewById(R.id.commit_complaint_Bt));
		AppHost.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Four work orders are expected in the store, so the refused order is not kept.
		assertEquals(4, server.store.list("workOrders").size());
	}

	@Test
	public void complaintTypePickerFollowsTheLatestChoiceAndStopsAtALeaf() throws Exception {
		ComplaPropertyActivity complain = start(ComplaPropertyActivity.class);
		AppHost.click(complain.findViewById(R.id.complaints_type_rela));
		SelectComplaintTypeActivity types = AppHost.next(complain, SelectComplaintTypeActivity.class);
		AdapterView<?> second = (AdapterView<?>) types.findViewById(R.id.list2);
		tapRow(types, R.id.list1, 0);
		tapRow(types, R.id.list2, 0);
		// Choosing a different first-level row after going two levels deep reloads the second
		// level and clears the third.
		tapRow(types, R.id.list1, 1);
		AppHost.waitFor(() -> second.getAdapter().getCount() == 1);
		assertEquals("门禁管理", ((ComplaintTypeList1) second.getAdapter().getItem(0)).getTypeName());
		assertEquals(null, ((AdapterView<?>) types.findViewById(R.id.list3)).getAdapter());
		// The second level's only row is a leaf, so tapping it finishes the picker with that
		// type's id and name.
		tapRow(types, R.id.list2, 0);
		AppHost.waitFor(types::isFinishing);
		assertEquals("21", shadowOf(types).getResultIntent().getStringExtra("complaintType"));
		assertEquals("门禁管理", shadowOf(types).getResultIntent().getStringExtra("typeName"));
	}

	@Test
	public void visitorFormChecksEachFieldAndSearchNeedsAMatch() throws Exception {
		VisitorAuth form = start(VisitorAuth.class);
		String[] messages = {"请选择房屋", "请填写访问人数", "请填写访客姓名", "请填写访客电话"};
		int[] fields = {R.id.housename_tv, R.id.housenum_tv, R.id.housname_tv, R.id.housphonenum_tv};
		// Each send reports only the first empty field, in form order, so filling one field per
		// loop moves the message on.
		for (int i = 0; i < fields.length; i++) {
			AppHost.click(form.findViewById(R.id.create_visitor_file_bt));
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(form, fields[i], "1");
		}
		AppHost.click(form.findViewById(R.id.create_visitor_file_bt));
		Intent next = shadowOf(form).getNextStartedActivity();
		// No sex was chosen, so the bundle carries "0".
		assertEquals("0", next.getBundleExtra("VisitorAuth").getString("sex"));

		CommunitySearchActivity search = start(CommunitySearchActivity.class);
		// An empty keyword is refused with a toast.
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		type(search, R.id.input_info_edt, "游泳馆");
		AppHost.click(search.findViewById(R.id.action_bar_right_iv));
		AppHost.waitFor(() -> "没有搜索到信息".equals(ShadowToast.getTextOfLatestToast()));

		((BaseApplaction) RuntimeEnvironment.getApplication()).getBaseBean().setUserId("99999");
		// The share screen is built from the form's intent while the session user is unknown. The
		// server refuses the pass, and saving the picture then reports failure.
		VisitorAuthShareActivity refused = Robolectric.buildActivity(VisitorAuthShareActivity.class, next).setup().get();
		AppHost.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.click(refused.findViewById(R.id.save_to_local_line));
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
	}
}
