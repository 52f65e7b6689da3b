/*
 * Fetches a list from the roll-call server using the "P_Attendance_AbtList" command and parses the
 * "data" array of a successful reply. The caller sets the or value and then calls startRequest.
 * startRequest builds the payload through getParamStr and passes this object to onStartTaskPost as
 * its own callback. Replies return through parserData and handleCode. A response code other than 1
 * is shown as a toast, while parsed results and transport failures go to the RequestListener given
 * at construction.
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
 * 考勤申请列表
 */
public class PAttendanceAbtListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	/**
	 * Sent as the "or" parameter. It is read only when getParamStr runs, so set it before
	 * startRequest; if it is still null, JSONObject.put drops the key from Param.
	 */
	private String or;

	public void setOr(String or) {
		this.or = or;
	}

	private Context _context;
	private RequestListener requestListener;

	public PAttendanceAbtListRequest(Context _context,
			RequestListener onRequestListener) {
		super();
		this._context = _context;
		requestListener = onRequestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// responseCode is inherited from RequestBase. Only code 1 produces a parsed list; every
		// other code returns null.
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
		// For any code except 1, shows the server's message as a long toast through the stored
		// Context and returns true. Code 1 returns false without showing anything.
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
			obj.put("Comm", "P_Attendance_AbtList");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			// The userKey is read from preferences at build time and falls back to an empty string
			// when none is stored.
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			param.put("or", or);
			obj.put("Param", param);
		} catch (Exception e) {
			// A put failure is only printed, and the partly built object is still logged and
			// encoded below.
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
		// The encoded payload travels as the single form field "interface".
		paramMap.put("interface", params);
		LogUtils.net(url + "?interface=" + params);
		onStartTaskPost(_context, this, url, paramMap);
	}
}
