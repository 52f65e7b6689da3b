/*
 * Tells the server that a user is logging out, using the command "Member_LoginOut" sent to
 * Tools.getRollCallUrl, and passes the "info" reply to a RequestListener. Callers set the user
 * code, device id and client version before startRequest. getParamStr reads these fields and the
 * stored "userKey" when it builds the envelope, which is encoded and posted as form field
 * "interface". Response code 1 makes parserData return "info"; handleCode toasts any other code.
 * No code here clears the stored preferences.
 */
package com.elmelia.request.user;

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

public class UserLogOutRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	private String userCode;
	/**
	 * Sent as "client_local_id", the same key the login request uses for its device id.
	 */
	private String deviceId;
	/**
	 * Sent as "client_version".
	 */
	private String version;

	public UserLogOutRequest(Context context, RequestListener requestListener) {
		super();
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonobj) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonobj.toString());
		Object result = null;
		// Any code other than 1 yields null; a missing "info" yields "".
		if (this.responseCode == 1){
			result = jsonobj.optString("info");
		}
		return result;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		// Returns false only for code 1; other codes show a long toast and return true.
		boolean result = true;
		if (code != 1) {
			Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String errorMsg) {
		if (requestListener != null) {
			requestListener.failBack(errorMsg);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object object) {
		if (requestListener != null) {
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long length, long laength) {
	}

	@Override
	public String getParamStr() {
		JSONObject _jo = new JSONObject();
		try {
			_jo.put("CommType", "function");
			_jo.put("Comm", "Member_LoginOut");
			JSONObject _jorequest = new JSONObject();
			_jorequest.put("Source_PlatForm", 2);
			// Read when the payload is built, so the key must still be stored when startRequest
			// runs.
			_jorequest.put("userKey", ToolsPreferences.getPreferences("userKey",""));
			_jorequest.put("user_code",userCode);
			_jorequest.put("client_local_id", deviceId);
			_jorequest.put("client_version", version);
			_jo.put("Param", _jorequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + _jo.toString());
		return Base64.getDoubleBase64(_jo.toString());
	}

	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String parame = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", parame);
		onStartTaskPost(_context, this, url, param);
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
