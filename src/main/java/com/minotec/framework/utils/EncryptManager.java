package com.minotec.framework.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密及签名管理器
 * <p>
 * One instance per application (BaseApplaction.getAdapter). initEncrypt creates a random 8-byte
 * DES key once; the key is sent to the server as mobKey (Base64) and is used for the DES fields
 * (DES/ECB/PKCS5Padding, Base64) and as the signing key (upper-case hex MD5 of
 * "c1=v1&...&cn=vn&key=mobKey").
 */
public class EncryptManager {

	private static final String TAG = EncryptManager.class.getSimpleName();

	private static final String CHARSET = "UTF-8";

	private static final String KEY_ALGORITHM = "DES";

	private static final String CIPHER_ALGORITHM = "DES/ECB/PKCS5Padding";

	/** DES密钥(8字节) */
	private volatile byte[] desKey;

	/** 密钥的Base64形式, 随请求上送 */
	private volatile String mobKey;

	/**
	 * 初始化密钥, 只在第一次调用时生成, 之后保持不变
	 * 
	 * @throws Exception
	 */
	public synchronized void initEncrypt() throws Exception {
		// Later calls keep the first key, so the mobKey already sent stays good for every later
		// request.
		if (desKey != null) {
			return;
		}
		byte[] key = new byte[8];
		new SecureRandom().nextBytes(key);
		mobKey = Base64.encodeToString(key, Base64.NO_WRAP);
		desKey = key;
	}

	/**
	 * @return 密钥的Base64形式, initEncrypt之前为null
	 */
	public String getMobKey() {
		return mobKey;
	}

	/**
	 * DES加密
	 * 
	 * @param src
	 *            明文
	 * @return Base64形式的密文, src为null或加密失败时返回null
	 */
	public String getEncryptDES(String src) {
		// Before initEncrypt desKey is null. SecretKeySpec then throws, and that is caught, so
		// this returns null.
		if (src == null) {
			return null;
		}
		try {
			byte[] data = desCipher(Cipher.ENCRYPT_MODE).doFinal(
					src.getBytes(CHARSET));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.w(TAG, "DES encrypt failed", e);
			return null;
		}
	}

	/**
	 * DES解密
	 * 
	 * @param src
	 *            Base64形式的密文
	 * @return 明文, src为null或解密失败(如密文无效)时返回null
	 */
	public String getDecryptDES(String src) {
		if (src == null) {
			return null;
		}
		try {
			// Bad Base64 or a wrong key ends in the catch below and gives null, not an exception.
			byte[] data = desCipher(Cipher.DECRYPT_MODE).doFinal(
					Base64.decode(src, Base64.NO_WRAP));
			return new String(data, CHARSET);
		} catch (Exception e) {
			Log.w(TAG, "DES decrypt failed", e);
			return null;
		}
	}

	/**
	 * MD5摘要后Base64
	 * 
	 * @param src
	 * @return Base64(MD5(src)), src为null时返回null
	 */
	public String encryptByMd5AndBASE64(String src) {
		if (src == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					src.getBytes(CHARSET));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.w(TAG, "MD5 digest failed", e);
			return null;
		}
	}

	/**
	 * 计算签名: "c1=v1&c2=v2&...&cn=vn&key=mobKey" 的MD5(大写16进制)
	 * 
	 * @param cols
	 *            参与签名的字段名, 按给定顺序
	 * @param m
	 *            字段值, 没有的值按""计
	 * @return 签名
	 * @throws Exception
	 */
	public String getMobResSign(String[] cols, Map<String, String> m)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		// A null cols throws. Names are trimmed before lookup. For cols {"a","b"}, m {a=1} and key
		// K this signs "a=1&b=&key=K".
		for (String col : cols) {
			String name = col.trim();
			String value = m.get(name);
			sb.append(name).append('=').append(value == null ? "" : value)
					.append('&');
		}
		// Before initEncrypt, mobKey is null and the text "null" is appended.
		sb.append("key=").append(mobKey);
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				sb.toString().getBytes(CHARSET));
		// 16 digest bytes give 32 upper-case hex characters.
		return ByteArrayUtil.byteArray2HexString(digest);
	}

	/**
	 * 验签: 按cols重新计算签名并与m中的"sign"比较
	 * 
	 * @param cols
	 *            参与签名的字段名
	 * @param m
	 *            响应字段值, 含"sign"
	 * @return 签名一致时返回true, 没有sign时返回false
	 * @throws Exception
	 */
	public boolean verifyMobRequestSign(String[] cols, Map<String, String> m)
			throws Exception {
		String sign = m.get("sign");
		if (sign == null) {
			return false;
		}
		// The comparison is case-sensitive, so a lower-case hex sign never matches.
		return sign.equals(getMobResSign(cols, m));
	}

	/**
	 * A new Cipher per call, so calls from different threads share no cipher state.
	 */
	private Cipher desCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, new SecretKeySpec(desKey, KEY_ALGORITHM));
		return cipher;
	}
}
