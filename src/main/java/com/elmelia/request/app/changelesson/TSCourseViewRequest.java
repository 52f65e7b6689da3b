/*
 * Fetches the preview of one syllabus entry, chosen by pk_anlaxy_syllabus, and hands the parsed
 * "courseView" object to the listener. setPk_anlaxy_syllabus must run before startRequest, since
 * getParamStr copies the field into the Param object only at that point. The envelope carries Comm
 * "T_S_Course_View", Source_PlatForm 2 and the stored userKey. It is encoded and posted as the
 * "interface" form field to the roll-call URL, and parserData's result is passed on by
 * requestSuccess.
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
 * 课表预览
 */
public class TSCourseViewRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Stays null until its setter runs; a null value makes JSONObject.put drop the
	 * "pk_anlaxy_syllabus" key from the request.
	 */
	private String pk_anlaxy_syllabus;

	public TSCourseViewRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		Object obj = null;
		// Unlike the list requests, this reads a single JSON object rather than an array; codes
		// other than 1 return null.
		if (responseCode == 1) {
			obj = GsonParse.parseTSCourseView(data.optJSONObject("courseView")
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
	 * Always returns false after notifying the listener, if any.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * Returns true after toasting msg for every code except 1, and false for 1.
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
			jsonObj.put("Comm", "T_S_Course_View");

			JSONObject paramJson = new JSONObject();
			paramJson.put("Source_PlatForm", 2);
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// The value is read at build time, so a setter call after startRequest does not change
			// a request already sent.
			paramJson.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		// The encoded string, not the raw JSON, is what startRequest posts.
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus){
		this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
	}
	
	/**
	 * These callbacks are empty.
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
