/*
 * Sends the RollCall_Er_Lesson_Join command for one lesson item, carrying an open_type value, and
 * passes the server's info text to the listener. Both setters must run before startRequest, which
 * posts the encoded getParamStr body. The reply flows through parserData and then requestSuccess
 * or requestFailed.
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

public class GetErLessonJoinRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		// Returns the info text only for response code 1, empty when the field is missing;
		// otherwise returns null.
		if (responseCode == 1) {
			return object.optString("info").toString();
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonJoinRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean ret = true;
		// Non-1 codes are toasted and return true; code 1 is silent and returns false.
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
			requestJson.put("Comm", "RollCall_Er_Lesson_Join");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			// The user key comes from stored preferences, falling back to an empty string when
			// none is saved.
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			params.put("lesson_item_pk", lesson_item_pk);
			// Sent as 0 when setOpen_type was never called.
			params.put("open_type", open_type);

			requestJson.put("Param", params);

		} catch (Exception e) {

			e.printStackTrace();
		}
		Tools.log("request:" + requestJson.toString());
		// The plain JSON is logged before Base64.getDoubleBase64 produces the posted string.
		return Base64.getDoubleBase64(requestJson.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();

		// URL，String params，Map<String, String> param
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		// This object is passed as the callback, so the parse and success hooks above receive the
		// reply.
		onStartTaskPost(_context, this, url, param);
	}

	private String lesson_item_pk;

	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}

	private int open_type;

	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}

}
