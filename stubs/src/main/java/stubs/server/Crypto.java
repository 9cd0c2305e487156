/*
 * Part of the stand-in server (see StubServer): the algorithms the app's EncryptManager uses, keyed by a
 * request's mobKey (the Base64 of its 8-byte DES key): DES/ECB/PKCS5Padding in Base64, and signs as the
 * upper-case hex MD5 of "c1=v1&...&cn=vn&key=<mobKey>".
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

	private Crypto() {
	}

	static String encrypt(String mobKey, String plain) throws Exception {
		if (plain == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, mobKey).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String mobKey, String cipherText) throws Exception {
		if (cipherText == null) {
			return null;
		}
		return new String(des(Cipher.DECRYPT_MODE, mobKey).doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}

	private static Cipher des(int mode, String mobKey) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(mobKey), "DES"));
		return cipher;
	}


	static String sign(String mobKey, String[] cols, Map<String, String> values) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String col : cols) {
			String value = values.get(col.trim());
			text.append(col.trim()).append('=').append(value == null ? "" : value).append('&');
		}
		text.append("key=").append(mobKey);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
