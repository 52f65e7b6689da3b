/*
 * Fetches a user's total sign-in counts for a course and date range as a single SignCount. The
 * caller sets user code, source code, start and end before startRequest. startRequest posts a
 * RollCall_PersonTotalSign command built by getParamStr and encoded under the "interface" key.
 * parserData reads the counts from the top level of the reply, not from an array. The listener
 * gets the object or the failure reason.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonSignTotalRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as user_code, source_code, start and end; an unset one is null and left out of Param.
	 */
	private String userCode;
	private String sourceCode;
	private String start ;
	private String end ;
	
	public GetPersonSignTotalRequest(Context context,RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}
	
	
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数："+jsonObject.toString());
		// Code 1 returns one SignCount; any other code returns null.
		if(responseCode == 1){
			SignCount c = new SignCount();
			// Counts sit at the top level of the reply; optInt makes a missing count 0, so an
			// empty reply yields all zeros.
			int absent = jsonObject.optInt("absent");
			int late = jsonObject.optInt("late");
			int leave = jsonObject.optInt("leave");
			int common = jsonObject.optInt("common");
			int leave_before = jsonObject.optInt("leave_before");
			String score = jsonObject.optString("score");
			
			c.setAbsent(absent);
			c.setLate(late);
			c.setLeave(leave);
			c.setCommon(common);
			c.setLeaveBefore(leave_before);
			return c;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// For any code but 1, the message is toasted and true is returned.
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
		// Without a listener, the failure reason is dropped.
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
			jsonobject.put("Comm", "RollCall_PersonTotalSign");
			JSONObject stu = new JSONObject();
			stu.put("Source_PlatForm", 2);
			// The userKey is taken from preferences each time the parameters are built, defaulting
			// to an empty string.
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			stu.put("user_code", userCode);
			stu.put("source_code",sourceCode);
			stu.put("start", start);
			stu.put("end", end);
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
		// The result arrives asynchronously through parserData and then requestSuccess.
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

}
