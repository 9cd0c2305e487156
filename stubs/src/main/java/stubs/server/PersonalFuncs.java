/*
 * Part of the stand-in server (see StubServer): the funCodes of the personal centre: profile, nickname, password and phone changes, messages and feedback.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PersonalFuncs {

	private PersonalFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// a new password digest for the phone, proved by the old one
		Funcs.on(server, "0004", "oldPassword,newPassword,phoneNum", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else if (!Store.str(user, "password").equals(c.dec("oldPassword"))) {
				c.fail("0003", "原密码错误");
			} else {
				user.addProperty("password", c.dec("newPassword"));
				c.ok();
			}
		});

		// the user's profile by phone; the real name, the phone and the ID number DES-encrypted
		Funcs.on(server, "0005", "phoneNum", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
				return;
			}
			c.put("headPortraitPath", Store.str(user, "headPortraitPath")).put("phoneNum", c.enc(Store.str(user, "phoneNum")))
					.put("nickName", Store.str(user, "nickName")).put("username", c.enc(Store.str(user, "realName")))
					.put("sex", Store.str(user, "sex")).put("idNo", c.enc(Store.str(user, "idNo")));
			c.ok("headPortraitPath", "phoneNum", "sex", "idNo");
		});

		Funcs.on(server, "0006", "phoneNum,nickName", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else {
				user.addProperty("nickName", c.str("nickName"));
				c.ok();
			}
		});

		Funcs.on(server, "0010", "userId", c -> {
			if (store.find("users", "userId", c.str("userId")) == null) {
				c.fail("0002", "用户不存在");
				return;
			}
			JsonObject feedback = new JsonObject();
			feedback.addProperty("userId", c.str("userId"));
			feedback.addProperty("phoneNum", c.str("phoneNum"));
			feedback.addProperty("feedback", c.str("feedback"));
			store.list("feedbacks").add(feedback);
			c.ok();
		});

		// a new phone number for the user, proved by the SMS code sent to it
		Funcs.on(server, "0011", "userId,newPhoneNum,smsCode", c -> {
			JsonObject user = store.find("users", "userId", c.dec("userId"));
			String phone = c.dec("newPhoneNum");
			if (user == null) {
				c.fail("0002", "用户不存在");
			} else if (store.find("users", "phoneNum", phone) != null) {
				c.fail("0004", "该手机号已注册");
			} else if (!AccountFuncs.takeSmsCode(store, phone, c.dec("smsCode"))) {
				c.fail("0005", "验证码错误");
			} else {
				user.addProperty("phoneNum", phone);
				c.ok();
			}
		});

		// the user's messages in the district, newest first (type "2"), or one of them marked read (type "3")
		Funcs.on(server, "0012", "districtId,userId", c -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement m : store.list("messages")) {
				JsonObject message = m.getAsJsonObject();
				if (c.dec("userId").equals(Store.str(message, "userId")) && c.dec("districtId").equals(Store.str(message, "districtId"))) {
					mine.add(message);
				}
			}
			if ("3".equals(c.str("type"))) {
				JsonObject read = null;
				for (JsonObject message : mine) {
					read = Store.str(message, "mesId").equals(c.str("mesId")) ? message : read;
				}
				if (read == null) {
					c.fail("0016", "消息不存在");
					return;
				}
				read.addProperty("state", "1");
			} else {
				mine.sort((a, b) -> Store.str(b, "mesTime").compareTo(Store.str(a, "mesTime")));
				JsonArray list = new JsonArray();
				for (JsonObject message : mine) {
					JsonObject item = message.deepCopy();
					item.remove("userId");
					item.remove("districtId");
					list.add(item);
				}
				c.put("mesList", list);
			}
			c.ok();
		});
	}
}
