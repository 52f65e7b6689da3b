// Stand-in for iflytek cloud SDK (not served): the session form of the face service. A "verify" session
// (startWorking, writeData, stopWrite) compares the written picture with the one registered under
// "auth_id" and answers {"ret":0,"sst":"verify","decision":"accepted"|"rejected"}; execute(scene,"delete",authId,l)
// removes the registered picture and answers {"ret":0}. Answers arrive on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class IdentityVerifier {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private IdentityListener listener;

	private IdentityVerifier() {
	}

	public static IdentityVerifier createVerifier(Context context, final InitListener initListener) {
		IdentityVerifier verifier = new IdentityVerifier();
		if (initListener != null) {
			verifier.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
		return verifier;
	}

	/** A null value with key "params" clears every parameter; otherwise null removes the key. */
	public boolean setParameter(String key, String value) {
		if (value == null) {
			if ("params".equals(key)) {
				params.clear();
			} else {
				params.remove(key);
			}
		} else {
			params.put(key, value);
		}
		return true;
	}

	public void startWorking(IdentityListener listener) {
		this.listener = listener;
		data.reset();
	}

	public void writeData(String scene, String extraParams, byte[] buffer, int offset, int length) {
		data.write(buffer, offset, length);
	}

	public void stopWrite(String scene) {
		String authId = params.get("auth_id");
		boolean same = authId != null && FaceRegistry.matches(authId, data.toByteArray());
		answer(listener, "{\"ret\":0,\"sst\":\"verify\",\"decision\":\"" + (same ? "accepted" : "rejected") + "\"}");
	}

	public int execute(String scene, String cmd, String authId, IdentityListener listener) {
		if ("delete".equals(cmd) && authId != null) {
			FaceRegistry.delete(authId);
		}
		answer(listener, "{\"ret\":0}");
		return 0;
	}

	/** Ends the session: answers not yet delivered are dropped. */
	public boolean destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		return true;
	}

	private void answer(final IdentityListener target, final String json) {
		if (target == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onResult(new IdentityResult(json), true);
			}
		});
	}
}
