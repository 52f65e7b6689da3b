// Stand-in for okhttputils (not served): collects the address and form parameters of a POST request.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	/** The request with the parameters in a urlencoded form body. */
	@Override
	public RequestCall build() {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
	}
}
