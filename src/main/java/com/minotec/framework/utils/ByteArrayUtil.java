/*
 * Turns bytes into upper-case hex, two characters per byte with the high nibble first.
 */
package com.minotec.framework.utils;

public class ByteArrayUtil {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 字节数组转换为16进制表示的字符串(大写)
	 * 
	 * @param data
	 *            字节数组
	 * @return String 每个字节两个字符
	 */
	public static String byteArray2HexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The & 0x0F after the shift drops the sign-extended bits, so byte -1 (0xFF) gives F
			// then F.
			sb.append(HEX_DIGITS[(b >> 4) & 0x0F]);
			sb.append(HEX_DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
