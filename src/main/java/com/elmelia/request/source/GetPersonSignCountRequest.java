/*
 * Fetches one user's per-date sign-in counts for a course and date range, producing one SignCount
 * per record_list entry. Setters for user code, source code, start, end and classPk feed
 * getParamStr, which sends them in a RollCall_LessonSignDetail command. startRequest logs and
 * posts the encoded command. parserData builds the list only when responseCode is 1. The listener
 * receives results and failures, and handleCode toasts non-1 codes.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.SignCount;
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

public class GetPersonSignCountRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * These filters are read only when getParamStr runs; any left null are omitted from Param by
	 * org.json.
	 */
	private String userCode;
	private String sourceCode;
	private String start ;
	private String end ;
	private String classPk ;
	
	public GetPersonSignCountRequest(Context context,RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}
	
	
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数："+jsonObject.toString());
		// Only code 1 yields a list; other codes return null.
		if(responseCode == 1){
			 // A missing record_list gives an empty list, which is returned as is.
			 JSONArray item = jsonObject.optJSONArray("record_list");
			 ArrayList<SignCount> lists=new ArrayList<SignCount>();
			 if(item!=null){
				 for (int i = 0; i < item.length(); i++) {
					JSONObject object = item.optJSONObject(i);
					SignCount c = new SignCount();
					// Each row carries its date instead of user details; missing text reads as "".
					String record_date = object.optString("record_date");
					// optInt turns missing counts into 0, so a day with no "leave" key shows 0
					// leave.
					int absent = object.optInt("absent");
					int late = object.optInt("late");
					int leave = object.optInt("leave");
					int common = object.optInt("common");
					int leave_before = object.optInt("leave_before");
					
					c.setAbsent(absent);
					c.setCountDate(record_date);
					c.setLate(late);
					c.setLeave(leave);
					c.setCommon(common);
					c.setLeaveBefore(leave_before);
					lists.add(c);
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
		// Returns true after toasting for any code but 1.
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
		// Failures reach the caller only through a non-null listener.
		if(requestListener!=null){
			requestListener.failBack(failedReason);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		if(requestListener!=null){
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
			jsonobject.put("Comm", "RollCall_LessonSignDetail");
			JSONObject stu = new JSONObject();
			stu.put("Source_PlatForm", 2);
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			stu.put("user_code", userCode);
			stu.put("source_code",sourceCode);
			stu.put("start", start);
			stu.put("end", end);
			// The class key in this command is spelled classpk.
			stu.put("classpk", classPk);
			jsonobject.put("Param", stu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+jsonobject.toString());
		return Base64.getDoubleBase64(jsonobject.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// Logs the URL and the encoded parameter, not the plain JSON that getParamStr already
		// logged.
		Tools.log(getClass().getSimpleName()+"请求参数："+"url="+url+"param="+param);
		onStartTaskPost(_context, this, url, params);
	}


	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}


	public void set_context(Context _context) {
		this._context = _context;
	}


	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}


	public void setStart(String start) {
		this.start = start;
	}


	public void setEnd(String end) {
		this.end = end;
	}


	public void setClassPk(String classPk) {
		this.classPk = classPk;
	}

}
