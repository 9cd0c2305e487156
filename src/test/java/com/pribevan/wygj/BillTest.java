/*
 * Drives the bill, order and payment screens under Robolectric against the server returned by
 * AppHost.start, whose JSON store each test reads and edits directly. setUp starts that server and
 * records a logged-in user, and tearDown stops it. Each test launches a screen with start, polls
 * through AppHost until loaded data appears, then follows the activity that a click started with
 * AppHost.next. Payment tests keep a fixed order: pick a card by feeding a result back to
 * PaymentActivity, request a code so the server writes verifyCode into the order, type it in,
 * optionally add a bank confirmation, then press pay. Assertions check both the shown text and the
 * store's bills and orders afterwards.
 */
package com.pribevan.wygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribevan.wygj.activity.MyBillsActivity;
import com.pribevan.wygj.activity.MyBillsDeatilActivity;
import com.pribevan.wygj.activity.MyOrderActivity;
import com.pribevan.wygj.activity.MyTreasureActivity;
import com.pribevan.wygj.activity.OrderNoPaymentedDetailActivity;
import com.pribevan.wygj.activity.OrderPaymentExpriedDetailActivity;
import com.pribevan.wygj.activity.OrderPaymentFailedDetailActivity;
import com.pribevan.wygj.activity.OrderPaymentedDetailActivity;
import com.pribevan.wygj.activity.PayDetailActivity;
import com.pribevan.wygj.activity.PaymentActivity;
import com.pribevan.wygj.activity.PropertyChargeActivity;
import com.pribevan.wygj.activity.PropertyMoneyActivity;
import com.pribevan.wygj.activity.PropertybillActivity;
import com.pribevan.wygj.activity.SelectBankActivity;
import com.pribevan.wygj.model.PptBillModel;
import com.pribevan.wygj.model.SelectHistoryBank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Bills, orders and payment: 1002, 2003, 2006, 2005, 2001, 4001-4004, and the two local screens. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

	/**
	 * Holds the store lists the tests read and mutate: bills, orders, bankCards and
	 * bankConfirmations.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
		AppHost.loggedIn("10001", "13800000001");
	}

	@After
	public void tearDown() {
		// Stopped after each test, pairing the start in setUp.
		server.stop();
	}

	/**
	 * setup() runs create, start and resume, so whatever onCreate starts has begun when this
	 * returns; tests still poll for text because loaded data can arrive afterwards.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the joined visible text of the activity contains text; callers pass
	 * newline-joined fragments such as a bank name, card type and card number.
	 */
	private static void waitShows(Activity activity, String text) throws InterruptedException {
		AppHost.waitFor(() -> AppHost.texts(activity).contains(text));
	}

	/**
	 * Checks only the latest toast, so an earlier toast with the same text does not count once
	 * another has replaced it.
	 */
	private static void waitToast(String text) throws InterruptedException {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waits until the list has laid out more than position children, then sleeps 510 ms before
	 * clicking; position is a child index and is also passed as the item id, so it names an
	 * adapter row only while the list sits at its top.
	 */
	private static void clickRow(Activity activity, int listId, int position) throws InterruptedException {
		ListView list = activity.findViewById(listId);
		AppHost.waitFor(() -> list.getChildCount() > position);
		Thread.sleep(510);
		list.performItemClick(list.getChildAt(position), position, position);
		AppHost.idle();
	}

	/**
	 * Re-read on every call, so it reflects changes the app made through the server, such as a new
	 * state or verifyCode.
	 */
	private JsonObject order(String orderId) {
		return server.store.find("orders", "orderId", orderId);
	}

	/**
	 * Opens the payment screen directly with the two extras it reads, skipping the screens that
	 * normally create the order.
	 */
	private static PaymentActivity payment(String orderId, String money) {
		return start(PaymentActivity.class, new Intent().putExtra("orderId", orderId).putExtra("orderMoney", money));
	}

	/**
	 * The click starts SelectBankActivity; the result is then delivered by hand with RESULT_OK and
	 * the chosen bank, as if that screen had returned it.
	 */
	private static void pickCard(PaymentActivity pay, SelectHistoryBank bank) throws InterruptedException {
		AppHost.click(pay.findViewById(R.id.select_bankcard_rl));
		shadowOf(pay).receiveResult(new Intent(pay, SelectBankActivity.class), Activity.RESULT_OK, new Intent().putExtra("bank", bank));
	}

	/** Asks for the order's code with the card's phone number and types in what the stand-in sent. */
	private void enterCode(PaymentActivity pay, String orderId) throws InterruptedException {
		((EditText) pay.findViewById(R.id.card_phonenum_et)).setText("13800000001");
		// The wait is on the store, not on a toast: the code exists only once the server has
		// written verifyCode into the order record.
		AppHost.click(pay.findViewById(R.id.get_msg_code_bt));
		AppHost.waitFor(() -> order(orderId).has("verifyCode"));
		((EditText) pay.findViewById(R.id.msg_code_et)).setText(order(orderId).get("verifyCode").getAsString());
	}

	/**
	 * Without an entry here for orderId, the pay test shows the server answering 银行未确认支付 and
	 * leaving the order 未支付.
	 */
	private void bankConfirms(String orderId) {
		JsonObject confirmed = new JsonObject();
		confirmed.addProperty("orderId", orderId);
		server.store.list("bankConfirmations").add(confirmed);
	}

	@Test
	public void billOverviewShowsTheUnpaidTotalsAndOpensAFeeType() throws Exception {
		PropertybillActivity bill = start(PropertybillActivity.class, new Intent());
		AppHost.waitFor(() -> text(bill, R.id.tv_property_money).length() > 0);
		// Property 713.00 is the two unpaid property bills of 356.50 each; the service total is
		// 0.00 because no service bill is unpaid.
		assertEquals("未缴金额：713.00", text(bill, R.id.tv_property_money));
		assertEquals("未缴金额：200.00", text(bill, R.id.tv_car_money));
		assertEquals("未缴金额：0.00", text(bill, R.id.tv_service_money));
		// The car-fee row passes a PptBillModel with feeType "2", and the list it opens shows
		// 车位管理费.
		AppHost.click(bill.findViewById(R.id.rl_pptcard_item));
		PropertyMoneyActivity money = AppHost.next(bill, PropertyMoneyActivity.class);
		assertEquals("2", ((PptBillModel) money.getIntent().getSerializableExtra("model")).getFeeType());
		waitShows(money, "车位管理费");
	}

	@Test
	public void billOverviewBranches() throws Exception {
		PropertybillActivity bill = start(PropertybillActivity.class, new Intent());
		AppHost.waitFor(() -> text(bill, R.id.tv_service_money).length() > 0);
		AppHost.click(bill.findViewById(R.id.rl_pptserver_item));
		// With a zero service total the row only toasts; nothing is started.
		assertEquals("您在当前小区服务费没有未缴费账单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bill).getNextStartedActivity());

		// Marking every bill paid (state "1") leaves nothing unpaid for the new overview screen
		// opened below.
		for (JsonElement b : server.store.list("bills")) {
			b.getAsJsonObject().addProperty("state", "1");
		}
		PropertybillActivity none = start(PropertybillActivity.class, new Intent());
		waitToast("暂无未缴费信息");
		// Reset so the next assertion sees the toast raised by the pay-all click, not the one
		// raised while loading.
		ShadowToast.reset();
		int orders = server.store.list("orders").size();
		AppHost.click(none.findViewById(R.id.payall_bt));
		assertEquals("暂无未缴费信息", ShadowToast.getTextOfLatestToast());
		AppHost.idle();
		assertNull(shadowOf(none).getNextStartedActivity());
		// An unchanged order count shows that pay-all with nothing unpaid created no order.
		assertEquals(orders, server.store.list("orders").size());
	}

	@Test
	public void payAllMakesOneOrderOfEveryUnpaidBillAndPayingItPaysThemAll() throws Exception {
		PropertybillActivity bill = start(PropertybillActivity.class, new Intent());
		AppHost.waitFor(() -> text(bill, R.id.tv_property_money).length() > 0);
		AppHost.click(bill.findViewById(R.id.payall_bt));
		PaymentActivity pay = AppHost.next(bill, PaymentActivity.class);
		String orderId = pay.getIntent().getStringExtra("orderId");
		// Pay-all gathers every unpaid bill, 70001 to 70003, into one order, in that order.
		assertEquals("[\"70001\",\"70002\",\"70003\"]", order(orderId).get("feeIds").toString());
		AppHost.click(pay.findViewById(R.id.iv_look_detail));
		PayDetailActivity detail = AppHost.next(pay, PayDetailActivity.class);
		waitShows(detail, "明细数量: 1");
		// Binding row 3 onto the view recycled from row 1 must leave name2_tv empty rather than
		// carrying row 1's second detail.
		assertEquals("", secondDetailOnRecycled(detail.findViewById(R.id.lv_pay_detail), 3, 1));
		AppHost.waitFor(() -> text(pay, R.id.pay_totalamt_tv).length() > 0);
		// 913.00 = 713.00 property + 200.00 car, and the two fee types are joined with 、.
		assertEquals("913.00", text(pay, R.id.pay_totalamt_tv));
		assertEquals("物业费、车位费", text(pay, R.id.feetype_tv));

		SelectHistoryBank bank = new SelectHistoryBank();
		bank.setBankName("工商银行");
		bank.setCardNo("6222 **** **** 1234");
		bank.setCardType("储蓄卡");
		pickCard(pay, bank);
		enterCode(pay, orderId);
		// The confirmation is added before paying, so the first press succeeds.
		bankConfirms(orderId);
		AppHost.click(pay.findViewById(R.id.to_pay_bt));
		waitToast("成功");
		// Paying the combined order marks each of its three bills paid.
		for (String feeId : new String[] {"70001", "70002", "70003"}) {
			assertEquals("1", server.store.find("bills", "feeId", feeId).get("state").getAsString());
		}
	}

	/**
	 * Opens the property fee list (feeType "1") and waits for the 2026-12 row, so rows exist
	 * before callers click them.
	 */
	private PropertyMoneyActivity propertyFees() throws InterruptedException {
		PptBillModel model = new PptBillModel();
		model.setFeeType("1");
		PropertyMoneyActivity money = start(PropertyMoneyActivity.class, new Intent().putExtra("model", model));
		waitShows(money, "2026-12");
		return money;
	}

	/** The name of a row's second detail when it is bound to the recycled view of another row. */
	private static String secondDetailOnRecycled(ListView list, int row, int recycledFrom) {
		// getView with a null convertView builds a fresh view for recycledFrom, which is then
		// passed as convertView for row, as a ListView does when it reuses a scrolled-off row.
		View recycled = list.getAdapter().getView(row, list.getAdapter().getView(recycledFrom, null, list), list);
		return ((TextView) recycled.findViewById(R.id.name2_tv)).getText().toString();
	}

	@Test
	public void pickAllUnpaidItemsAndCreateAnOrder() throws Exception {
		// Bill 70002 now has one detail, so its row must show an empty second detail even on a
		// view that held another row's second detail.
		server.store.find("bills", "feeId", "70002").getAsJsonArray("details").remove(1);
		PropertyMoneyActivity money = propertyFees();
		String shown = AppHost.texts(money);
		assertTrue(shown, shown.contains("阳光小区1号楼101室\n2026-11\n356.50\n物业管理费\n300.00\n公共能耗费\n56.50"));
		assertEquals("", secondDetailOnRecycled(money.findViewById(R.id.lv_listview), 2, 1));
		// Select-all sums 356.50 + 356.50 = 713, shown without trailing zeros as ￥713, while the
		// intent carries 713.00.
		AppHost.click(money.findViewById(R.id.cb_all_checkBox));
		assertEquals("￥713", text(money, R.id.total_money_ev));
		assertEquals("数量：2", text(money, R.id.total_num_tv));
		AppHost.click(money.findViewById(R.id.bt_sure_pay));
		PaymentActivity pay = AppHost.next(money, PaymentActivity.class);
		String orderId = pay.getIntent().getStringExtra("orderId");
		assertEquals("713.00", pay.getIntent().getStringExtra("orderMoney"));
		// The order is created in the store as 未支付 with the selected feeIds in list order.
		assertEquals("未支付", order(orderId).get("state").getAsString());
		assertEquals("[\"70001\",\"70002\"]", order(orderId).get("feeIds").toString());
		AppHost.waitFor(() -> text(pay, R.id.pay_totalamt_tv).length() > 0);
		assertEquals("阳光小区1号楼101室", text(pay, R.id.pay_house_info_tv));
		assertEquals("物业费", text(pay, R.id.feetype_tv));
		// The two bills' periods are joined with 、.
		assertEquals("2026-11、2026-12", text(pay, R.id.fee_time_tv));
		assertEquals("713.00", text(pay, R.id.pay_totalamt_tv));
	}

	@Test
	public void orderChecksTheChoiceAndTheServersAnswer() throws Exception {
		PropertyMoneyActivity money = propertyFees();
		AppHost.click(money.findViewById(R.id.bt_sure_pay));
		// With nothing selected the check is made on the screen itself, so the toast is there
		// without waiting.
		assertEquals("请选择支付账单", ShadowToast.getTextOfLatestToast());

		ListView list = money.findViewById(R.id.lv_listview);
		// Child 2 is bill 70002; ticking only it gives 356.50 and a count of 1.
		AppHost.click(list.getChildAt(2).findViewById(R.id.ckb));
		assertEquals("￥356.5", text(money, R.id.total_money_ev));
		assertEquals("数量：1", text(money, R.id.total_num_tv));
		// The bill is marked paid after it was selected, so the server rejects the order and no
		// payment screen starts.
		server.store.find("bills", "feeId", "70002").addProperty("state", "1");
		AppHost.click(money.findViewById(R.id.bt_sure_pay));
		waitToast("账单不存在或已缴费");
		assertNull(shadowOf(money).getNextStartedActivity());

		// a total of 1000 or more is shown grouped and asked for as a plain number
		server.store.find("bills", "feeId", "70002").addProperty("state", "0");
		// 1356.50 is shown grouped and trimmed as ￥1,356.5 but passed on ungrouped as "1356.50".
		server.store.find("bills", "feeId", "70001").addProperty("totalMoney", "1356.50");
		PropertyMoneyActivity large = propertyFees();
		AppHost.click(((ListView) large.findViewById(R.id.lv_listview)).getChildAt(1).findViewById(R.id.ckb));
		assertEquals("￥1,356.5", text(large, R.id.total_money_ev));
		AppHost.click(large.findViewById(R.id.bt_sure_pay));
		assertEquals("1356.50", AppHost.next(large, PaymentActivity.class).getIntent().getStringExtra("orderMoney"));
	}

	@Test
	public void payAnOrderByACardFromTheHistory() throws Exception {
		PaymentActivity pay = payment("80004", "356.50");
		// This test goes through the real card screen, whose history list holds one saved card.
		AppHost.click(pay.findViewById(R.id.select_bankcard_rl));
		SelectBankActivity select = AppHost.next(pay, SelectBankActivity.class);
		waitShows(select, "工商银行\n储蓄卡\n6222 **** **** 1234");
		clickRow(select, R.id.band_card_listView, 0);
		// Selecting a row sets RESULT_OK; Robolectric does not route results between activities,
		// so its result intent is handed back to the payment screen by hand.
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(pay).receiveResult(new Intent(pay, SelectBankActivity.class), Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("工商银行", text(pay, R.id.bank_name));
		// Only the last four digits of the card number are shown.
		assertEquals("1234", text(pay, R.id.weihao_tv));

		enterCode(pay, "80004");
		assertFalse(pay.isFinishing());
		// No bank confirmation exists yet, so this first press fails and the screen stays open.
		AppHost.click(pay.findViewById(R.id.to_pay_bt));
		waitToast("银行未确认支付，订单未支付");
		assertEquals("未支付", order("80004").get("state").getAsString());

		// After the confirmation the second press succeeds, finishes the screen, marks the order
		// 已支付 with the bank name, and marks bill 70002 paid.
		bankConfirms("80004");
		AppHost.click(pay.findViewById(R.id.to_pay_bt));
		waitToast("成功");
		assertTrue(pay.isFinishing());
		assertEquals("已支付", order("80004").get("state").getAsString());
		assertEquals("1", server.store.find("bills", "feeId", "70002").get("state").getAsString());
		assertEquals("工商银行", order("80004").get("bankName").getAsString());
		// bankCards holds exactly one card after paying with the card from the history.
		assertEquals(1, server.store.list("bankCards").size());
	}

	@Test
	public void paymentChecksTheCardTheCodeAndTheOrder() throws Exception {
		PaymentActivity pay = payment("80004", "356.50");
		// The checks come in order: no card, then no phone number on the code request, then a
		// wrong code.
		AppHost.click(pay.findViewById(R.id.to_pay_bt));
		waitToast("请选择银行卡");
		SelectHistoryBank bank = new SelectHistoryBank();
		bank.setBankName("建设银行");
		bank.setCardNo("6227 **** **** 9876");
		bank.setCardType("信用卡");
		pickCard(pay, bank);
		AppHost.click(pay.findViewById(R.id.get_msg_code_bt));
		waitToast("请输入银行预留手机号");
		((EditText) pay.findViewById(R.id.card_phonenum_et)).setText("13800000001");
		((EditText) pay.findViewById(R.id.msg_code_et)).setText("000000x");
		AppHost.click(pay.findViewById(R.id.to_pay_bt));
		waitToast("验证码错误");
		assertFalse(pay.isFinishing());
		// Cancel finishes the screen without paying.
		AppHost.click(pay.findViewById(R.id.cancel_bt));
		assertTrue(pay.isFinishing());

		// Order 80001 is already paid in the store, so the code request is refused.
		PaymentActivity paid = payment("80001", "80.00");
		pickCard(paid, bank);
		AppHost.click(paid.findViewById(R.id.get_msg_code_bt));
		waitToast("订单已支付，不能支付");
		// For an unknown id the toast comes from loading the screen, with no click.
		payment("none", "1.00");
		waitToast("订单不存在");
	}

	@Test
	public void anOrdersFeeBreakdownFromThePaymentScreen() throws Exception {
		PaymentActivity pay = payment("80004", "356.50");
		AppHost.click(pay.findViewById(R.id.iv_look_detail));
		PayDetailActivity detail = AppHost.next(pay, PayDetailActivity.class);
		assertEquals("80004", detail.getIntent().getStringExtra("orderId"));
		waitShows(detail, "明细数量: 1");
		String shown = AppHost.texts(detail);
		// The fee breakdown of order 80004: 356.50 = 300.00 + 56.50.
		assertTrue(shown, shown.contains("阳光小区1号楼101室\n物业费\n2026-12\n356.50\n物业管理费\n300.00\n公共能耗费\n56.50"));
	}

	@Test
	public void myBillsInThreeTabsAndABillsDetail() throws Exception {
		MyBillsActivity bills = start(MyBillsActivity.class, new Intent());
		// Each tab lists bills of one fee type: property 1 / 356.50, car 2 / 200.00, service 3 /
		// 80.00.
		waitShows(bills, "1\n356.50\n阳光小区1号楼101室");
		clickRow(bills, R.id.lv_fm_listview, 0);
		AppHost.click(bills.findViewById(R.id.chewei_fee_rbt));
		waitShows(bills, "2\n200.00\n阳光小区1号楼101室");
		AppHost.click(bills.findViewById(R.id.service_fee_rbt));
		waitShows(bills, "3\n80.00\n阳光小区1号楼101室");
		// The detail was started by the row click on the property tab before the tabs were
		// switched, so it shows bill 70001.
		MyBillsDeatilActivity detail = AppHost.next(bills, MyBillsDeatilActivity.class);
		assertEquals("70001", detail.getIntent().getBundleExtra("MyBillsActivity").getString("custId"));
		AppHost.waitFor(() -> text(detail, R.id.tv_name_house).length() > 0);
		assertEquals("阳光小区1号楼101室", text(detail, R.id.tv_name_house));
		assertEquals("物业费", text(detail, R.id.tv_mypay_type));
		assertEquals("张三", text(detail, R.id.tv_mypay_user));
		assertEquals("2026-11", text(detail, R.id.tv_mypay_time));
		// Each detail is shown as name：amount, one per line.
		assertEquals("物业管理费：300.00\n公共能耗费：56.50", text(detail, R.id.tv_mypay_deatil));
	}

	/**
	 * Clicks the row and returns the activity that click started, which must be of class cls.
	 */
	private <T extends Activity> T openOrder(MyOrderActivity orders, int row, Class<T> cls) throws InterruptedException {
		clickRow(orders, R.id.my_order_list, row);
		return AppHost.next(orders, cls);
	}

	@Test
	public void myOrdersOpenTheDetailOfEachState() throws Exception {
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
		// Rows run newest first: 0 is unpaid 80004, 1 failed, 2 expired, 3 paid; each state opens
		// a different detail class.
		waitShows(orders, "356.50\n2026-12-10 09:00\n200.00\n2026-12-02 09:00\n356.50\n2026-11-05 09:00\n80.00\n2026-10-20 10:00");
		OrderPaymentedDetailActivity paid = openOrder(orders, 3, OrderPaymentedDetailActivity.class);
		waitShows(paid, "已支付");
		String shown = AppHost.texts(paid);
		assertTrue(shown, shown.contains("2026-10-20 10:00") && shown.contains("80.00元") && shown.contains("工商银行")
				&& shown.contains("6222 **** **** 1234") && shown.contains("储蓄卡"));
		AppHost.click(paid.findViewById(R.id.more_iv));
		// more_iv opens the fee breakdown of the paid order.
		waitShows(AppHost.next(paid, PayDetailActivity.class), "服务费\n2026-10\n80.00\n上门维修费");

		OrderNoPaymentedDetailActivity unpaid = openOrder(orders, 0, OrderNoPaymentedDetailActivity.class);
		assertEquals("待支付", text(unpaid, R.id.action_bar_title));
		AppHost.waitFor(() -> text(unpaid, R.id.pay_totalamt_tv).length() > 0);
		assertEquals("356.50", text(unpaid, R.id.pay_totalamt_tv));
		assertEquals("2026-12-10 09:00", text(unpaid, R.id.fee_time_tv));
		// To pay starts PaymentActivity with the order's id and amount; cancel then finishes the
		// detail screen.
		AppHost.click(unpaid.findViewById(R.id.to_pay_bt));
		PaymentActivity pay = AppHost.next(unpaid, PaymentActivity.class);
		assertEquals("80004", pay.getIntent().getStringExtra("orderId"));
		assertEquals("356.50", pay.getIntent().getStringExtra("orderMoney"));
		AppHost.click(unpaid.findViewById(R.id.cancel_bt));
		assertTrue(unpaid.isFinishing());

		OrderPaymentFailedDetailActivity failed = openOrder(orders, 1, OrderPaymentFailedDetailActivity.class);
		assertEquals("支付失败", text(failed, R.id.action_bar_title));
		// The state image is checked by the drawable resource it was created from.
		assertEquals(R.drawable.pay_payment_failed,
				shadowOf(((ImageView) failed.findViewById(R.id.state_img)).getDrawable()).getCreatedFromResId());
		AppHost.waitFor(() -> text(failed, R.id.state_title_tv).length() > 0);
		assertEquals("支付失败\n200.00元\n2026-12-02 09:00\n6227 **** **** 9876", text(failed, R.id.state_title_tv) + "\n"
				+ text(failed, R.id.amount_tv) + "\n" + text(failed, R.id.create_time_tv) + "\n" + text(failed, R.id.payment_weihao_tv));
		OrderPaymentExpriedDetailActivity expired = openOrder(orders, 2, OrderPaymentExpriedDetailActivity.class);
		assertEquals("支付失效", text(expired, R.id.action_bar_title));
		AppHost.waitFor(() -> text(expired, R.id.state_title_tv).length() > 0);
		assertEquals("已过期\n356.50元\n2026-11-05 09:00", text(expired, R.id.state_title_tv) + "\n"
				+ text(expired, R.id.amount_tv) + "\n" + text(expired, R.id.create_time_tv));
		// An unknown orderId makes loading the paid detail screen toast 订单不存在.
		start(OrderPaymentedDetailActivity.class, new Intent().putExtra("orderId", "none"));
		waitToast("订单不存在");
	}

	@Test
	public void propertyChargeAndMyTreasureShowWhatTheirCodeBuilds() throws Exception {
		PropertyChargeActivity charge = start(PropertyChargeActivity.class, new Intent());
		AppHost.idle();
		String shown = AppHost.texts(charge);
		assertTrue(shown, shown.contains("一栋五楼0102\n2015-01-02300") && shown.contains("三栋六楼1001\n2015-01-02200"));

		MyTreasureActivity treasure = start(MyTreasureActivity.class, new Intent());
		ListView cards = treasure.findViewById(R.id.treasure_listView);
		AppHost.waitFor(() -> cards.getChildCount() == 4);
		// The right icon switches to edit mode, turning the label into 完成.
		AppHost.click(treasure.findViewById(R.id.action_bar_right_iv));
		assertEquals("完成", text(treasure, R.id.action_bar_right_tv));
		// Deleting the first of the four cards leaves 3 in the adapter.
		AppHost.click(cards.getChildAt(0).findViewById(R.id.detele_rela));
		assertEquals(3, cards.getAdapter().getCount());
	}
}
