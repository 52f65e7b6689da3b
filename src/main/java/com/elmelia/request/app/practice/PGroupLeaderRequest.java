/*
 * Asks the roll-call server for the current user's role using the "P_Group_Leader" command and
 * returns the reply's "type" string. The request has no caller-set fields; the payload carries
 * only the platform value and the stored userKey. As in the sibling requests, startRequest encodes
 * the payload and posts it with this object as the callback. A reply with code 1 yields the type,
 * while other codes are toasted and parsed as null.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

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

/**
 * 组长身份
 * 
 */
public class PGroupLeaderRequest extends RequestBase implements
		RequestCallback, RequestParam {
	/**
	 * The Context is kept for showing toasts and for onStartTaskPost.
	 */
	private Context _context;
	private RequestListener requestListener;

	public PGroupLeaderRequest(Context _context,
			RequestListener onRequestListener) {
		super();
		this._context = _context;
		requestListener = onRequestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		if (responseCode == 1) {
			// Only code 1 returns the "type" value. optString yields an empty string if the key is
			// missing.
			return jsonObject.optString("type");
		} else {
			return null;
		}

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// For any other code, the server message is toasted and true is returned; code 1 returns
		// false.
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
	public boolean requestFailed(String failedMsg) {
		// The listener is optional, and false is returned whether or not it was notified.
		if (requestListener != null) {
			requestListener.failBack(failedMsg);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long total, long complete) {

	}

	@Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CommType", "function");
			obj.put("Comm", "P_Group_Leader");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			// Because nothing else is added to Param, this request can be started right after
			// construction.
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(obj.toString());
		// The logged plain JSON is what gets encoded and sent.
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", params);
		LogUtils.net(url + "?interface=" + params);
		onStartTaskPost(_context, this, url, paramMap);
	}
}
