/*
 * Fetches per-session roll-call status records for one lesson item with the command
 * RollCall_Er_Lesson_User_Status_List and returns them as a list of ErLessonStatus.
 * setLesson_item_pk must be called before startRequest. startRequest encodes the JSON from
 * getParamStr into the "interface" field and posts it with this object as the callback. handleCode
 * turns any code other than 1 into a failure and a toast, and parserData maps each "list" entry.
 * requestSuccess and requestFailed pass results and messages on to the RequestListener when one
 * was given.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.ErLessonStatus;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetErLessonUserStatusRequest extends RequestBase implements RequestCallback,RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Read by getParamStr when the request is built; if it is still null, JSONObject.put drops the
	 * "lesson_item_pk" key from the parameters.
	 */
	private String lesson_item_pk;
	public GetErLessonUserStatusRequest(Context context,RequestListener requestListener) {
		this._context = context;
		this.requestListener=requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + json.toString());
		// Only a responseCode of 1 with a "list" array produces a list; otherwise the method
		// returns null. An empty array returns an empty list.
		if (responseCode==1) {
			JSONArray array=json.optJSONArray("list");
			List<ErLessonStatus> list=new ArrayList<ErLessonStatus>();
			if (array!=null) {
				
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.optJSONObject(i);
					
					// The text fields use optString, so an absent date or time reads as an empty
					// string rather than null.
					String lesson_date=object.optString("lesson_date");
					String week_item=object.optString("week_item");
					String sign_in_time=object.optString("sign_in_time");
					String sign_out_time=object.optString("sign_out_time");
					// The five counters use optInt, so a numeric 1.0 or the string "1" becomes 1.
					// A missing key becomes 0 and reads the same as a zero count.
					int absent=object.optInt("absent");
					int late=object.optInt("late");
					int leave=object.optInt("leave");
					int common=object.optInt("common");
					int leave_before=object.optInt("leave_before");
					
					
					ErLessonStatus user_status=new ErLessonStatus();//学生一次点名信息
					user_status.setLesson_date(lesson_date);
					user_status.setWeek_item(week_item);
					user_status.setSign_in_time(sign_in_time);
					user_status.setSign_out_time(sign_out_time);
					user_status.setAbsent(absent);
					user_status.setLate(late);
					user_status.setLeave(leave);
					user_status.setCommon(common);
					user_status.setLeave_before(leave_before);
					list.add(user_status);
				}
				return list;
			}
		}
		return null;

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String msg) {
		// 1 表示成功，其余提示错误信息
		boolean fail = true;
		switch (code) {
		case 1:
			fail = false;
			break;
		default:
			Tools.Toast(msg,true);
			break;
		}
		// true means failure: code 1 returns false silently, while, for example, code 2 shows msg
		// in a toast and returns true.
		return fail;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String msg) {
		 if (requestListener!=null) {
			 requestListener.failBack(msg);
		}
		// Forwards msg only when a listener was supplied; the return value is false in every case.
		return false;
	}

	@Override
	public void requestSuccess(Object responseData) {
		 if (requestListener!=null) {
			requestListener.successBack(responseData);
		}
	}

	@Override
	public void uploadProgress(long uploadLength, long contentLength) {

	}

	@Override
	public String getParamStr() {
		// 创建请求参数JSON
		JSONObject jo = new JSONObject();
		try {
			jo.put("CommType", "function");
			jo.put("Comm", "RollCall_Er_Lesson_User_Status_List");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey",
					""));
			param.put("lesson_item_pk", lesson_item_pk);
			jo.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jo.toString());
		// The same JSON string logged above is encoded by Base64.getDoubleBase64 and posted as the
		// "interface" field in startRequest.
		return Base64.getDoubleBase64(jo.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params =getParamStr();
		java.util.Map<String, String> entity = new java.util.HashMap<String, String>();
		entity.put("interface", params);
		onStartTaskPost(_context, this, url, entity);
	}
	
	public void setLesson_item_pk(String lesson_item_pk) {
		this.lesson_item_pk = lesson_item_pk;
	}
	
}
