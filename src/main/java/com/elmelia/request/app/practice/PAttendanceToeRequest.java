/*
 * Sends an approval for an attendance application to the roll-call server as the
 * "P_Attendance_Toe" command and returns the reply's "info" text. The caller sets pk_abt and or,
 * then calls startRequest. getParamStr adds these two values along with a fixed note and the
 * stored userKey, then encodes the result for onStartTaskPost. Code 1 yields the info string.
 * Other codes are toasted, and results and failures go to the RequestListener.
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
 * 审批考勤申请
 */
public class PAttendanceToeRequest extends RequestBase implements
		RequestCallback, RequestParam {

	/**
	 * Identifies the application to act on. If it is never set, JSONObject.put omits the "pk_abt"
	 * key entirely.
	 */
	private String pk_abt;

	public void setPk_abt(String pk_abt) {
		this.pk_abt = pk_abt;
	}

	/**
	 * Sent unchanged as the "or" parameter when the payload is built.
	 */
	private String or;

	public void setOr(String or) {
		this.or = or;
	}

	private Context _context;
	private RequestListener requestListener;

	public PAttendanceToeRequest(Context _context,
			RequestListener onRequestListener) {
		super();
		this._context = _context;
		requestListener = onRequestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		if (responseCode == 1) {
			// Uses optString, so a missing "info" gives an empty string on success.
			return jsonObject.optString("info");
		} else {
			return null;
		}

	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Toasts the message for any code other than 1 and returns true; code 1 returns false.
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
		// failBack is called only if a listener exists; the return value is always false.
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
			obj.put("Comm", "P_Attendance_Toe");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_abt", pk_abt);
			param.put("or", or);
			// The note has no setter, so every request sends the same fixed reply text.
			param.put("note", "同意");// 批复
			obj.put("Param", param);
		} catch (Exception e) {
			// A failed put is only printed; whatever was added before it is still sent.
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
		paramMap.put("interface", params);
		LogUtils.net(url + "?interface=" + params);
		onStartTaskPost(_context, this, url, paramMap);
	}
}
