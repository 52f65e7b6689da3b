// Stand-in for okhttputils (not served): the entry point; builds requests that run on one okhttp 2.7.5 client.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
	private static final OkHttpUtils INSTANCE = new OkHttpUtils();
	private final OkHttpClient client = new OkHttpClient();

	public static OkHttpUtils getInstance() {
		return INSTANCE;
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
