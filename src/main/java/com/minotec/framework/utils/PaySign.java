/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as text via
 * ByteArrayUtil.byteArray2HexString. Null comes back if MD5 or UTF-8 is unavailable.
 */
package com.minotec.framework.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PaySign {
	private static final String TAG = PaySign.class.getSimpleName();
	
	public static String md5(String src) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		byte[] data = null;
		try {
			data = src.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		data = digest.digest(data);
		return ByteArrayUtil.byteArray2HexString(data);
	}
}
