/*
 * Sends the "next step" command for the leave variant of a lesson change and passes the parsed
 * "resultInfo" object to the listener. It carries thirteen caller-set values: the syllabus entry,
 * teacher, classroom, week range, week number, time range and lesson. getParamStr reads them only
 * when startRequest runs, so every setter must be called first. The encoded envelope, with Comm
 * "T_S_QJ_Next_Step", is posted as the "interface" form field to the roll-call URL. The reply is
 * parsed with the same parser and key as the plain next-step request.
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
 * 调课(请假)-下一步
 */
public class TSQJNextStepRequest extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * All thirteen fields are sent under keys identical to their names; a field never set stays
	 * null and its key is removed from Param, because JSONObject.put drops null values.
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
	private String lesson_name;
	private String pk_anlaxy_lesson;
	private String teacher_code;

	public TSQJNextStepRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		Object obj = null;
		if (responseCode == 1) {
			// Reads "resultInfo" with parseTSNextStep, the same call TSNextStepRequest makes, so
			// both requests yield the same result type; codes other than 1 give null.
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
	 * Notifies the listener, if present, of the error code and always returns false.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * Codes other than 1 show msg in a long toast and return true; code 1 returns false and shows
	 * nothing.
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
			// The Comm value selects the leave variant; the Param fields go beside Source_PlatForm
			// 2 and the userKey.
			jsonObj.put("Comm", "T_S_QJ_Next_Step");

			JSONObject paramJson = new JSONObject();
			paramJson.put("Source_PlatForm", 2);
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			paramJson.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
			paramJson.put("pk_teacher", pk_teacher);
			paramJson.put("teacher_name", teacher_name);
			paramJson.put("pk_class_room", pk_class_room);
			paramJson.put("class_room_name", class_room_name);
			// begin_week, end_week and week_num are passed through as strings with no range check
			// here; for example, "3", "5" and "2" arrive unchanged.
			paramJson.put("begin_week", begin_week);
			paramJson.put("end_week", end_week);
			paramJson.put("week_num", week_num);
			paramJson.put("begin_time", begin_time);
			paramJson.put("end_time", end_time);
			// lesson_name is sent by this request but not by TSQJSubmitRequest, which otherwise
			// takes the same fields.
			paramJson.put("lesson_name", lesson_name);
			paramJson.put("pk_anlaxy_lesson", pk_anlaxy_lesson);
			paramJson.put("teacher_code", teacher_code);
			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		// The encoded string is both logged with the URL and posted by startRequest.
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	/**
	 * The setters only store values; the request is built from them at startRequest time.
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

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

	public void setPk_anlaxy_lesson(String pk_anlaxy_lesson) {
		this.pk_anlaxy_lesson = pk_anlaxy_lesson;
	}

	public void setTeacher_code(String teacher_code) {
		this.teacher_code = teacher_code;
	}

	/**
	 * Progress, async-parse and cancel callbacks are empty.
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
