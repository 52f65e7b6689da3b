/*
 * Requests the course list for one lesson date and passes the parsed "courseList" array to the
 * listener. Call setLesson_date before startRequest, because getParamStr reads the field only when
 * the request is built. startRequest posts the encoded JSON envelope, with Comm "T_S_Course_List",
 * as the "interface" form field to the roll-call URL. The reply is turned into the result by
 * parserData and delivered by requestSuccess.
 */
package com.elmelia.request.app.changelesson;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
import com.elmelia.util.LogUtils;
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

/**
 * 课表列表
 */
public class TSCourseListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as "lesson_date". While it is still null, JSONObject.put removes the key, so the
	 * parameter is left out of the request instead of being sent empty.
	 */
	private String lesson_date;

	public TSCourseListRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		Object obj = null;
		// A code other than 1 skips parsing, so the result is null.
		if (responseCode == 1) {
			obj = GsonParse.parseTSCourseList(data.optJSONArray("courseList")
					.toString());
		}
		return obj;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	/**
	 * Forwards the error code to the listener when present; the return value is always false.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * For a code other than 1 the server message is toasted and true is returned; for 1 the method
	 * returns false silently.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		boolean ishandle = true;
		if (code != 1) {// 1 表示请求成功
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
		} else {
			ishandle = false;
		}
		return ishandle;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String jsonString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", jsonString);
		LogUtils.net(url + "?interface=" + jsonString);
		onStartTaskPost(_context, this, url, params);
	}

	@Override
	public String getParamStr() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CommType", "function");
			jsonObj.put("Comm", "T_S_Course_List");

			JSONObject paramJson = new JSONObject();
			paramJson.put("Source_PlatForm", 2);
			// userKey comes from preferences at build time, defaulting to "".
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			paramJson.put("lesson_date", lesson_date);
			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	/**
	 * Takes effect only for requests started after this call.
	 */
	public void setLesson_date(String lesson_date){
		this.lesson_date = lesson_date;
	}
	
	/**
	 * Upload progress, the async parse hook and cancellation all do nothing here.
	 */
	@Override
	public void uploadProgress(long totalSize, long currentSize) {
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	@Override
	public void requestCancel() {
	}
}
