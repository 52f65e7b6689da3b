/*
 * Submits a leave application to the roll-call server as the "P_Attendance_Leave" command and
 * returns the reply's "info" text. The caller sets pk_company, pk_ex, the begin and end dates and
 * the note, then calls startRequest. startRequest encodes these fields through getParamStr and
 * posts them with this object registered as the callback. On response code 1, parserData hands
 * back the info string. Any other code is shown as a toast by handleCode, and the listener's
 * successBack or failBack receives the outcome.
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
 * 提交请假申请
 */
public class PAttendanceLeaveRequest extends RequestBase implements
		RequestCallback, RequestParam {

	/**
	 * These fields stay null until their setters run. Each is read only when getParamStr builds
	 * the payload.
	 */
	private String pk_company;

	private String begin_date;

	private String end_date;

	private String note;

	private String pk_ex;

	private Context _context;
	private RequestListener requestListener;

	public PAttendanceLeaveRequest(Context _context,
			RequestListener onRequestListener) {
		super();
		this._context = _context;
		requestListener = onRequestListener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		if (responseCode == 1) {
			// A reply with code 1 but no "info" key gives an empty string from optString, not
			// null.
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
		// A non-1 code produces a long toast of responseMessage and a true return; code 1 returns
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
		// The failure text reaches the listener only if one was passed to the constructor; false
		// is returned regardless.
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
			obj.put("Comm", "P_Attendance_Leave");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// A field left null is dropped by JSONObject.put rather than sent as null, so unset
			// values are absent from Param.
			param.put("pk_company", pk_company);

			param.put("begin_date", begin_date);
			param.put("end_date", end_date);
			param.put("note", note);
			param.put("pk_ex", pk_ex);

			obj.put("Param", param);
		} catch (Exception e) {
			// Exceptions are only printed, so a partial object can still be logged and sent.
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
		// The whole encoded command goes in one form field named "interface".
		paramMap.put("interface", params);
		LogUtils.net(url + "?interface=" + params);
		onStartTaskPost(_context, this, url, paramMap);
	}

	public void setPk_ex(String pk_ex) {
		this.pk_ex = pk_ex;
	}

	public void setPk_company(String pk_company) {
		this.pk_company = pk_company;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
