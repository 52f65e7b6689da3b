// Stand-in for iflytek cloud SDK (not served): receives a FaceRequest's JSON answer, then its completion.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {
	void onEvent(int eventType, Bundle params);

	void onBufferReceived(byte[] buffer);

	void onCompleted(SpeechError error);
}
