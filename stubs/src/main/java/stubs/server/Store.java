/*
 * Part of the stand-in server (see StubServer): its state, kept in memory as a JSON tree, seeded from the
 * plain data file seed.json (stubs/src/main/resources/stubs/seed.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Store {

	final JsonObject data;
	private int lastId = 90000;

	private Store(JsonObject data) {
		this.data = data;
	}

	static Store load() throws IOException {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubs/seed.json"), StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(in).getAsJsonObject());
		}
	}

	/** A top-level list of the data, e.g. "users". */
	public JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first item of a list whose field has that value, or null. */
	public JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	/** A top-level object of the data, e.g. "version". */
	public JsonObject object(String name) {
		return data.getAsJsonObject(name);
	}

	/** A room's building and room names, e.g. "1号楼101室". */
	String roomText(String roomId) {
		JsonObject room = find("rooms", "roomId", roomId);
		return str(find("buildings", "buildingId", str(room, "buildingId")), "buildingNo") + str(room, "roomName");
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	byte[] apk() {
		return StubServer.bytes("stand-in update package " + str(object("version"), "newVersion"));
	}

	static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
