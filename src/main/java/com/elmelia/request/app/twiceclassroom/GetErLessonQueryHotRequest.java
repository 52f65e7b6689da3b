/*
 * Asks for hot query entries with the RollCall_Er_Lesson_Query_Hot command and wraps them, with a
 * page number, in a QueryHotBean. page_num, hot_num and query_type are set before startRequest,
 * which posts the encoded getParamStr body. parserData builds the bean, and requestSuccess hands
 * it to the listener.
 */
package com.elmelia.request.app.twiceclassroom;

import android.content.Context;

import com.elmelia.bean.app.HotBean;
import com.elmelia.bean.app.QueryHotBean;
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

public class GetErLessonQueryHotRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;

	private Context _context;

	public Object parserData(JSONObject object) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
		if (responseCode == 1) {
			QueryHotBean bean = new QueryHotBean();
			// The page number comes from the reply, not from the value sent, and is 0 if absent.
			int page_num = object.optInt("page_num");
			List<HotBean> infolist = new ArrayList<HotBean>();
			JSONArray jSONArray = object.optJSONArray("list");
			// Without a list array the bean is discarded and null returned, so the page number
			// alone never reaches the listener; an empty array still yields a bean with an empty
			// list.
			if (jSONArray != null) {
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jSONObject = jSONArray.optJSONObject(i);
					String hot_id = jSONObject.optString("hot_id");
					String hot_name = jSONObject.optString("hot_name");

					HotBean hb = new HotBean();
					hb.setHot_id(hot_id);
					hb.setHot_name(hot_name);
					// Each entry becomes one HotBean holding hot_id and hot_name, which are empty
					// strings when missing.
					infolist.add(hb);
				}

				bean.setHotlist(infolist);
				bean.setPage_num(page_num);
				return bean;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
	}

	public GetErLessonQueryHotRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public boolean handleCode(int code, String msg) {
		// Codes other than 1 show msg as a toast and return true; code 1 returns false.
		boolean ret = true;
		if (code != 1) {
			Tools.Toast(msg, true);
		} else {
			ret = false;
		}

		return ret;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String msg) {
		// Always returns false once msg has been passed on.
		if (requestListener != null) {
			requestListener.failBack(msg);
		}
		return false;
	}

	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	public void uploadProgress(long totalSize, long currentSize) {
	}

	// ==================================================================
	// interface RequestParam start
	// ==================================================================

	@Override
	public String getParamStr() {

		JSONObject requestJson = new JSONObject();

		try {
			requestJson.put("CommType", "function");
			requestJson.put("Comm", "RollCall_Er_Lesson_Query_Hot");

			JSONObject params = new JSONObject();
			params.put("Source_PlatForm", 2);
			params.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			params.put("page_num", page_num);
			// All three int parameters default to 0 when their setters were not called, and 0 is
			// sent as-is.
			params.put("hot_num", hot_num);
			params.put("query_type", query_type);

			requestJson.put("Param", params);

		} catch (Exception e) {

			e.printStackTrace();
		}
		Tools.log("request:" + requestJson.toString());
		// The logged plain JSON is handed to Base64.getDoubleBase64, and that result is what
		// startRequest posts.
		return Base64.getDoubleBase64(requestJson.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();

		// URL，String params，Map<String, String> param
		String params = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		// Sends the interface field to the roll-call URL from Tools, registering this object for
		// the reply.
		onStartTaskPost(_context, this, url, param);
	}

	private int page_num;

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	private int hot_num;

	public void setHot_num(int hot_num) {
		this.hot_num = hot_num;
	}

	private int query_type;

	public void setQuery_type(int query_type) {
		this.query_type = query_type;
	}

}
