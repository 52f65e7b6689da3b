/*
 * Sends the Activity_Rally_Readd command for one rally key and returns the reply's "info" text.
 * The key is set through setPk_anlaxy_rally before startRequest, which builds the encoded JSON in
 * getParamStr and posts it as the "interface" form field to the API address. The reply passes
 * through handleCode and parserData, and the listener given at construction receives success or
 * failure.
 */
package com.elmelia.request.app.activity;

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

public class ActivityRallyReadd extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;


	/**
	 * This stays null until set. Android's JSONObject.put drops a null value, so without the
	 * setter the request carries no pk_anlaxy_rally key.
	 */
	private String pk_anlaxy_rally;

	public ActivityRallyReadd(Context context, RequestListener callback) {
		super();
		this._context = context;
		this.requestListener = callback;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// For responseCode 1 the "info" string is returned, or "" if the key is absent. Any other
		// code gives null.
		if (responseCode == 1) {
			String info=json.optString("info").toString();
			
			return info;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
	}

	@Override
	public boolean handleCode(int code, String codeInfo) {
		// Only code 1 counts as success. Any other code shows codeInfo in a toast and returns
		// true.
		boolean bNeedProcessErrorCode = true;
		switch (code) {
			case 1:
				bNeedProcessErrorCode = false;
				break;
		}
		if (bNeedProcessErrorCode) {
			Tools.Toast(codeInfo, true);
		}
		return bNeedProcessErrorCode;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String str) {
		// Forwards the failure text when a listener exists, then returns false.
		if (requestListener != null) {
			requestListener.failBack(str);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if (requestListener != null) {
			requestListener.successBack(result);
		}
	}

	@Override
	public void uploadProgress(long total, long loaded) {

	}

	@Override
	public String getParamStr() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CommType", "function");
			jObject.put("Comm", "Activity_Rally_Readd");
			JSONObject jParamObject = new JSONObject();
			jParamObject.put("Source_PlatForm", 2);
			jParamObject.put("userKey",
                    ToolsPreferences.getPreferences("userKey", "")
            );
			jParamObject.put("pk_anlaxy_rally", pk_anlaxy_rally);
			jObject.put("Param", jParamObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the full request carries the user key, so only the command name is logged
		Tools.log("request:" + jObject.optString("Comm"));
		return Base64.getDoubleBase64(jObject.toString());
	}

	@Override
	public void startRequest() {
		String uriAPI = Tools.getApiAddress();
		String params = getParamStr();
		Map<String, String> entity = new HashMap<String, String>();
		entity.put("interface", params);
		// This object is handed to the inherited post method as the request's callback.
		onStartTaskPost(_context, this, uriAPI, entity);
	}


	public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
		this.pk_anlaxy_rally = pk_anlaxy_rally;
	}
}
