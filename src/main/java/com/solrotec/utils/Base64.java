package com.solrotec.utils;

import java.nio.charset.Charset;

/**
 * The request encoding of the app: Base64 of the Base64 text (android.util.Base64, NO_WRAP).
 */
public class Base64 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String getDoubleBase64(String str) {
		return getDoubleBase64(str.getBytes(UTF8));
	}

	public static String getDoubleBase64(byte[] data) {
		byte[] once = android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
		return android.util.Base64.encodeToString(once, android.util.Base64.NO_WRAP);
	}
}
