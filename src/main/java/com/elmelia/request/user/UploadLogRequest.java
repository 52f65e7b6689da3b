/*
 * Sends a client error log to the fixed AppConstant.ANLAXY_LOG address and passes the outcome to a
 * RequestListener. The caller sets the text with setLog and then calls startRequest. startRequest
 * builds the payload through getParamStr and posts it as the single form field "interface" through
 * the inherited onStartTaskPost, with this object as the callback. On response code 1 parserData
 * returns the "info" string, handleCode toasts any other code, and requestSuccess and
 * requestFailed forward to the listener when it is not null.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.AppConstant;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	/**
	 * Starts as an empty string, so getParamStr sends "" if setLog is never called.
	 */
	private String log="";

	public UploadLogRequest(Context context, RequestListener requestListener) {
		super();
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jsonobj) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonobj.toString());
		Object result = null;
		// responseCode is inherited state. Any value other than 1 leaves the result null, and
		// optString gives "" when "info" is missing.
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
		// Returns false for code 1 and true for every other code; only the non-1 path shows the
		// message as a long toast.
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
		JSONObject object = new JSONObject();
		// If a put fails, the exception is only printed, and the object built so far is still
		// encoded and sent.
		try {
			object.put("LogType","安卓客户端错误日志");
			object.put("LogText", this.log);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the unencoded JSON text before it is encoded.
		Tools.log(object.toString());
		return Base64.getDoubleBase64(object.toString());
	}

	public void startRequest() {
		String url = AppConstant.ANLAXY_LOG;
		String parame = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", parame);
		Tools.log(url + param.toString());
		onStartTaskPost(_context, this, url, param);
	}

	public void setLog(String log) {
		this.log = log;
	}
}
