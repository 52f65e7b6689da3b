/*
 * Fetches the list of rally types and turns each entry into an ActivityStatus. The request needs
 * no setters: startRequest builds an envelope that holds only the platform id and the stored user
 * key, encodes it, and posts it under "interface". On response code 1, parserData maps the "list"
 * array to beans; other codes are toasted by handleCode. Success and failure are forwarded to the
 * listener when one was given.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.elmelia.bean.app.ActivityStatus;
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
 * 赛事类型列表
 */
public class ActivityRallyTypeList extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;

	public ActivityRallyTypeList(Context context, RequestListener requestListener) {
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
            List<ActivityStatus> list = new ArrayList<>();
            JSONArray jsonArray = data.optJSONArray("list");
            // On a successful reply, a missing "list" array returns null, while an empty array
            // returns an empty list.
            if(jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String pk_rally_type = object.optString("pk_rally_type");
                    String type_name = object.optString("type_name");
                    ActivityStatus bean = new ActivityStatus();
                    // The type key is stored as the bean's activity id and the type name as its
                    // type status; a missing field becomes an empty string.
                    bean.setActivity_id(pk_rally_type);
                    bean.setType_status(type_name);
                    list.add(bean);
                }
                return list;
            }
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		if (code != 1) {
			// Any code other than 1 is shown as a toast and makes this return true; code 1 returns
			// false.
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
			jo.put("Comm", "Activity_Rally_Type_List");
			JSONObject json = new JSONObject();
			// Param holds only the platform id and the stored user key, which is an empty string
			// if none is stored.
			json.put("Source_PlatForm", 2);
			json.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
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
		onStartTaskPost(_context, this, url, map);

	}

}
