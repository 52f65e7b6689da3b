/*
 * Sends the Activity_Rally_Query_Hot command with a page number, a hot count and a query type, and
 * turns the reply into a QueryHotBean. That bean holds HotBean id/name pairs and the page number
 * the reply reports. The setters fill the int fields. startRequest then builds the parameter
 * string through getParamStr and posts it as the "interface" form field, and the listener receives
 * success or failure.
 */
package com.elmelia.request.app.activity;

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

public class ActivityRallyQueryHot extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;


	/**
	 * These ints default to 0, and all three are always sent, so any field not set before
	 * startRequest goes out as 0.
	 */
	private int page_num;
	private int hot_num;
	private int query_type;

	public ActivityRallyQueryHot(Context context, RequestListener callback) {
		super();
		this._context = context;
		this.requestListener = callback;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// Only the inherited responseCode 1 can produce a bean.
		if (responseCode == 1) {
			QueryHotBean queryHotBean=new QueryHotBean();
			// This local page number comes from the reply and hides the request field. It is 0 if
			// the reply has no "page_num".
			int page_num=json.optInt("page_num");
			List<HotBean> infolist=new ArrayList<>();
			JSONArray listarray=json.optJSONArray("list");
			// The bean is returned only when a "list" array is present. Otherwise the result is
			// null even for code 1, while an empty array gives a bean with an empty list.
			if(listarray!=null){
				for (int i=0;i<listarray.length();i++){
					JSONObject obj=listarray.optJSONObject(i);
					// Missing hot_id or hot_name become "" through optString.
					String hot_id=obj.optString("hot_id");
					String hot_name=obj.optString("hot_name");
					HotBean hb=new HotBean();
					hb.setHot_id(hot_id);
					hb.setHot_name(hot_name);
					infolist.add(hb);
				}
				queryHotBean.setHotlist(infolist);
				queryHotBean.setPage_num(page_num);
				return queryHotBean;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
	}

	@Override
	public boolean handleCode(int code, String codeInfo) {
		boolean bNeedProcessErrorCode = true;
		switch (code) {
			case 1:
				bNeedProcessErrorCode = false;
				break;
		}
		if (bNeedProcessErrorCode) {
			Tools.Toast(codeInfo, true);
		}
		return bNeedProcessErrorCode;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String str) {
		// Passes the failure text on if a listener was given, then returns false.
		if (requestListener != null) {
			requestListener.failBack(str);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if (requestListener != null) {
			requestListener.successBack(result);
		}
	}

	@Override
	public void uploadProgress(long total, long loaded) {

	}

	@Override
	public String getParamStr() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CommType", "function");
			jObject.put("Comm", "Activity_Rally_Query_Hot");
			JSONObject jParamObject = new JSONObject();
			jParamObject.put("Source_PlatForm", 2);
			jParamObject.put("userKey",
                    ToolsPreferences.getPreferences("userKey", ""));
			jParamObject.put("page_num", page_num);
			jParamObject.put("hot_num", hot_num);
			jParamObject.put("query_type", query_type);
			jObject.put("Param", jParamObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the full request carries the user key, so only the command name is logged
		Tools.log("request:" + jObject.optString("Comm"));
		return Base64.getDoubleBase64(jObject.toString());
	}

	@Override
	public void startRequest() {
		String uriAPI = Tools.getApiAddress();
		String params = getParamStr();
		Map<String, String> entity = new HashMap<String, String>();
		entity.put("interface", params);
		// This object is passed to the inherited post method as the request's callback.
		onStartTaskPost(_context, this, uriAPI, entity);
	}


	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}


	public void setHot_num(int hot_num) {
		this.hot_num = hot_num;
	}


	public void setQuery_type(int query_type) {
		this.query_type = query_type;
	}

}
