/*
 * Part of the stand-in server (see StubServer): the funCodes of houses, carports and nearby shops.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AssetFuncs {

	/** A house's userType 1/2/3 as the app shows it. */
	private static final String[] IDENTITIES = {"", "业主", "家属", "租客"};

	private AssetFuncs() {
	}

	static void register(StubServer server) {
		final Store store = server.store;

		// my houses in the current district
		Funcs.on(server, "5001", "userId,districtId", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject house : mine(c, "houses")) {
				JsonObject row = new JsonObject();
				row.addProperty("houseId", Store.str(house, "houseId"));
				row.addProperty("floorMsg", store.roomText(Store.str(house, "roomId")));
				row.addProperty("identity", IDENTITIES[Integer.parseInt(Store.str(house, "userType"))]);
				row.addProperty("state", Store.str(house, "state"));
				row.addProperty("isDefault", Store.str(house, "isDefault"));
				row.addProperty("districtPath", Store.str(district(store, house), "districtName"));
				list.add(row);
			}
			c.put("houseList", list).ok();
		});

		// my carports in the current district
		Funcs.on(server, "5002", "userId,districtId", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject carport : mine(c, "carports")) {
				JsonObject row = new JsonObject();
				row.addProperty("carId", Store.str(carport, "carId"));
				row.addProperty("parkingSpacesNo", Store.str(carport, "parkingSpacesNo"));
				row.addProperty("districtName", Store.str(district(store, carport), "districtName"));
				row.addProperty("state", Store.str(carport, "state"));
				list.add(row);
			}
			c.put("cheweiList", list).ok();
		});

		// a house's detail; room number and areas DES-encrypted
		Funcs.on(server, "5003", "houseId", c -> {
			JsonObject house = store.find("houses", "houseId", c.dec("houseId"));
			if (house == null) {
				c.fail("5003", "房屋不存在");
				return;
			}
			JsonObject room = store.find("rooms", "roomId", Store.str(house, "roomId"));
			JsonObject district = district(store, house);
			c.put("city", Store.str(store.find("cities", "cityId", Store.str(district, "cityId")), "cityName"))
					.put("districtName", Store.str(district, "districtName")).put("roomNo", c.enc(store.roomText(Store.str(house, "roomId"))))
					.put("buildingArea", c.enc(Store.str(room, "buildingArea"))).put("useArea", c.enc(Store.str(room, "useArea")))
					.ok("roomNo", "buildingArea", "useArea");
		});

		// a carport's detail
		Funcs.on(server, "5004", "carId", c -> {
			JsonObject carport = store.find("carports", "carId", c.str("carId"));
			if (carport == null) {
				c.fail("5004", "车位不存在");
				return;
			}
			c.put("parkingSpacesNo", Store.str(carport, "parkingSpacesNo")).put("carArea", Store.str(carport, "carArea"))
					.put("districtName", Store.str(district(store, carport), "districtName"))
					.ok("parkingSpacesNo", "carArea", "districtName");
		});

		// add a carport: binds the district's carports the property company holds for that owner (name, sex,
		// ID and reserved phone) to the user of that phone; the number narrows it when one is sent
		Funcs.on(server, "5007", "parkingSpacesNo,sex,idNo,phoneNum,districtId", c -> {
			JsonObject user = store.find("users", "phoneNum", c.dec("phoneNum"));
			String number = c.dec("parkingSpacesNo");
			int added = 0;
			for (JsonElement e : store.list("carports")) {
				JsonObject carport = e.getAsJsonObject();
				boolean owner = user != null && "".equals(Store.str(carport, "userId"))
						&& c.str("districtId").equals(Store.str(carport, "districtId"))
						&& (number == null || number.equals(Store.str(carport, "parkingSpacesNo")));
				for (String field : new String[] {"realName", "sex", "idNo", "phoneNum"}) {
					owner &= c.dec(field).equals(Store.str(carport, field));
				}
				if (owner) {
					carport.addProperty("userId", Store.str(user, "userId"));
					added++;
				}
			}
			if (added == 0) {
				c.fail("5007", "未找到您名下可添加的车位");
			} else {
				c.ok();
			}
		});

		// service categories, led by the placeholder "全部" the app drops
		Funcs.on(server, "1014", "", c -> c.put("serviceList", store.list("services")).ok());

		// the district's merchants of a category ("0000": all), by name or address keyword, one page
		Funcs.on(server, "1011", "typeId,districtId", c -> {
			String typeId = c.str("typeId");
			String keyWord = c.str("keyWord");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : store.list("merchants")) {
				JsonObject mer = e.getAsJsonObject();
				if (c.str("districtId").equals(Store.str(mer, "districtId"))
						&& ("0000".equals(typeId) || typeId.equals(Store.str(mer, "typeId")))
						&& (keyWord == null || Store.str(mer, "merId").contains(keyWord) || Store.str(mer, "merAddr").contains(keyWord))) {
					found.add(mer);
				}
			}
			int size = Integer.parseInt(c.str("pageSize"));
			int from = Math.min((Integer.parseInt(c.str("pageNo")) - 1) * size, found.size());
			JsonArray page = new JsonArray();
			for (JsonObject mer : found.subList(from, Math.min(from + size, found.size()))) {
				page.add(mer);
			}
			c.put("pageCount", String.valueOf((found.size() + size - 1) / size)).put("merList", page).ok();
		});
	}

	/** The items of the list that belong to the request's DES userId in its districtId. */
	private static List<JsonObject> mine(Call c, String list) throws Exception {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : c.store.list(list)) {
			JsonObject item = e.getAsJsonObject();
			if (c.dec("userId").equals(Store.str(item, "userId")) && c.str("districtId").equals(Store.str(item, "districtId"))) {
				items.add(item);
			}
		}
		return items;
	}

	private static JsonObject district(Store store, JsonObject item) {
		return store.find("districts", "districtId", Store.str(item, "districtId"));
	}

}
