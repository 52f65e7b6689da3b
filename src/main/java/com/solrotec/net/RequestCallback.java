package com.solrotec.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by every request. RequestBase calls, in this order: parserData and
 * requestParserFinishedOnAysncTask on the worker thread, then handleCode and (when handleCode
 * returns false) requestSuccess on the main thread. An I/O or parse error calls requestFailed on
 * the main thread instead; cancleRequest calls requestCancel.
 */
public interface RequestCallback {

	/** Gets the envelope's "Response" object; responseCode is already set. */
	Object parserData(JSONObject jsonObject) throws JSONException;

	void requestParserFinishedOnAysncTask(Object object);

	/** Returns true when the request handled the code itself, so no success is delivered. */
	boolean handleCode(int code, String message);

	void requestCancel();

	boolean requestFailed(String errorMsg);

	void requestSuccess(Object object);

	void uploadProgress(long current, long total);
}
