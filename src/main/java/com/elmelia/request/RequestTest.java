/*
 * Sends a version-query call to the fixed test server address and reports the outcome to a
 * RequestListener. startRequest builds the encoded payload through getParamStr, puts it under the
 * single form field "interface", and hands it to the inherited onStartTaskPost with this object as
 * the callback. parserData passes the raw reply JSON through only when the inherited responseCode
 * is 1. The failure and success callbacks relay to the listener.
 */
package com.elmelia.request;

import com.solrotec.utils.AppConstant;
import android.content.Context;
import android.widget.Toast;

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

public class RequestTest extends RequestBase implements RequestCallback,
		RequestParam {
	private Context _context;
	private RequestListener listener;

	public RequestTest(Context con, RequestListener listener) {
		this._context = con;
		this.listener=listener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// Only responseCode 1 yields a result. Any other code returns null, so the return value
		// alone cannot tell an error code from a missing body.
		switch (this.responseCode) {
		case 1:
			return json;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {
	}

	@Override
	public boolean handleCode(int resultCode, String msg) {
		// A code other than 1 shows msg in a long toast and returns true. Code 1 breaks out and
		// returns false. The listener is not notified from this path.
		switch (resultCode) {
		case 1:
			break;
		default:
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String msg) {
		listener.failBack(msg);
		// The listener has already been told through failBack before false is returned.
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		listener.successBack(data);
	}

	@Override
	public void uploadProgress(long totalSize, long finishedSize) {

	}

	@Override
	public String getParamStr() {
		JSONObject jsonAll = new JSONObject();
		JSONObject jsonParam;
		try {
			jsonAll.put("CommType", "function");
			jsonAll.put("Comm", "System_GetVersion");
			jsonParam = new JSONObject();
			// Source_PlatForm is always the number 2 here, not a string.
			jsonParam.put("Source_PlatForm", 2);
			jsonParam.put("userKey",ToolsPreferences.getPreferences("userKey",""));
			jsonAll.put("Param", jsonParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jsonAll.toString());
		// Only the returned value goes through Base64.getDoubleBase64. The log line above records
		// the plain JSON.
		return Base64.getDoubleBase64(jsonAll.toString());
	}

	@Override
	public void startRequest() {
		String url = AppConstant.TEST_SERVER;
		String requestStr = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		// The whole request travels as this one form field. For example, the URL is
		// AppConstant.TEST_SERVER and the body is interface=<encoded payload>.
		params.put("interface", requestStr);
		onStartTaskPost(_context, this, url, params);

	}
}
