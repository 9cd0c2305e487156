/*
 * Part of the stand-in server (see StubServer): the funCodes of the home screen and the notices.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeFuncs {

	private HomeFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// the district's banner notices (at most 3) and, for a user, the certification state there
		Funcs.on(server, "1003", "", c -> {
			JsonArray banners = new JsonArray();
			for (JsonObject notice : notices(store, c.str("districtId"))) {
				if ("1".equals(Store.str(notice, "banner")) && banners.size() < 3) {
					JsonObject banner = new JsonObject();
					banner.addProperty("id", Store.str(notice, "id"));
					banner.addProperty("imgUrl", c.server.baseUrl() + "/pptMobWeb/images/notice/" + Store.str(notice, "id") + ".jpg");
					banners.add(banner);
				}
			}
			c.put("noticeList", banners);
			if ("1".equals(c.str("type"))) {
				String state = "0";
				for (JsonElement h : store.list("houses")) {
					JsonObject house = h.getAsJsonObject();
					if (c.str("userId").equals(Store.str(house, "userId")) && c.str("districtId").equals(Store.str(house, "districtId"))) {
						state = Store.str(house, "state");
					}
				}
				c.put("state", state);
			}
			c.ok();
		});

		// personal centre: phone, nickname and the unread messages in the district
		Funcs.on(server, "0009", "", c -> {
			JsonObject user = store.find("users", "userId", c.str("userId"));
			if (user == null) {
				c.fail("0002", "用户不存在");
				return;
			}
			int unread = 0;
			for (JsonElement m : store.list("messages")) {
				JsonObject message = m.getAsJsonObject();
				if (c.str("userId").equals(Store.str(message, "userId")) && c.str("districtId").equals(Store.str(message, "districtId"))
						&& "0".equals(Store.str(message, "state"))) {
					unread++;
				}
			}
			c.put("phoneNum", c.enc(Store.str(user, "phoneNum"))).put("nickName", Store.str(user, "nickName"))
					.put("messageNum", String.valueOf(unread));
			c.ok("phoneNum", "messageNum");
		});

		// the district's work orders by type (1 repair, 2 complaint) and state (1 pending, 2 in process)
		Funcs.on(server, "7001", "userId,districtId", c -> {
			String district = c.str("districtId");
			c.put("tRepareOrderPendingNum", orders(store, district, "1", "1")).put("tRepareOrderTreatNum", orders(store, district, "1", "2"))
					.put("tComplaintsPendingNum", orders(store, district, "2", "1")).put("tComplaintsTreatNum", orders(store, district, "2", "2"));
			c.ok();
		});

		// notice categories of the district
		Funcs.on(server, "1012", "districtId", c -> {
			JsonArray menus = new JsonArray();
			for (JsonElement m : store.list("noticeMenus")) {
				if (c.str("districtId").equals(Store.str(m.getAsJsonObject(), "districtId"))) {
					menus.add(m);
				}
			}
			if (menus.size() == 0) {
				c.fail("0016", "暂无公告分类");
				return;
			}
			c.put("menuList", menus);
			c.ok();
		});

		// notices of a category (type "2") or with the keyword in the title (type "1"), one page (size "0": all);
		// pageCount is the number found, and a page with none is a failure
		Funcs.on(server, "1013", "", c -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject notice : notices(store, c.str("districtId"))) {
				if ("1".equals(c.str("type")) ? Store.str(notice, "title").contains(c.str("keyWords"))
						: Store.str(notice, "notifyMenuId").equals(c.str("notifyMenuId"))) {
					found.add(notice);
				}
			}
			int size = Integer.parseInt(c.str("pageSize"));
			int from = size == 0 ? 0 : (Integer.parseInt(c.str("pageNo")) - 1) * size;
			int to = size == 0 ? found.size() : Math.min(found.size(), from + size);
			if (from >= to) {
				c.fail("0016", "暂无数据");
				return;
			}
			JsonArray list = new JsonArray();
			for (JsonObject notice : found.subList(from, to)) {
				JsonObject item = new JsonObject();
				item.addProperty("menuId", Store.str(notice, "id"));
				item.addProperty("title", Store.str(notice, "title"));
				item.addProperty("date", Store.str(notice, "date"));
				item.addProperty("specialFlag", Store.str(notice, "specialFlag"));
				list.add(item);
			}
			c.put("pageCount", String.valueOf(found.size())).put("pageNo", c.str("pageNo")).put("contentList", list);
			c.ok();
		});
	}

	/** The district's notices, newest first. */
	private static List<JsonObject> notices(Store store, String districtId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement n : store.list("notices")) {
			if (Store.str(n.getAsJsonObject(), "districtId").equals(districtId)) {
				list.add(n.getAsJsonObject());
			}
		}
		list.sort((a, b) -> Store.str(b, "date").compareTo(Store.str(a, "date")));
		return list;
	}

	private static String orders(Store store, String districtId, String type, String state) {
		int n = 0;
		for (JsonElement o : store.list("workOrders")) {
			JsonObject order = o.getAsJsonObject();
			if (districtId.equals(Store.str(order, "districtId")) && type.equals(Store.str(order, "type")) && state.equals(Store.str(order, "state"))) {
				n++;
			}
		}
		return String.valueOf(n);
	}
}
