/*
 * Requests the new-student guide and delivers it to a listener as a RookieBean holding a url and a
 * pk_info. startRequest encodes the command built in getParamStr into the "interface" field and
 * posts it with the inherited onStartTaskPost, naming this object as the callback. parserData
 * parses the reply, handleCode toasts codes other than 1, and success or failure is relayed to the
 * listener.
 */
package com.elmelia.request.app.newstudents;

import android.content.Context;

import com.elmelia.bean.app.RookieBean;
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
 * 新生指导
 *
 */
public class GetRookieGuideRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	public GetRookieGuideRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Returns null unless the inherited responseCode is 1. Missing url or pk_info keys become
	 * empty strings through optString.
	 */
	@Override
	public Object parserData(JSONObject rootJson) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + rootJson.toString());
		RookieBean bean=null;
		if (responseCode == 1) {
			String url = rootJson.optString("url");
			String pk_info = rootJson.optString("pk_info");

			bean=new RookieBean();
			bean.setUrl(url);
			bean.setPk_info(pk_info);
		}
		return bean;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * For any code other than 1, toasts msg and returns true. For 1, returns false silently.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		if (code != 1) {
			Tools.Toast(msg, true);
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {

	}

	/**
	 * Relays the failure text to a non-null listener. The result is false whatever happens.
	 */
	@Override
	public boolean requestFailed(String responseString) {
		if (requestListener != null) {
			requestListener.failBack(responseString);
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
	public void uploadProgress(long total, long position) {

	}

	/**
	 * Apart from the command name, only Source_PlatForm and the stored userKey are sent. An error
	 * while building is printed, and whatever was already put is still logged and encoded.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_Guide");

			JSONObject _param = new JSONObject();
			_param.put("Source_PlatForm", 2);
			_param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			params.put("Param", _param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + params.toString());
		return Base64.getDoubleBase64(params.toString());
	}

	/**
	 * The encoded command travels as the only form field, "interface", to Tools.getApiAddress.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}
}
