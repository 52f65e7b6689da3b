/*
 * Adds a practice address record. Nine company and station fields are filled through setters, and
 * startRequest encodes them with the stored user key into a RollCall_Practice_Addrs_Add call
 * posted to the roll-call URL. parserData returns the reply's info string for code 1 and null
 * otherwise. handleCode shows any non-1 message as a toast. requestSuccess and requestFailed relay
 * the outcome to the listener passed in, when it is not null. getParamStr reads the fields only
 * when startRequest runs, so setters must be called first, and any field left null is dropped from
 * Param.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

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
 * 实习管理接口-添加
 */
public class AddPracticeAddrsRequest extends RequestBase implements RequestCallback, RequestParam {
	
	private Context _context;
	private RequestListener requestListener;
	
	/**
	 * Each of these nine fields maps one to one onto a Param key of the same name. All are
	 * Strings, so is_default is sent as text, not as a JSON boolean.
	 */
	private String corp_name;
	private String corp_manager;
	private String corp_dept;
	private String corp_cont;
	private String corp_addr;
	private String user_station;
	private String corp_post;
	private String station_none;
	private String is_default;
	
	/**
	 * No request fields are set here; they all start null.
	 */
	public AddPracticeAddrsRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		JSONObject jdata = json;
		String result;
		// Reads the inherited responseCode. For 1 the info text is returned, or an empty string if
		// the key is absent; otherwise the result is null.
		if (responseCode == 1) {
			result = jdata.optString("info").toString();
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
		// Returns true only for non-1 codes, after toasting the server message; code 1 returns
		// false and shows nothing.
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
		// Failure text reaches the listener only when one exists. The return value is always
		// false.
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

	@Override
	public String getParamStr() {
		JSONObject interface_ = new JSONObject();
		try {
			interface_.put("CommType", "function");
			interface_.put("Comm", "RollCall_Practice_Addrs_Add");
			
			JSONObject Param = new JSONObject();
			Param.put("Source_PlatForm", 2);
			// If no userKey is stored, the empty-string default is sent, so this key is always
			// present.
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// Fields left null are removed by put rather than sent. For example, a form with only
			// corp_name set produces a Param holding just Source_PlatForm, userKey and corp_name.
			Param.put("corp_name", corp_name);
			Param.put("corp_manager", corp_manager);
			Param.put("corp_dept", corp_dept);
			Param.put("corp_cont", corp_cont);
			Param.put("corp_addr", corp_addr);
			Param.put("user_station", user_station);
			Param.put("corp_post", corp_post);
			Param.put("station_none", station_none);
			Param.put("is_default", is_default);
			interface_.put("Param", Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + interface_.toString());
		// The logged plain JSON is then encoded with Base64.getDoubleBase64.
		String Base64param = Base64.getDoubleBase64(interface_.toString());
		return Base64param;
	}
	
	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// The encoded text is the only form value, stored under the key interface.
		onStartTaskPost(_context, this, url, params);
	}

	public void setCorp_name(String corp_name) {
		this.corp_name = corp_name;
	}

	public void setCorp_manager(String corp_manager) {
		this.corp_manager = corp_manager;
	}

	public void setCorp_dept(String corp_dept) {
		this.corp_dept = corp_dept;
	}

	public void setCorp_cont(String corp_cont) {
		this.corp_cont = corp_cont;
	}

	public void setCorp_addr(String corp_addr) {
		this.corp_addr = corp_addr;
	}

	public void setUser_station(String user_station) {
		this.user_station = user_station;
	}

	public void setCorp_post(String corp_post) {
		this.corp_post = corp_post;
	}

	public void setStation_none(String station_none) {
		this.station_none = station_none;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

}
