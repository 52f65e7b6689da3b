/*
 * Requests a list of leave records from the roll-call server using the "P_LeaveList" command,
 * filtered by the pk_ex value the caller sets. startRequest builds and encodes the payload through
 * getParamStr, then posts it with this object as the callback. On code 1, the "data" array is
 * parsed by GsonParse.parsePAttendanceAbtList, the same parser used for the attendance list. Other
 * codes are toasted and parsed as null. Results and failures are forwarded to the RequestListener.
 */
package com.elmelia.request.app.practice;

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

/**
 * 请假申请列表
 */
public class PLeaveListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	/**
	 * Read when getParamStr runs. If it is still null, the "pk_ex" key is left out of Param.
	 */
	private String pk_ex;

	public void setPk_ex(String pk_ex) {
		this.pk_ex = pk_ex;
	}

	private Context _context;
	private RequestListener requestListener;

	public PLeaveListRequest(Context _context,
							 RequestListener onRequestListener) {
		super();
		this._context = _context;
		requestListener = onRequestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// Only code 1 yields a parsed list; any other code returns null.
		if (responseCode == 1) {
			return GsonParse.parsePAttendanceAbtList(jsonObject.optJSONArray(
					"data").toString());
		} else {
			return null;
		}

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// A non-1 code toasts responseMessage and returns true; code 1 returns false.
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
		// Failures reach the listener only when one was supplied; false is returned either way.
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
			obj.put("Comm", "P_LeaveList");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			// The userKey comes from preferences, with an empty string as the fallback.
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_ex", pk_ex);
			obj.put("Param", param);
		} catch (Exception e) {
			// A put exception is printed and the partly built object is still encoded.
			e.printStackTrace();
		}
		LogUtils.net(obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		// The double-Base64 string is the only form field, under the key "interface".
		paramMap.put("interface", params);
		LogUtils.net(url + "?interface=" + params);
		onStartTaskPost(_context, this, url, paramMap);
	}
}
