/*
 * Part of the stand-in server (see StubServer): one business request and the answer being built for it.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {

	final StubServer server;
	final Store store;
	final JsonObject req;
	/** Names under which the pictures of an upload were stored. */
	final List<String> pictures;
	private final String mobKey;
	private final Map<String, Object> answer = new LinkedHashMap<String, Object>();
	private String[] signCols = new String[0];

	Call(StubServer server, JsonObject req, List<String> pictures) {
		this.server = server;
		this.store = server.store;
		this.req = req;
		this.pictures = pictures;
		this.mobKey = str("mobKey");
		answer.put("seq", str("seq"));
		answer.put("funCode", str("funCode"));
	}

	/** A plain request field, or null when absent. */
	String str(String name) {
		JsonElement e = req.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A request field the app DES-encrypts. */
	String dec(String name) throws Exception {
		return Crypto.decrypt(mobKey, str(name));
	}

	/** The names the upload's pictures are stored under; answers turn them into addresses. */
	JsonArray pictureNames() {
		JsonArray names = new JsonArray();
		pictures.forEach(names::add);
		return names;
	}

	/** DES-encrypts an answer value with this request's key. */
	String enc(String plain) throws Exception {
		return Crypto.encrypt(mobKey, plain);
	}

	/** Logs a request whose sign is not the one its columns give; the app signs some columns it never fills. */
	void checkSign() throws Exception {
		String cols = Funcs.REQUEST_SIGNS.get(str("funCode"));
		if (cols == null || str("sign") == null) {
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : req.entrySet()) {
			values.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
		}
		String expected = Crypto.sign(mobKey, ("seq,funCode,IMEI,MAC,IP,mobKey," + cols).split(","), values);
		if (!expected.equals(str("sign"))) {
			System.out.println("stub server: request " + str("funCode") + " sign mismatch");
		}
	}

	Call put(String name, Object value) {
		answer.put(name, value);
		return this;
	}

	/** Success, signed over seq,funCode,retCode and then the given answer fields. */
	void ok(String... cols) {
		answer.put("retCode", "0000");
		answer.put("retMsg", "成功");
		signCols = cols;
	}

	void fail(String retCode, String retMsg) {
		answer.put("retCode", retCode);
		answer.put("retMsg", retMsg);
		signCols = new String[0];
	}

	Map<String, Object> answer() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : answer.entrySet()) {
			if (e.getValue() instanceof String) {
				values.put(e.getKey(), (String) e.getValue());
			}
		}
		String[] cols = new String[3 + signCols.length];
		cols[0] = "seq";
		cols[1] = "funCode";
		cols[2] = "retCode";
		System.arraycopy(signCols, 0, cols, 3, signCols.length);
		String sign = Crypto.sign(mobKey, cols, values);
		answer.put("sign", sign);
		if (answer.get("map") instanceof Map) {
			// 6000 is verified over a copy of the fields in "map"
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) answer.get("map");
			map.putAll(values);
			map.put("sign", sign);
		}
		return answer;
	}
}
