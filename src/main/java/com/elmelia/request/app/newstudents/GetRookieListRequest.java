/*
 * Loads the list of new-student items for one join type and returns it to a listener as a List of
 * RookieItem. setPk_new_join_type has to be called before startRequest, because getParamStr reads
 * that field when the body is built. If it is unset, the key is left out, since org.json's put
 * drops a null value. The encoded body is posted under "interface" through onStartTaskPost with
 * this object as the callback, and parserData converts each element of the reply's "list" array.
 */
package com.elmelia.request.app.newstudents;

import android.content.Context;

import com.elmelia.bean.app.ItemValue;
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
 * 新生事项列表
 *
 */
public class GetRookieListRequest extends RequestBase implements RequestCallback, RequestParam {

	/**
	 * Join type sent as pk_new_join_type; null until the setter runs.
	 */
	private String pk_new_join_type;
	private Context _context;
	private RequestListener requestListener;

	public GetRookieListRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Returns null when responseCode is not 1 or the reply has no "list" array, and an empty list
	 * for an empty array. Each element becomes one RookieItem in array order. Numbers are read
	 * with optInt, so a missing item_type, is_required or item_status becomes 0.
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
					String item_name = json.optString("item_name");
					int item_type = json.optInt("item_type");
					// A missing item_value object is replaced by an empty one, so before and after
					// fall back to empty strings instead of failing.
					JSONObject item_value=json.optJSONObject("item_value");
					if (item_value == null) {
						item_value = new JSONObject();
					}
					String before = item_value.optString("before");
					String after = item_value.optString("after");
					// before maps to type_0 and after to type_1. For example,
					// {"before":"a","after":"b"} gives type_0 "a" and type_1 "b".
					ItemValue itemValue=new ItemValue();
					itemValue.setType_0(before);
					itemValue.setType_1(after);

					int is_required=json.optInt("is_required");
					String pk_item=json.optString("pk_item");
					int item_status=json.optInt("item_status");
					RookieItem items=new RookieItem();
					items.setItem_name(item_name);
					items.setItem_type(item_type);
					items.setPk_item(pk_item);
					items.setIs_required(is_required);
					items.setItem_value(itemValue);
					items.setItem_status(item_status);

					listBeans.add(items);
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
	 * Toasts the message and returns true for any code but 1. Otherwise returns false.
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
	 * Passes the failure text on when a listener exists; always returns false.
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
	 * Adds pk_new_join_type to the usual Source_PlatForm and userKey parameters. A build error is
	 * printed and the rest is still encoded.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_Item_List");

			JSONObject _param = new JSONObject();
			_param.put("Source_PlatForm", 2);
			_param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			_param.put("pk_new_join_type", pk_new_join_type);
			params.put("Param", _param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + params.toString());
		return Base64.getDoubleBase64(params.toString());
	}

	/**
	 * Reads pk_new_join_type now, through getParamStr, so later calls to the setter do not affect
	 * a request already started.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}

	/**
	 * Call before startRequest; the value is read only when the body is built.
	 */
	public void setPk_new_join_type(String pk_new_join_type) {
		this.pk_new_join_type = pk_new_join_type;
	}
}
