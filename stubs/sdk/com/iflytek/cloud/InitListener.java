// Stand-in for iflytek cloud SDK (not served): told when a verifier is ready (code 0).
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int errorCode);
}
