/*
 * Posts the RollCall_Er_Lesson_Collect command for one lesson item and relays the server's info
 * text to a listener. The caller sets the lesson key, then calls startRequest, which builds the
 * body in getParamStr and posts it under the form field interface. The reply comes back through
 * parserData and then the success or failure callbacks.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetErLessonCollectRequest extends RequestBase implements
		RequestCallback, RequestParam {

	/**
	 * Optional; when null, requestSuccess and requestFailed simply drop the result.
	 */
	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		// On a response code of 1 the info field is returned as text, an empty string if the field
		// is absent; any other code yields null.
		if (responseCode == 1) {
			return object.optString("info").toString();
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonCollectRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean ret = true;
		// A code other than 1 shows msg as a toast and returns true; code 1 returns false without
		// a toast.
		if (code != 1) {
			Tools.Toast(msg, true);
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String msg) {
		if (requestListener != null) {
			requestListener.failBack(msg);
		}
		return false;
	}

	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	public void uploadProgress(long totalSize, long currentSize) {
	}

	// ==================================================================
	// interface RequestParam start
	// ==================================================================

	@Override
	public String getParamStr() {

		JSONObject requestJson = new JSONObject();

		try {
			requestJson.put("CommType", "function");
			requestJson.put("Comm", "RollCall_Er_Lesson_Collect");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// Read at build time, so setLesson_item_pk must run before startRequest; an unset null
			// value drops the key from Param, since JSONObject.put removes the mapping for null.
			params.put("lesson_item_pk", lesson_item_pk);

			requestJson.put("Param", params);

		} catch (Exception e) {

			e.printStackTrace();
		}
		Tools.log("request:" + requestJson.toString());
		return Base64.getDoubleBase64(requestJson.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();

		// URL，String params，Map<String, String> param
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);
	}

	private String lesson_item_pk;

	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}

}
