package com.elmelia.cloud.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The shared loopj client of the cloud requests (UserInfo) and their signing: the sign parameter
 * is the MD5 of the signed fields, sorted by name, as "name=value&name=value".
 */
public class HttpManager {

	private static final int TIMEOUT = 30 * 1000;

	/** Fields to sign; UserInfo adds its fields here before calling getSignString. */
	public static TreeMap<String, String> sign = new TreeMap<String, String>();

	private static AsyncHttpClient client;

	public static synchronized AsyncHttpClient getHttpClientInstance() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT);
		}
		return client;
	}

	/**
	 * The parameters every cloud request starts with; the callers add their own.
	 */
	public static RequestParams createBaseRequestParams(Context context) {
		return new RequestParams();
	}

	/**
	 * @return the lower-case hex MD5 of the map's fields as "k1=v1&k2=v2", in key order
	 */
	public static String getSignString(TreeMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
