/*
 * Fetches the notice list. startRequest posts a P_TongZhiList function call, built by getParamStr,
 * to the API address. parserData converts the reply's data array with GsonParse.parsePTongZhiList.
 * Codes other than 1 are toasted in handleCode. The parsed result or the error text goes to the
 * RequestListener from the constructor when one was given. Only the stored user key and a fixed
 * platform value are sent, so no setter has to be called before startRequest.
 */
package com.elmelia.request.app.notice;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知通告-列表
 */
public class PTongZhiListRequest extends RequestBase implements RequestCallback, RequestParam {

	/**
	 * Context for the toast in handleCode and for onStartTaskPost.
	 */
	private Context _context;
	private RequestListener requestListener;

	public PTongZhiListRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		JSONObject jdata = json;
		Object result;
		// Only a code of 1 parses the body; every other code returns null without reading it.
		if (responseCode == 1) {
			JSONArray data = jdata.optJSONArray("data");
			// The array is serialized back to text for GsonParse. If data is absent or not an
			// array, optJSONArray gives null and the literal "[]" is parsed instead, so a code-1
			// reply without data still yields the parse of an empty array rather than null.
			result = GsonParse.parsePTongZhiList(data != null ? data.toString() : "[]");
		} else {
			result = null;
		}
		return result;
	}
	
	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public boolean handleCode(int code, String msg) {
		boolean handle = false;
		// Any non-1 code triggers a long toast of msg and a return of true; code 1 returns false.
		if (code != 1) {
			handle = true;
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
		}
		return handle;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String errorMsg) {
		// Works without a listener; the failure text is simply not delivered, and the result is
		// false in both cases.
		if(requestListener != null)
			requestListener.failBack(errorMsg);
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if(requestListener != null)
			requestListener.successBack(result);
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {

	}

	/**
	 * 参数组装
	 */
	@Override
	public String getParamStr() {
		JSONObject interface_ = new JSONObject();
		try {
			interface_.put("CommType", "function");
			interface_.put("Comm", "P_TongZhiList");
			
			JSONObject Param = new JSONObject();
			Param.put("Source_PlatForm", 2);
			// userKey falls back to an empty string when preferences hold none.
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			
			interface_.put("Param", Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(interface_.toString());
		// The encoded string becomes the single interface form value in startRequest.
		String Base64param = Base64.getDoubleBase64(interface_.toString());
		return Base64param;
	}
	
	@Override
	public void startRequest() {
		// Uses Tools.getApiAddress, not the roll-call URL used by the count request.
		String url = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		LogUtils.net(url+"?interface="+param);
		onStartTaskPost(_context, this, url, params);
	}
}
