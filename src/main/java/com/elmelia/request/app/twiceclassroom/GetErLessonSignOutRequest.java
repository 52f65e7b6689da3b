/*
 * Sends the RollCall_Er_Lesson_SignOutSource command and reports the outcome to the
 * RequestListener given to the constructor. startRequest builds the JSON command through
 * getParamStr, encodes it and posts it to the roll-call URL. The only parameters are the fixed
 * platform number and the stored userKey. parserData produces no data, so the listener hears only
 * success or failure.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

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
 * 二次下单退班
 *
 */
public class GetErLessonSignOutRequest extends RequestBase implements RequestCallback,RequestParam{
	private  Context _context;
	private RequestListener requestListener;
	
	public GetErLessonSignOutRequest(Context _context, RequestListener requestListener) {
		super();
		this._context = _context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {

		Tools.log(getClass().getSimpleName()+"返回参数："+jsonObject.toString());
		// The success branch is empty, so parserData returns null whatever the reply contains.
		if(responseCode==1){
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String des) {
		// Code 1 returns false with no message. Any other code shows des through Tools.Toast and
		// returns true.
		if(code!=1){
			Tools.Toast(des, true);
		}else{
			return false;
		}
		return true;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String des) {
		// If no listener was given, the failure text is dropped. Either way the method returns
		// false.
		if(requestListener!=null){
			requestListener.failBack(des);;
		}
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if(requestListener!=null){
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long max, long progress) {

	}

	@Override
	public String getParamStr() {
		JSONObject request=new JSONObject();
		try {
			request.put("CommType", "function");
			request.put("Comm", "RollCall_Er_Lesson_SignOutSource");
			JSONObject Param=new JSONObject();
			Param.put("Source_PlatForm", 2);
			// userKey is read from preferences each time the parameters are built, so the key
			// stored at send time is the one used.
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			request.put("Param", Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+request.toString());
		// The whole JSON text goes through Base64.getDoubleBase64, and that encoded string, not
		// raw JSON, is what gets posted.
		return  Base64.getDoubleBase64(request.toString());
	}

	@Override
	public void startRequest() {
		String url= Tools.getRollCallUrl();
		String json=getParamStr();
		Map<String,String> httpmap=new HashMap<String,String>();
		// The encoded command travels as a single form field named interface.
		httpmap.put("interface", json);
		onStartTaskPost(_context, this, url, httpmap);
	}

}
