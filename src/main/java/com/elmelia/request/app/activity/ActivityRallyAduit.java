/*
 * Submits an audit decision for one activity through the Activity_Rally_Audit call. The caller
 * sets the activity key, the status and the note, then calls startRequest, which encodes them and
 * posts them with this object as the callback. Codes other than 1 are toasted by handleCode. The
 * listener hears of the outcome through successBack or failBack.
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

/**
 * Description 审核活动
 */
public class ActivityRallyAduit extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
	private String pk_anlaxy_rally;
	private int audit_status;
	private String audit_none;

	public ActivityRallyAduit(Context context, RequestListener rl) {
		this._context = context;
		this.requestListener = rl;
	}

	/**
	 * Whatever the response code, the parsed result is null, so a successful reply carries no data
	 * onward.
	 */
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		if (responseCode == 1) {// 成功
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {
	}

	/**
	 * A code other than 1 toasts the server message and returns true. Code 1 returns false.
	 */
	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		boolean flag = false;
		if (responseCode != 1) {
			flag = true;
			Tools.Toast(responseMessage, true);
		}
		return flag;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String description) {
		if (null != requestListener) {
			requestListener.failBack(description);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object object) {
		if (null != requestListener) {
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long totalLength, long finishLength) {
	}

	/**
	 * Sends the activity, the audit result (1 passed, 2 refused) and the opinion.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "Activity_Rally_Audit");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_anlaxy_rally", pk_anlaxy_rally);
			// audit_status is an int and is always sent, as 0 if setAudit_status was never called.
			// A null audit_none or pk_anlaxy_rally is dropped by Android's JSONObject.
			param.put("audit_status", audit_status);
			param.put("audit_none", audit_none);
			json.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + json.toString());
		String coder = Base64.getDoubleBase64(json.toString());
		return coder;
	}

	/**
	 * Fields are read when this runs, so call the setters first. The encoded text goes out as the
	 * form field "interface".
	 */
	@Override
	public void startRequest() {
		String path = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		onStartTaskPost(_context, this, path, params);
	}

	public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
		this.pk_anlaxy_rally = pk_anlaxy_rally;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public void setAudit_none(String audit_none) {
		this.audit_none = audit_none;
	}
}
