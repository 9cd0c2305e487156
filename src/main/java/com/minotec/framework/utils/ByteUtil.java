/*
 * Maps one hexadecimal digit, in either case, to its value 0 to 15, returning -1 for any other
 * character.
 */
package com.minotec.framework.utils;

public class ByteUtil {

	/**
	 * 16进制表示的字符转换为字节
	 * 
	 * @param c
	 *            16进制表示的字符
	 * @return byte 字节
	 */
	public static byte hexChar2Byte(char c) {
		if (c >= '0' && c <= '9')
			return (byte) (c - '0');
		if (c >= 'a' && c <= 'f')
			return (byte) (c - 'a' + 10);
		if (c >= 'A' && c <= 'F')
			return (byte) (c - 'A' + 10);
		else
			return -1;
	}
}
