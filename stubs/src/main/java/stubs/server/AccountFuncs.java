/*
 * Part of the stand-in server (see StubServer): the funCodes of registering, the SMS code, the password, the location pickers and owner authentication.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.Random;

final class AccountFuncs {

	private static final Random RANDOM = new Random();

	private AccountFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// SMS code: the stand-in gateway writes the text it would send to the output; the code is kept per phone
		Funcs.on(server, "0007", "phoneNum", c -> {
			String phone = c.dec("phoneNum");
			JsonObject sms = store.find("smsCodes", "phoneNum", phone);
			if (sms == null) {
				sms = new JsonObject();
				sms.addProperty("phoneNum", phone);
				store.list("smsCodes").add(sms);
			}
			sms.addProperty("smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
			System.out.println("stub SMS gateway: to " + phone + ": 您的验证码是" + Store.str(sms, "smsCode"));
			c.ok();
		});

		// register a new user by phone, SMS code, password digest and nickname
		Funcs.on(server, "0001", "phoneNum,smsCode,password", c -> {
			String phone = c.dec("phoneNum");
			if (store.find("users", "phoneNum", phone) != null) {
				c.fail("0004", "该手机号已注册");
			} else if (!takeSmsCode(store, phone, c.dec("smsCode"))) {
				c.fail("0005", "验证码错误");
			} else {
				JsonObject user = new JsonObject();
				user.addProperty("userId", store.newId());
				user.addProperty("phoneNum", phone);
				user.addProperty("password", c.dec("password"));
				user.addProperty("nickName", c.str("nickname"));
				store.list("users").add(user);
				c.put("userId", c.enc(Store.str(user, "userId"))).put("phoneNum", c.enc(phone));
				c.ok();
			}
		});

		// a new password for the phone, proved by its SMS code
		Funcs.on(server, "0003", "phoneNum,smsCode,password", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else if (!takeSmsCode(store, c.dec("phoneNum"), c.dec("smsCode"))) {
				c.fail("0005", "验证码错误");
			} else {
				user.addProperty("password", c.dec("password"));
				c.ok();
			}
		});

		// the location pickers: cities, the districts of a city, the buildings of a district, the rooms of a building
		places(server, "3002", "cities", null, "cityList");
		places(server, "3003", "districts", "cityId", "districtList");
		places(server, "3001", "buildings", "districtId", "buildingList");
		places(server, "3004", "rooms", "buildingId", "roomList");

		// authenticate the registered user on a room as owner, family or tenant: a binding in verification
		Funcs.on(server, "0008", "cityId,districtId,homeId,userType,sex,idNo,phoneReg,phoneNum", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneReg"));
			boolean bound = false;
			boolean any = false;
			for (JsonElement h : store.list("houses")) {
				JsonObject house = h.getAsJsonObject();
				boolean own = user != null && Store.str(user, "userId").equals(Store.str(house, "userId"));
				any |= own;
				bound |= own && Objects.equals(c.str("homeId"), Store.str(house, "roomId"));
			}
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else if (store.find("rooms", "roomId", c.str("homeId")) == null) {
				c.fail("0006", "房屋不存在");
			} else if (bound) {
				c.fail("0007", "该房屋已认证");
			} else {
				JsonObject house = new JsonObject();
				house.addProperty("houseId", store.newId());
				house.addProperty("userId", Store.str(user, "userId"));
				house.addProperty("districtId", c.str("districtId"));
				house.addProperty("roomId", c.str("homeId"));
				house.addProperty("userType", c.str("userType"));
				house.addProperty("state", "3");
				house.addProperty("isDefault", any ? "0" : "1");
				store.list("houses").add(house);
				user.addProperty("realName", c.dec("realName"));
				user.addProperty("sex", c.dec("sex"));
				user.addProperty("idNo", c.dec("idNo"));
				c.ok();
			}
		});
	}

	/** Whether the code is the one last sent to that phone; a matching code is used up. */
	static boolean takeSmsCode(Store store, String phone, String code) {
		JsonObject sms = store.find("smsCodes", "phoneNum", phone);
		if (sms == null || !Store.str(sms, "smsCode").equals(code)) {
			return false;
		}
		store.list("smsCodes").remove(sms);
		return true;
	}

	/** A picker's list: the items of the entity whose parent field is the request's (all when no parent). */
	private static void places(StubServer server, String funCode, String entity, String parent, String answer) {
		Funcs.on(server, funCode, "cityId,buildingId", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : c.store.list(entity)) {
				if (parent == null || Objects.equals(c.str(parent), Store.str(e.getAsJsonObject(), parent))) {
					list.add(e);
				}
			}
			c.put(answer, list);
			c.ok();
		});
	}
}
