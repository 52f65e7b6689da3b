// Stand-in for okhttputils (not served): collects the address and query parameters of a GET request.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder {
	private String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public GetBuilder url(String url) {
		this.url = url;
		return this;
	}

	public GetBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	/** The request with the parameters encoded into the query string. */
	public RequestCall build() {
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			builder.addQueryParameter(e.getKey(), e.getValue());
		}
		return new RequestCall(new Request.Builder().url(builder.build()).get().build());
	}
}
