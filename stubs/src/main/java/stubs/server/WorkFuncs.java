/*
 * Part of the stand-in server (see StubServer): the funCodes of the worker side: work orders, workers, dispatching, handling and visitor passes read by scan.
 * A work order's progress has at most four steps: submitted, dispatched (7004), being handled (7004, the worker) and the result (7005).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class WorkFuncs {

	private WorkFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// the district's work orders of a type in a state
		Funcs.on(server, "7002", "userId,districtId,type,state", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("workOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (is(o, "districtId", c.str("districtId")) && is(o, "type", c.str("type")) && is(o, "state", c.str("state"))) {
					JsonObject item = new JsonObject();
					item.addProperty("workOrderId", Store.str(o, "id"));
					item.addProperty("districtId", Store.str(o, "districtId"));
					item.addProperty("workType", typeName(store, o));
					item.addProperty("workOrderTime", Store.str(o, "time"));
					list.add(item);
				}
			}
			c.put("workOrderList", list).ok();
		});

		// work order detail
		Funcs.on(server, "4006", "id,type", c -> {
			JsonObject o = store.find("workOrders", "id", c.str("id"));
			if (o == null) {
				c.fail("0020", "工单不存在");
				return;
			}
			JsonObject user = store.find("users", "userId", Store.str(o, "userId"));
			String fee = "1".equals(Store.str(o, "isFee")) ? c.enc(Store.str(o, "feeAmt")) : null;
			c.put("type", typeName(store, o)).put("time", Store.str(o, "time")).put("happenAmt", fee)
					.put("hrName", house(store, Store.str(o, "userId"), Store.str(o, "districtId")))
					.put("applyName", Store.str(user, "realName")).put("applyPhone", Store.str(user, "phoneNum"))
					.put("description", Store.str(o, "description")).put("pictureList", urls(c, o, "pictures"))
					.put("handlePicList", urls(c, o, "handlePictures")).put("state", Store.str(o, "state"))
					.put("isFee", or(Store.str(o, "isFee"), "0")).put("eval", or(Store.str(o, "eval"), "0"))
					.put("payWay", Store.str(o, "payWay")).ok("type", "time", "happenAmt");
		});

		// work order progress, oldest step first
		Funcs.on(server, "4007", "id,type", c -> {
			JsonObject o = store.find("workOrders", "id", c.str("id"));
			if (o == null) {
				c.fail("0020", "工单不存在");
				return;
			}
			c.put("theList", o.getAsJsonArray("progress")).ok();
		});

		// the resident's evaluation of a finished order
		Funcs.on(server, "3010", "repairId,serviceType", c -> {
			JsonObject o = store.find("workOrders", "id", c.str("repairId"));
			if (o == null || !"1".equals(Store.str(o, "eval"))) {
				c.fail("0023", "暂无评价");
				return;
			}
			c.put("score", Store.str(o, "score")).put("comment", Store.str(o, "comment"))
					.put("commentTime", Store.str(o, "commentTime")).ok("score", "commentTime");
		});

		// the district's workers
		Funcs.on(server, "7003", "districtId,userId", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("workers")) {
				if (is(e.getAsJsonObject(), "districtId", c.str("districtId"))) {
					list.add(e);
				}
			}
			c.put("userList", list).ok();
		});

		// dispatch a waiting order to a worker
		Funcs.on(server, "7004", "workOrderId,workUserId", c -> {
			JsonObject o = store.find("workOrders", "id", c.str("workOrderId"));
			JsonObject worker = store.find("workers", "workUserId", c.str("workUserId"));
			if (o == null) {
				c.fail("0020", "工单不存在");
			} else if (!"1".equals(Store.str(o, "state"))) {
				c.fail("0021", "该工单已分派");
			} else if (worker == null) {
				c.fail("0022", "维修人员不存在");
			} else {
				o.addProperty("state", "2");
				o.addProperty("workUserId", c.str("workUserId"));
				o.addProperty("dispatcherId", c.str("userId"));
				Funcs.step(o, "物业已派单", Store.str(store.find("users", "userId", c.str("userId")), "realName"), "");
				Funcs.step(o, "工作人员处理中", Store.str(worker, "workUserName"), "");
				c.ok();
			}
		});

		// report the handling result, with the pictures of an upload
		Funcs.on(server, "7005", "userId,districtId,type,handleResult,isFee,feeAmt,payWay,workOrderId", c -> {
			JsonObject o = store.find("workOrders", "id", c.str("workOrderId"));
			String result = c.str("handleResult");
			if (o == null) {
				c.fail("0020", "工单不存在");
			} else if (!"2".equals(Store.str(o, "state"))) {
				c.fail("0024", "该工单不在处理中");
			} else if (!"1".equals(result) && !"2".equals(result)) {
				c.fail("0025", "请选择处理结果");
			} else {
				o.addProperty("state", "3");
				o.addProperty("isFee", c.str("isFee"));
				o.addProperty("feeAmt", c.dec("feeAmt"));
				o.addProperty("payWay", c.str("payWay"));
				o.add("handlePictures", c.pictureNames());
				Funcs.step(o, "1".equals(result) ? "已解决" : "未解决", Store.str(store.find("users", "userId", c.str("userId")), "realName"),
						or(c.str("message"), ""));
				c.ok();
			}
		});

		// my work orders: state "1" those I dispatched, "2" those I handle
		Funcs.on(server, "7006", "userId,districtId,type,state", c -> {
			String mine = "1".equals(c.str("state")) ? "dispatcherId" : "workUserId";
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("workOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (is(o, mine, c.str("userId")) && is(o, "districtId", c.str("districtId")) && is(o, "type", c.str("type"))) {
					JsonObject item = new JsonObject();
					item.addProperty("id", Store.str(o, "id"));
					item.addProperty("typeId", Store.str(o, "type"));
					item.addProperty("state", Store.str(o, "state"));
					item.addProperty("type", typeName(store, o));
					item.addProperty("time", Store.str(o, "time"));
					list.add(item);
				}
			}
			c.put("theList", list).ok();
		});

		// read a visitor pass by its scanned id
		Funcs.on(server, "1008", "", c -> {
			JsonObject pass = store.find("visitorPasses", "visitId", c.str("visitId"));
			if (pass == null) {
				c.fail("0026", "访客通行证不存在");
				return;
			}
			JsonObject host = store.find("users", "userId", Store.str(pass, "userId"));
			c.put("roomInfo", Store.str(pass, "roomList")).put("visitor", Store.str(pass, "visitor"))
					.put("visitorName", Store.str(pass, "visitorName")).put("sex", Store.str(pass, "sex"))
					.put("visitorNum", Store.str(pass, "visitorNum")).put("regTime", Store.str(pass, "regTime"))
					.put("userName", Store.str(host, "realName")).put("phoneNum", Store.str(host, "phoneNum")).ok();
		});
	}

	private static boolean is(JsonObject o, String field, String value) {
		return value != null && value.equals(Store.str(o, field));
	}

	private static String or(String value, String otherwise) {
		return value == null ? otherwise : value;
	}

	/** The name of the order's repair type ("1") or complaint type ("2"). */
	private static String typeName(Store store, JsonObject o) {
		String types = "1".equals(Store.str(o, "type")) ? "repairTypes" : "complaintTypes";
		return Store.str(store.find(types, "typeId", Store.str(o, "typeId")), "typeName");
	}

	/** The district, building and room of the applicant's house there. */
	private static String house(Store store, String userId, String districtId) {
		String text = Store.str(store.find("districts", "districtId", districtId), "districtName");
		for (JsonElement e : store.list("houses")) {
			JsonObject h = e.getAsJsonObject();
			if (is(h, "userId", userId) && is(h, "districtId", districtId)) {
				return text + store.roomText(Store.str(h, "roomId"));
			}
		}
		return text;
	}

	private static JsonArray urls(Call c, JsonObject o, String field) {
		JsonArray urls = new JsonArray();
		for (JsonElement name : o.getAsJsonArray(field)) {
			urls.add(c.server.pictureUrl(name.getAsString()));
		}
		return urls;
	}

}
