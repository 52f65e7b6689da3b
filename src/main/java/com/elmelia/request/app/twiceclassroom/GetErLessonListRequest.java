/*
 * Searches lessons with the RollCall_Er_Lesson_List command, filtered by type, status and a name
 * query and paged by page_num, and returns a list of summary ClassErBean entries. The four setters
 * fill fields that getParamStr reads. startRequest posts the encoded body, and parserData turns
 * the reply's list array into beans for the listener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.ClassErBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetErLessonListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		// On code 1 with a list array the method returns a list, empty if the array is empty; a
		// missing array or any other code returns null.
		if (responseCode == 1) {
			JSONArray jsonOrderArray = object.optJSONArray("list");
			List<ClassErBean> list = new ArrayList<ClassErBean>();
			if (jsonOrderArray != null) {
				for (int i = 0; i < jsonOrderArray.length(); i++) {
					JSONObject jsonObject = jsonOrderArray.optJSONObject(i);
					String lesson_name = jsonObject.optString("lesson_name");
					String type_name = jsonObject.optString("type_name");
					String org_name = jsonObject.optString("org_name");
					String begin_in_date = jsonObject.optString("begin_in_date");
					String teacher_name = jsonObject.optString("teacher_name");

					String lesson_item_pk = jsonObject.optString("lesson_item_pk");
					String lesson_pk = jsonObject.optString("lesson_pk");
					// Only these summary fields are copied; description, end date, credit and join
					// or collect state are not set here.
					int lesson_status = jsonObject.optInt("lesson_status");

					ClassErBean cb = new ClassErBean();

					cb.setBegin_in_date(begin_in_date);
					cb.setLesson_name(lesson_name);
					cb.setType_name(type_name);
					cb.setOrg_name(org_name);
					cb.setTeacher_name(teacher_name);

					cb.setLesson_item_pk(lesson_item_pk);
					cb.setLesson_pk(lesson_pk);
					cb.setLesson_status(lesson_status);

					list.add(cb);
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonListRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean ret = true;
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
			requestJson.put("Comm", "RollCall_Er_Lesson_List");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// String filters left unset are null and therefore absent from Param, since
			// JSONObject.put drops null values; an empty string, by contrast, is sent.
			params.put("type_pk", type_pk);
			// The status filter is sent as a string, whereas the detail reply carries
			// lesson_status as an int.
			params.put("lesson_status", lesson_status);
			params.put("query_name", query_name);
			// An unset page number goes out as 0.
			params.put("page_num", page_num);

			requestJson.put("Param", params);

		} catch (Exception e) {

			// A failure in put is only printed; the request still goes out with the fields added
			// so far.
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
		// Posts the encoded body as the single interface field to the roll-call URL, with this
		// object receiving the callbacks.
		onStartTaskPost(_context, this, url, param);
	}

	private String type_pk;

	public void setType_pk(String type_pk) {
		this.type_pk = type_pk;
	}

	/**
	 * Kept as a string so it is sent exactly as the caller supplies it.
	 */
	private String lesson_status;

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	private String query_name;

	public void setQuery_name(String query_name) {
		this.query_name = query_name;
	}

	private int page_num;

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
}
