/*
 * Sends a rally sign-out carrying the rally key, position, address and control type, and passes
 * the result to a listener. These values come from the setters and are read only when startRequest
 * calls getParamStr, so they must be set first. The request uses the same envelope, encoding and
 * "interface" form key as the other rally requests, with the command "Activity_Rally_SignOut". A
 * response code of 1 makes parserData return the "info" text; any other code is toasted by
 * handleCode.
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
 * 赛事签退
 */
public class ActivityRallySignOut extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;
    private String pk_anlaxy_rally;
    private double longitude;
    private double latitude;
    private String addr;
    private String control_type;

	public ActivityRallySignOut(Context context, RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		if (responseCode == 1) { // 成功
			// A missing "info" still gives an empty string rather than null, because optString
			// never returns null.
			return data.optString("info").toString();
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		// Codes other than 1 show their message as a toast and make this return true.
		if (code != 1) {
			Tools.Toast(message, true);
			return true;
		}
		return false;
	}

	@Override
	public boolean requestFailed(String message) {
		if (requestListener != null)
			requestListener.failBack(message);
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long total, long current) {

	}

	@Override
	public String getParamStr() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("CommType", "function");
			jo.put("Comm", "Activity_Rally_SignOut");
			JSONObject json = new JSONObject();
			json.put("Source_PlatForm", 2);
			// The stored "userKey" preference is sent, or an empty string if none is stored.
			json.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			json.put("pk_anlaxy_rally", pk_anlaxy_rally);
			json.put("longitude", longitude);
			json.put("latitude", latitude);
			json.put("addr", addr);
			json.put("control_type", control_type);
			jo.put("Param", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + jo.toString());
		return Base64.getDoubleBase64(jo.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String params = getParamStr();
		Map<String, String> map = new HashMap<String, String>();
		map.put("interface", params);
		// The form map holds a single entry, the encoded envelope.
		onStartTaskPost(_context, this, url, map);
	}

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setControl_type(String control_type) {
        this.control_type = control_type;
    }
}
