/*
 * Fetches the current user's personal list of new-student items, each with its completion state,
 * and gives it to a listener as a List of RookieItem. startRequest builds the command in
 * getParamStr, encodes it into the "interface" form field and posts it with onStartTaskPost,
 * registering this object as the callback. parserData reads the reply's "list" array, handleCode
 * toasts error messages, and the success and failure callbacks forward to the listener.
 */
package com.elmelia.request.app.newstudents;

import android.content.Context;

import com.elmelia.bean.app.RookieItem;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生个人事项
 *
 */
public class GetRookiePersonDetailRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	public GetRookiePersonDetailRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Each RookieItem gets only pk_item, item_name, is_required and is_ok; its other fields stay
	 * unset. Returns null if responseCode is not 1 or "list" is absent. Missing integer keys read
	 * as 0 through optInt, so an element without "is_ok" produces is_ok 0.
	 */
	@Override
	public Object parserData(JSONObject rootJson) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + rootJson.toString());
		if (responseCode == 1) {
			JSONArray list = rootJson.optJSONArray("list");
			List<RookieItem> listBeans = new ArrayList<RookieItem>();
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject json = list.optJSONObject(i);
					String pk_item = json.optString("pk_item");
					String item_name = json.optString("item_name");
					int is_required = json.optInt("is_required");
					int is_ok = json.optInt("is_ok");

					RookieItem r=new RookieItem();
					r.setPk_item(pk_item);
					r.setItem_name(item_name);
					r.setIs_required(is_required);
					r.setIs_ok(is_ok);

					listBeans.add(r);
				}
				return listBeans;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Any code other than 1 is toasted with its message and returns true. Code 1 returns false.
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
	 * Hands the failure text to the listener if present; the return value is always false.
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
	 * No item or type parameter is sent, only Source_PlatForm and the stored userKey. An exception
	 * while building is printed and the partial object is still encoded.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_Person_Item");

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
	 * Wraps the encoded command as the "interface" field and posts it to Tools.getApiAddress.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}
}
