/*
 * Part of the stand-in server (see StubServer): the work of each funCode on the server's state. The SMS
 * gateway is a stand-in: the code it would send is written to the server's output.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Funcs {

	/** The request's sign columns after seq,funCode,IMEI,MAC,IP,mobKey, per funCode. */
	static final Map<String, String> REQUEST_SIGNS = new HashMap<String, String>();

	private Funcs() {
	}

	static void on(StubServer server, String funCode, String requestSign, StubServer.Func func) {
		REQUEST_SIGNS.put(funCode, requestSign);
		server.on(funCode, func);
	}

	static void register(StubServer server) {
		final Store store = server.store;
		AccountFuncs.register(server);
		HomeFuncs.register(server);
		WorkFuncs.register(server);
		RequestFuncs.register(server);
		BillFuncs.register(server);
		AssetFuncs.register(server);
		PersonalFuncs.register(server);

		// version check: "0015" when the app is up to date
		on(server, "6000", "appVersion,osType,userType", c -> {
			JsonObject version = store.object("version");
			String newVersion = Store.str(version, "newVersion");
			if (newVersion.compareTo(c.str("appVersion")) <= 0) {
				c.fail("0015", "已是最新版本");
				return;
			}
			Map<String, String> map = new LinkedHashMap<String, String>();
			c.put("appVersion", c.str("appVersion")).put("osType", c.str("osType")).put("appType", c.str("appType"))
					.put("downloadUrl", c.server.baseUrl() + "/pptMobWeb/download/wygj.apk")
					.put("newVersion", newVersion).put("isUpVersion", Store.str(version, "upVersion"))
					.put("upVersion", Store.str(version, "upVersion")).put("verDesc", Store.str(version, "verDesc"))
					.put("map", map);
			c.ok("appVersion", "osType", "appType", "downloadUrl", "newVersion", "isUpVersion");
		});

		// log in by phone number and password digest (the store keeps digests)
		on(server, "0002", "phoneNum,password,userType", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else if (!Store.str(user, "password").equals(c.dec("password"))) {
				c.fail("0003", "密码错误");
			} else {
				JsonArray districts = userDistricts(store, user);
				c.put("userId", c.enc(Store.str(user, "userId"))).put("phoneNum", c.enc(Store.str(user, "phoneNum")))
						.put("districtId", Store.str(districts.get(0).getAsJsonObject(), "regionId"))
						.put("districtList", districts);
				c.ok("userId", "phoneNum");
			}
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Adds a step, dated now, to a work order's progress. */
	static void step(JsonObject order, String description, String handleMan, String message) {
		JsonObject step = new JsonObject();
		step.addProperty("date", now());
		step.addProperty("description", description);
		step.addProperty("handleMan", handleMan);
		step.addProperty("message", message);
		order.getAsJsonArray("progress").add(step);
	}

	/** The districts of the user's houses; every district while the user has none. */
	static JsonArray userDistricts(Store store, JsonObject user) {
		JsonArray list = new JsonArray();
		for (JsonElement d : store.list("districts")) {
			JsonObject district = d.getAsJsonObject();
			String id = Store.str(district, "districtId");
			boolean own = false;
			for (JsonElement h : store.list("houses")) {
				JsonObject house = h.getAsJsonObject();
				own |= id.equals(Store.str(house, "districtId")) && Store.str(user, "userId").equals(Store.str(house, "userId"));
			}
			if (own) {
				list.add(region(district));
			}
		}
		if (list.size() == 0) {
			for (JsonElement d : store.list("districts")) {
				list.add(region(d.getAsJsonObject()));
			}
		}
		return list;
	}

	private static JsonObject region(JsonObject district) {
		JsonObject region = new JsonObject();
		region.addProperty("regionId", Store.str(district, "districtId"));
		region.addProperty("regionName", Store.str(district, "districtName"));
		return region;
	}
}
