/*
 * Part of the stand-in server (see StubServer): the funCodes of the owner's requests: repairs, complaints, praise, their follow-up, yellow pages and visitor passes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RequestFuncs {

	private RequestFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// repair types
		Funcs.on(server, "3006", "", c -> c.put("typeList", store.list("repairTypes")).ok());

		// complaint types under a parent, "" for the first level; [] under a leaf
		Funcs.on(server, "3007", "", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("complaintTypes")) {
				if (Store.str(e.getAsJsonObject(), "typeParentId").equals(c.str("typeParentId"))) {
					list.add(e);
				}
			}
			c.put("typeList", list).ok();
		});

		// report a repair, with the pictures of an upload
		Funcs.on(server, "1005", "districtId,repairType", c -> order(c, "1", c.str("repairType"), c.str("repairDes"), "业主已提交报修"));

		// file a complaint
		Funcs.on(server, "1006", "districtId,complaintType", c -> order(c, "2", c.str("complaintType"), c.str("description"), "业主已提交投诉"));

		// praise the property company
		Funcs.on(server, "1007", "districtId,userId", c -> {
			if (user(c) != null) {
				JsonObject praise = new JsonObject();
				praise.addProperty("districtId", c.str("districtId"));
				praise.addProperty("userId", c.str("userId"));
				praise.addProperty("description", c.str("description"));
				praise.add("pictures", c.pictureNames());
				praise.addProperty("time", Funcs.now());
				store.list("praises").add(praise);
				c.ok();
			}
		});

		// my repairs ("1") or complaints ("2") in a district, newest first; state is the badge
		// (strings service_no..service_ok, "0".."3"): the latest progress step, "3" once finished
		Funcs.on(server, "4005", "type,phoneNum,districtId", c -> {
			JsonObject user = store.find("users", "phoneNum", c.str("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
				return;
			}
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonElement e : store.list("workOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (Store.str(user, "userId").equals(Store.str(o, "userId")) && c.str("type").equals(Store.str(o, "type"))
						&& Store.str(o, "districtId").equals(c.str("districtId"))) {
					orders.add(o);
				}
			}
			orders.sort((a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
			JsonArray list = new JsonArray();
			for (JsonObject o : orders) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Store.str(o, "id"));
				item.addProperty("type", Store.str(store.find("1".equals(Store.str(o, "type")) ? "repairTypes" : "complaintTypes",
						"typeId", Store.str(o, "typeId")), "typeName"));
				item.addProperty("time", Store.str(o, "time"));
				int steps = Math.min(o.getAsJsonArray("progress").size(), 3);
				item.addProperty("state", "3".equals(Store.str(o, "state")) ? "3" : String.valueOf(steps - 1));
				list.add(item);
			}
			c.put("theList", list).ok();
		});

		// yellow pages of a district, those matching the keyword when one is given
		Funcs.on(server, "1004", "", c -> {
			String keyWord = c.str("keyWord");
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("yellowPages")) {
				JsonObject p = e.getAsJsonObject();
				if (Store.str(p, "districtId").equals(c.str("districtId")) && (keyWord == null
						|| (Store.str(p, "AREA") + Store.str(p, "PHONENUM") + Store.str(p, "DISTRICTNAME")).contains(keyWord))) {
					list.add(p);
				}
			}
			c.put("yellowPageList", list).ok();
		});

		// create a visitor pass; its visitId is what the QR code carries
		Funcs.on(server, "1009", "visitor,sex,visitorNum,userId", c -> {
			if (user(c) != null) {
				JsonObject pass = new JsonObject();
				pass.addProperty("visitId", store.newId());
				for (String f : new String[] {"userId", "roomList", "visitor", "visitorName", "sex", "visitorNum"}) {
					pass.addProperty(f, c.str(f));
				}
				pass.addProperty("regTime", Funcs.now());
				store.list("visitorPasses").add(pass);
				c.put("visitId", Store.str(pass, "visitId")).ok();
			}
		});
	}

	/** The request's user, or null after failing the request. */
	private static JsonObject user(Call c) {
		JsonObject user = c.store.find("users", "userId", c.str("userId"));
		if (user == null) {
			c.fail("0002", "用户不存在");
		}
		return user;
	}

	/** A new work order, pending dispatch, whose progress starts with the submission. */
	private static void order(Call c, String type, String typeId, String description, String step) {
		if (user(c) == null) {
			return;
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", c.store.newId());
		order.addProperty("type", type);
		order.addProperty("typeId", typeId);
		order.addProperty("districtId", c.str("districtId"));
		order.addProperty("userId", c.str("userId"));
		order.addProperty("description", description);
		order.addProperty("time", Funcs.now());
		order.addProperty("state", "1");
		order.add("pictures", c.pictureNames());
		order.add("handlePictures", new JsonArray());
		order.add("progress", new JsonArray());
		Funcs.step(order, step, "", "");
		c.store.list("workOrders").add(order);
		c.ok();
	}
}
