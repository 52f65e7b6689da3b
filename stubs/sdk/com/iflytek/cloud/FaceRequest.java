// Stand-in for iflytek cloud SDK (not served): face registration ("sst"="reg") stores the picture under
// "auth_id" (with "property"="del" it replaces an earlier one, else an existing id answers error 10121);
// verification ("sst"="verify") compares the picture with the registered one. The answer JSON
// {"ret","rst","sst","gid"|"verf","score"} goes to onBufferReceived, then onCompleted(null), on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FaceRequest {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();

	public FaceRequest(Context context) {
	}

	public boolean setParameter(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int sendRequest(byte[] image, final RequestListener listener) {
		String sst = params.get("sst");
		String authId = params.get("auth_id");
		SpeechError error = null;
		JSONObject answer = new JSONObject();
		try {
			if ("reg".equals(sst)) {
				if (FaceRegistry.isRegistered(authId) && !"del".equals(params.get("property"))) {
					error = new SpeechError(10121, "该用户已注册");
				} else {
					String gid = FaceRegistry.register(authId, image);
					answer.put("ret", 0).put("rst", "success").put("sst", "reg").put("gid", gid);
				}
			} else if ("verify".equals(sst)) {
				boolean same = FaceRegistry.matches(authId, image);
				answer.put("ret", 0).put("rst", "success").put("sst", "verify")
						.put("verf", same).put("score", same ? 100.0 : 0.0);
			} else {
				error = new SpeechError(10106, "sst参数无效");
			}
		} catch (JSONException e) {
			error = new SpeechError(10106, e.getMessage());
		}
		final SpeechError finalError = error;
		final byte[] buffer = error == null ? answer.toString().getBytes(Charset.forName("UTF-8")) : null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (buffer != null) {
					listener.onBufferReceived(buffer);
				}
				listener.onCompleted(finalError);
			}
		});
		return 0;
	}
}
