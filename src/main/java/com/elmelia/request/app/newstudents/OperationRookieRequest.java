/*
 * Performs an operation on one new-student item and reports the server's info text to a listener.
 * Call setPk_item and setItem_key before startRequest, because getParamStr reads those fields when
 * it builds the body. A null value is omitted from Param by org.json. The reply's "info" string
 * becomes the success result.
 */
package com.elmelia.request.app.newstudents;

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
 * 新生事项操作请求
 *
 */
public class OperationRookieRequest extends RequestBase implements RequestCallback, RequestParam {
	/**
	 * Item identifier and key sent with the operation; both stay null until their setters run.
	 */
	private String pk_item;
	private String item_key;

	private Context _context;
	private RequestListener requestListener;

	public OperationRookieRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Returns the "info" string when responseCode is 1, an empty string if that key is missing,
	 * and null for any other code.
	 */
	@Override
	public Object parserData(JSONObject rootJson) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + rootJson.toString());
		String info = null;
		if (responseCode == 1) {
			info = rootJson.optString("info").toString();
		}
		return info;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Toasts msg and returns true unless the code is 1, which returns false.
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
	 * Forwards the failure text to a non-null listener; returns false every time.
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
	 * Param carries pk_item and item_key alongside Source_PlatForm and userKey. The whole object
	 * is logged before it is encoded.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_Item_Operation");

			JSONObject _param = new JSONObject();
			_param.put("Source_PlatForm", 2);
			_param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			_param.put("pk_item", pk_item);
			_param.put("item_key", item_key);

			params.put("Param", _param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + params.toString());
		return Base64.getDoubleBase64(params.toString());
	}

	/**
	 * Builds the body at call time from the current field values, then posts it as the "interface"
	 * field.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}

	public void setPk_item(String pk_item) {
		this.pk_item = pk_item;
	}

	public void setItem_key(String item_key) {
		this.item_key = item_key;
	}
}
