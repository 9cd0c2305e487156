/*
 * Part of the stand-in server (see StubServer): the funCodes of bills, orders, bank cards and payment; the bank behind payment is a stand-in that answers unpaid.
 * The bank confirms an order's payment only once its orderId is in the list "bankConfirmations" ({"orderId": ...}),
 * which nothing but a test's own call fills; the verification code it would send by SMS is written to the server's output.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class BillFuncs {

	private static final String UNPAID = "未支付";
	private static final String PAID = "已支付";

	private BillFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// unpaid totals of the user's bills in the district: property, carport, service fee in that order
		Funcs.on(server, "1002", "districtId,phoneNum", c -> {
			List<JsonObject> unpaid = bills(store, user(store, c.dec("phoneNum")), c.str("districtId"), "4", true);
			JsonArray feeList = new JsonArray();
			for (int type = 1; type <= 3 && !unpaid.isEmpty(); type++) {
				double money = 0;
				StringBuilder ids = new StringBuilder();
				for (JsonObject bill : unpaid) {
					if (String.valueOf(type).equals(Store.str(bill, "feeType"))) {
						money += Double.parseDouble(Store.str(bill, "totalMoney"));
						ids.append(Store.str(bill, "feeId")).append('|');
					}
				}
				JsonObject fee = new JsonObject();
				fee.addProperty("feeMoney", money(money));
				fee.addProperty("feeId", ids.toString());
				fee.addProperty("feeType", String.valueOf(type));
				feeList.add(fee);
			}
			c.put("feeList", feeList).ok();
		});

		// bill details grouped by room: the items of an order, or the user's unpaid items of a fee type ("4": all)
		Funcs.on(server, "2003", "feeType,districtId,phoneNum", c -> {
			List<JsonObject> items;
			if (c.str("orderId") != null) {
				JsonObject order = store.find("orders", "orderId", c.str("orderId"));
				if (order == null) {
					c.fail("0030", "订单不存在");
					return;
				}
				items = new ArrayList<JsonObject>();
				for (JsonElement id : order.getAsJsonArray("feeIds")) {
					items.add(store.find("bills", "feeId", id.getAsString()));
				}
			} else {
				items = bills(store, user(store, c.str("phoneNum")), c.str("districtId"), c.str("feeType"), true);
			}
			Map<String, JsonArray> rooms = new LinkedHashMap<String, JsonArray>();
			for (JsonObject bill : items) {
				JsonObject date = new JsonObject();
				for (String f : new String[] {"date", "feeId", "feeType", "totalMoney"}) {
					date.addProperty(f, Store.str(bill, f));
				}
				date.add("detailList", bill.get("details"));
				rooms.computeIfAbsent(roomText(store, bill), r -> new JsonArray()).add(date);
			}
			JsonArray feeList = new JsonArray();
			for (Map.Entry<String, JsonArray> room : rooms.entrySet()) {
				JsonObject one = new JsonObject();
				one.addProperty("roomMsg", room.getKey());
				one.add("dateList", room.getValue());
				feeList.add(one);
			}
			c.put("feeList", feeList).ok();
		});

		// an unpaid order over the chosen unpaid bills ("id|id|"), the amount asked for being their sum
		Funcs.on(server, "2006", "userId,orderAmt,operType", c -> {
			String userId = c.dec("userId");
			JsonArray feeIds = new JsonArray();
			double amount = 0;
			for (String id : c.str("feeId").split("\\|")) {
				JsonObject bill = store.find("bills", "feeId", id);
				if (bill == null || !userId.equals(Store.str(bill, "userId")) || !"0".equals(Store.str(bill, "state"))) {
					c.fail("0031", "账单不存在或已缴费");
					return;
				}
				feeIds.add(id);
				amount += Double.parseDouble(Store.str(bill, "totalMoney"));
			}
			String asked = c.dec("orderAmt");
			if (!asked.matches("[0-9]+(\\.[0-9]+)?") || Math.abs(Double.parseDouble(asked) - amount) > 0.005) {
				c.fail("0032", "订单金额与账单不符");
				return;
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", store.newId());
			order.addProperty("userId", userId);
			order.addProperty("districtId", c.str("districtId"));
			order.addProperty("operType", c.str("operType"));
			order.add("feeIds", feeIds);
			order.addProperty("orderAmt", money(amount));
			order.addProperty("orderTime", Funcs.now());
			order.addProperty("state", UNPAID);
			store.list("orders").add(order);
			c.put("orderId", Store.str(order, "orderId")).put("userId", c.str("userId"))
					.put("orderAmt", c.enc(money(amount))).put("orderTime", Store.str(order, "orderTime"));
			c.ok("orderId", "userId", "orderAmt", "orderTime");
		});

		// the cards the user has paid with
		Funcs.on(server, "2005", "phoneNum", c -> {
			JsonArray bankList = new JsonArray();
			for (JsonElement e : store.list("bankCards")) {
				if (c.dec("phoneNum").equals(Store.str(e.getAsJsonObject(), "phoneNum"))) {
					JsonObject card = e.getAsJsonObject().deepCopy();
					card.remove("phoneNum");
					bankList.add(card);
				}
			}
			c.put("bankList", bankList).ok();
		});

		// pay an order by card through the bank: operationType "1" has the bank send a verification code, any other pays
		Funcs.on(server, "2001", "invoice,orderAmt,idNo,bankCode,cardType,cardNo,phoneNum,verifyCode,cardValidity,safetyCode,userId,orderId", c -> {
			JsonObject order = store.find("orders", "orderId", c.dec("orderId"));
			if (order == null) {
				c.fail("0030", "订单不存在");
			} else if (!UNPAID.equals(Store.str(order, "state"))) {
				c.fail("0032", "订单" + Store.str(order, "state") + "，不能支付");
			} else if (c.str("cardNo") == null) {
				c.fail("0033", "请选择银行卡");
			} else if (c.str("phoneNum") == null) {
				c.fail("0034", "请输入银行预留手机号");
			} else if ("1".equals(c.str("operationType"))) {
				order.addProperty("verifyCode", String.format("%06d", new Random().nextInt(1000000)));
				System.out.println("stub bank: verification code for " + c.dec("phoneNum") + ": " + Store.str(order, "verifyCode"));
				c.ok();
			} else if (Store.str(order, "verifyCode") == null || !Store.str(order, "verifyCode").equals(c.dec("verifyCode"))) {
				c.fail("0035", "验证码错误");
			} else if (store.find("bankConfirmations", "orderId", Store.str(order, "orderId")) == null) {
				c.fail("0036", "银行未确认支付，订单未支付");
			} else {
				order.addProperty("state", PAID);
				order.addProperty("bankName", c.dec("bankCode"));
				order.addProperty("cardNo", c.dec("cardNo"));
				order.addProperty("cardType", c.dec("cardType"));
				for (JsonElement id : order.getAsJsonArray("feeIds")) {
					store.find("bills", "feeId", id.getAsString()).addProperty("state", "1");
				}
				String phone = Store.str(store.find("users", "userId", Store.str(order, "userId")), "phoneNum");
				if (store.find("bankCards", "cardNo", Store.str(order, "cardNo")) == null) {
					JsonObject card = new JsonObject();
					card.addProperty("phoneNum", phone);
					for (String f : new String[] {"bankName", "cardNo", "cardType"}) {
						card.addProperty(f, Store.str(order, f));
					}
					store.list("bankCards").add(card);
				}
				c.ok();
			}
		});

		// the user's bills of one type in the district, paid or not
		Funcs.on(server, "4001", "billType,districtId,phoneNum", c -> {
			JsonArray billList = new JsonArray();
			for (JsonObject bill : bills(store, user(store, c.str("phoneNum")), c.str("districtId"), c.str("billType"), false)) {
				JsonObject item = new JsonObject();
				item.addProperty("custId", Store.str(bill, "feeId"));
				item.addProperty("billType", Store.str(bill, "feeType"));
				item.addProperty("regDate", Store.str(bill, "date"));
				item.addProperty("state", Store.str(bill, "state"));
				item.addProperty("roomDetailed", roomText(store, bill));
				item.addProperty("billAmt", Store.str(bill, "totalMoney"));
				billList.add(item);
			}
			c.put("billList", billList).ok();
		});

		// one bill's detail
		Funcs.on(server, "4002", "custId,billType,billTime,billState", c -> {
			JsonObject bill = store.find("bills", "feeId", c.str("custId"));
			if (bill == null) {
				c.fail("0037", "账单不存在");
				return;
			}
			JsonArray detailMap = new JsonArray();
			for (JsonElement d : bill.getAsJsonArray("details")) {
				JsonObject line = new JsonObject();
				line.addProperty("feeName", d.getAsString().split("\\|")[0]);
				line.addProperty("feeAmt", d.getAsString().split("\\|")[1]);
				detailMap.add(line);
			}
			c.put("roomDetailed", roomText(store, bill)).put("feeType", Store.str(bill, "feeType"))
					.put("realName", Store.str(store.find("users", "userId", Store.str(bill, "userId")), "realName"))
					.put("feeTime", Store.str(bill, "date")).put("detailMap", detailMap).ok();
		});

		// the user's orders in the district, newest first
		Funcs.on(server, "4003", "userId,districtId", c -> {
			JsonArray orderList = new JsonArray();
			for (JsonElement e : store.list("orders")) {
				JsonObject order = e.getAsJsonObject();
				if (c.dec("userId").equals(Store.str(order, "userId")) && c.str("districtId").equals(Store.str(order, "districtId"))) {
					JsonObject item = new JsonObject();
					item.addProperty("orderId", Store.str(order, "orderId"));
					item.addProperty("orderAmt", Store.str(order, "orderAmt"));
					item.addProperty("orderDate", Store.str(order, "orderTime"));
					item.addProperty("state", Store.str(order, "state"));
					orderList.add(item);
				}
			}
			JsonArray newestFirst = new JsonArray();
			for (int i = orderList.size() - 1; i >= 0; i--) {
				newestFirst.add(orderList.get(i));
			}
			c.put("orderList", newestFirst).ok();
		});

		// one order, with the card it was paid by
		Funcs.on(server, "4004", "orderId", c -> {
			JsonObject order = store.find("orders", "orderId", c.str("orderId"));
			if (order == null) {
				c.fail("0030", "订单不存在");
				return;
			}
			c.put("orderId", Store.str(order, "orderId")).put("state", Store.str(order, "state"))
					.put("orderAmt", c.enc(Store.str(order, "orderAmt"))).put("orderDate", Store.str(order, "orderTime"))
					.put("cardNo", c.enc(Store.str(order, "cardNo"))).put("bankName", Store.str(order, "bankName"))
					.put("cardType", Store.str(order, "cardType"));
			c.ok("orderId", "state", "orderAmt", "orderDate", "cardNo");
		});
	}

	private static JsonObject user(Store store, String phoneNum) {
		return store.find("users", "phoneNum", phoneNum);
	}

	/** The user's bills in the district of a fee type ("4": every type), only the unpaid ones if asked. */
	private static List<JsonObject> bills(Store store, JsonObject user, String districtId, String feeType, boolean unpaid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("bills")) {
			JsonObject bill = e.getAsJsonObject();
			if (user != null && Store.str(user, "userId").equals(Store.str(bill, "userId"))
					&& Store.str(bill, "districtId").equals(districtId)
					&& ("4".equals(feeType) || Store.str(bill, "feeType").equals(feeType))
					&& (!unpaid || "0".equals(Store.str(bill, "state")))) {
				list.add(bill);
			}
		}
		return list;
	}

	/** District, building and room names of a bill's room, e.g. 阳光小区1号楼101室. */
	private static String roomText(Store store, JsonObject bill) {
		return Store.str(store.find("districts", "districtId", Store.str(bill, "districtId")), "districtName")
				+ store.roomText(Store.str(bill, "roomId"));
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
