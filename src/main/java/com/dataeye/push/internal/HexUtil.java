/*
 * Turns bytes into lower-case hex text.
 */
package com.dataeye.push.internal;

public class HexUtil
{
	/**
	 * Lower-case hex, two digits a byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask passes each byte as 0 to 255, so -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
