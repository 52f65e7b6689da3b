/*
 * Submits a lesson change with leave and passes the server's "info" string to the listener. Its
 * twelve caller-set values match TSQJNextStepRequest's except that lesson_name is not sent.
 * getParamStr reads the values when startRequest runs, so all setters must be called first. The
 * envelope, with Comm "T_S_QJ_Submit", Source_PlatForm 2 and the stored userKey, is encoded and
 * posted as the "interface" form field to the roll-call URL. No JSON parser is involved: the
 * result is a plain string.
 */
package com.elmelia.request.app.changelesson;

import android.content.Context;
import android.widget.Toast;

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
 * 调课提交
 */
public class TSQJSubmitRequest extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Each field is sent under its own name; one left null is dropped from Param, because
	 * JSONObject.put removes the key for a null value.
	 */
	private String pk_anlaxy_syllabus;
	private String pk_teacher;
	private String teacher_name;
	private String pk_class_room;
	private String class_room_name;
	private String begin_week;
	private String end_week;
	private String week_num;
	private String begin_time;
	private String end_time;
	private String teacher_code;
	private String pk_anlaxy_lesson;

	public TSQJSubmitRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		// Declared as String because the result is the raw "info" text.
		String obj = null;
		if (responseCode == 1) {
			// optString returns "" when "info" is absent, so code 1 never gives null here; any
			// other code returns null.
			obj = data.optString("info");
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
	 * Forwards the error code to the listener if set; the return value is always false.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * For a code other than 1, msg is toasted for a long duration and true is returned; for code
	 * 1, false is returned silently.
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
			// The posted body is built from these keys; only Comm sets this request apart from the
			// next-step leave request.
			jsonObj.put("CommType", "function");
			jsonObj.put("Comm", "T_S_QJ_Submit");

			JSONObject paramJson = new JSONObject();
			paramJson.put("Source_PlatForm", 2);
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			paramJson.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
			paramJson.put("pk_teacher", pk_teacher);
			paramJson.put("teacher_name", teacher_name);
			paramJson.put("pk_class_room", pk_class_room);
			paramJson.put("class_room_name", class_room_name);
			// The week values are forwarded as the strings the caller set; the client does no
			// ordering check between begin_week and end_week.
			paramJson.put("begin_week", begin_week);
			paramJson.put("end_week", end_week);
			paramJson.put("week_num", week_num);
			paramJson.put("begin_time", begin_time);
			paramJson.put("end_time", end_time);
			paramJson.put("teacher_code", teacher_code);
			// pk_anlaxy_lesson and teacher_code are sent, but not lesson_name.
			paramJson.put("pk_anlaxy_lesson", pk_anlaxy_lesson);

			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		// The encoded string is what startRequest posts and logs with the URL.
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	/**
	 * Setters store values only; calling one after startRequest affects only a later request.
	 */
	public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
		this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
	}

	public void setPk_teacher(String pk_teacher) {
		this.pk_teacher = pk_teacher;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public void setPk_class_room(String pk_class_room) {
		this.pk_class_room = pk_class_room;
	}

	public void setClass_room_name(String class_room_name) {
		this.class_room_name = class_room_name;
	}

	public void setBegin_week(String begin_week) {
		this.begin_week = begin_week;
	}

	public void setEnd_week(String end_week) {
		this.end_week = end_week;
	}

	public void setWeek_num(String week_num) {
		this.week_num = week_num;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setTeacher_code(String teacher_code) {
		this.teacher_code = teacher_code;
	}

	public void setPk_anlaxy_lesson(String pk_anlaxy_lesson) {
		this.pk_anlaxy_lesson = pk_anlaxy_lesson;
	}

	/**
	 * These framework callbacks do nothing for this request.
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
