/*
 * Asks the roll-call service for supplementary syllabus data for one syllabus code. The response
 * is handed whole to GsonParse for parsing. setSyllabus_code must be called before startRequest.
 * startRequest builds a Supplement_Syllabus_List command, double-encodes it via
 * Base64.getDoubleBase64, and posts it under "interface". When responseCode is 1 the raw reply
 * text is parsed. Outcomes go to the listener, and handleCode toasts any other code.
 */
package com.elmelia.request.source;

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

public class GetIsPullKKSSRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
	private String syllabus_code;
	
	public GetIsPullKKSSRequest(Context context,RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}
	
	
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数："+jsonObject.toString());
		if(responseCode == 1){
			 // Passes the whole reply serialized back to text, so GsonParse sees every field, not
			 // just one array.
			 return GsonParse.parseIsPullQKSSBean(jsonObject.toString());
		}
		// Any code other than 1 gives null.
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Shows the server's message and returns true for every code except 1.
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
		// With no listener, failures are ignored.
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
			jsonobject.put("Comm", "Supplement_Syllabus_List");
			JSONObject stu = new JSONObject();
			stu.put("Source_PlatForm", 2);
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// A null syllabus_code is dropped from Param by org.json's put.
			stu.put("syllabus_code",syllabus_code);
			jsonobject.put("Param", stu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logged through LogUtils.net instead of Tools.log, like the URL line in startRequest.
		LogUtils.net(jsonobject.toString());
		return Base64.getDoubleBase64(jsonobject.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// Logs the URL with the encoded parameter appended in query form, though the request
		// itself posts it as a form field.
		LogUtils.net(url+"?interface="+param);
		onStartTaskPost(_context, this, url, params);
	}


	public void setSyllabus_code(String syllabus_code) {
		this.syllabus_code = syllabus_code;
	}
}
