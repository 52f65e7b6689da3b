// Stand-in for SKYBeacon SDK (not served): conversions between numbers, MAC strings and byte arrays.
package com.skybeacon.sdk.utils;

public class DataConvertUtils {
	/** The low two bytes of value, high byte first. */
	public static byte[] intToByteArrayTwo(int value) {
		return new byte[]{(byte) (value >> 8), (byte) value};
	}

	/** Two bytes, high byte first, as an unsigned number. */
	public static int byte2ToInt(byte[] bytes) {
		return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
	}

	/** "AA:BB:CC:DD:EE:FF" (":" optional) to its six bytes. */
	public static byte[] macStringToBytes(String mac) {
		String hex = mac.replace(":", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Bytes to "AA:BB:CC:DD:EE:FF". */
	public static String bytesToMacString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return sb.toString();
	}
}
