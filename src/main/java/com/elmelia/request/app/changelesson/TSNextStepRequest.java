/*
 * Sends the "next step" command for a syllabus entry, with the chosen classroom, date and time
 * range, and passes the parsed "resultInfo" object to the listener. All six setters feed
 * getParamStr, which reads them only when startRequest builds the envelope, so they must be set
 * before that call. The envelope holds Comm "T_S_Next_Step", Source_PlatForm 2, the stored userKey
 * and the six values. It is encoded and posted as the "interface" form field to the roll-call URL.
 * parserData's result, or the error code, is then delivered to the listener.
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
 * 课表预览-下一步
 */
public class TSNextStepRequest extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Each of these fields is copied into Param under the same key name. Any field still null is
	 * omitted, because JSONObject.put removes the key for a null value.
	 */
	private String pk_anlaxy_syllabus;
	private String pk_class_room;
	private String class_room_name;
	private String lesson_date;
	private String begin_time;
	private String end_time;

	public TSNextStepRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		Object obj = null;
		// Only code 1 is parsed, via parseTSNextStep; any other code gives the listener null.
		if (responseCode == 1) {
			obj = GsonParse.parseTSNextStep(data.optJSONObject("resultInfo")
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
	 * The listener gets the error code when one is set; false is always returned.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * For a code other than 1 the message is shown as a long toast and true is returned; code 1
	 * returns false without a toast.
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
			jsonObj.put("Comm", "T_S_Next_Step");

			JSONObject paramJson = new JSONObject();
			paramJson.put("Source_PlatForm", 2);
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// The six values are sent as the strings the setters received; for example, leaving
			// end_time unset yields a Param with begin_time but no end_time key.
			paramJson.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
			paramJson.put("pk_class_room", pk_class_room);
			paramJson.put("class_room_name", class_room_name);
			paramJson.put("lesson_date", lesson_date);
			paramJson.put("begin_time", begin_time);
			paramJson.put("end_time", end_time);

			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		// The plain JSON is logged before it is encoded for posting.
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	/**
	 * Each setter only stores its value; nothing is sent until startRequest.
	 */
	public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
		this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
	}

	public void setPk_class_room(String pk_class_room) {
		this.pk_class_room = pk_class_room;
	}

	public void setClass_room_name(String class_room_name) {
		this.class_room_name = class_room_name;
	}

	public void setLesson_date(String lesson_date) {
		this.lesson_date = lesson_date;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * No-op hooks for upload progress, async parsing and cancellation.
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
