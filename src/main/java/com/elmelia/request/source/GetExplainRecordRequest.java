/*
 * Fetches the current user's explanation records and maps each entry of record_list to an
 * ExplainBean. getParamStr sends only the platform and the stored userKey in a
 * RollCall_Explain_Record command. startRequest encodes that command and posts it under the
 * "interface" key. parserData runs only when responseCode is 1. requestSuccess and requestFailed
 * forward to the listener, and handleCode toasts the message for other codes.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.ExplainBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExplainRecordRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private String date;
	private Context _context;
	private RequestListener requestListener;

	public GetExplainRecordRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// Code 1 yields a list, possibly empty; any other code returns null.
		if (responseCode == 1) {
			ArrayList<ExplainBean> lists = null;
			lists = new ArrayList<ExplainBean>();
			// A reply without record_list produces an empty list.
			JSONArray item = jsonObject.optJSONArray("record_list");
			if (item != null) {
				for (int i = 0; i < item.length(); i++) {
					JSONObject object = item.optJSONObject(i);
					String code = object.optString("explain_code");
					String time = object.optString("explain_time");
					// explain_status is the only field read as an int; a missing status becomes 0.
					int status = object.optInt("explain_status");
					String title = object.optString("explain_title");
					String user = object.optString("explain_user");
					String sourceName = object.optString("lesson_name");
					String teacherName = object.optString("teacher_name");
					String explain_reason = object.optString("explain_reason");
					String week_day = object.optString("week_day");
					String lesson_date = object.optString("lesson_date");
					String lesson_time = object.optString("lesson_time");
					// The three counts are read with optString, so a numeric 3 arrives as "3" and
					// a missing count as "".
					String commit_num = object.optString("commit_num");
					String ok_num = object.optString("ok_num");
					String no_num = object.optString("no_num");
					ExplainBean e = new ExplainBean();
					e.setCode(code);
					e.setStatus(status);
					e.setTime(time);
					e.setTitle(title);
					e.setUser(user);
					e.setSourceName(sourceName);
					e.setTeacherName(teacherName);
					// explain_reason is stored through setSs_reason.
					e.setSs_reason(explain_reason);
					e.setWeek_day(week_day);
					e.setLesson_date(lesson_date);
					e.setLesson_time(lesson_time);
					e.setOk_num(ok_num);
					e.setCommit_num(commit_num);
					e.setNo_num(no_num);
					lists.add(e);
				}
			}
			return lists;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Returning true marks a non-1 code as handled after the toast; code 1 returns false.
		if (responseCode != 1) {
			Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String failedReason) {
		// Without a listener the failure reason is not delivered anywhere.
		if (requestListener != null) {
			requestListener.failBack(failedReason);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		if (requestListener != null) {
			requestListener.successBack(data);
		}
	}

	@Override
	public void uploadProgress(long sended, long max) {

	}

	@Override
	public String getParamStr() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("CommType", "function");
			jsonobject.put("Comm", "RollCall_Explain_Record");
			JSONObject stu = new JSONObject();
			// Param carries only the platform value 2 and userKey; no per-record filter is added
			// here.
			stu.put("Source_PlatForm", 2);
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			jsonobject.put("Param", stu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jsonobject.toString());
		return Base64.getDoubleBase64(jsonobject.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// onStartTaskPost receives this object as the callback for the response.
		onStartTaskPost(_context, this, url, params);
	}

	public void setDate(String date) {
		this.date = date;
	}
}
