/*
 * Requests the records for one pk_ex key with the "P_AbtList" command and gives the parsed result
 * to a RequestListener. The caller sets the key with setPk_ex and then calls startRequest, which
 * posts the encoded parameters as the "interface" field. parserData builds no beans by hand. It
 * passes the JSON text of the "data" array to GsonParse.parsePAttendanceAbtList.
 */
package com.elmelia.request.app.practice;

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
 * 请假列表
 */
public class PAbtListRequest extends RequestBase implements RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as "pk_ex" in Param, and left out of the request while null.
	 */
	private String pk_ex;

	public PAbtListRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	/**
	 * With responseCode 1, a missing or non-array "data" is replaced by "[]", so the parser always
	 * gets array text. Other codes return null without parsing.
	 */
	@Override
	public Object parserData(JSONObject myjson) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + myjson.toString());
		Object mdata = null;
		if (responseCode == 1) {
			JSONArray array = myjson.optJSONArray("data");
			String data = array != null ? array.toString() : "[]";
			mdata = GsonParse.parsePAttendanceAbtList(data);
		}
		return mdata;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Only code 1 returns false. Other codes show msg in a long Toast and return true.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		// 其他错误处理
		boolean error;
		switch (code) {
		case 1:
			error = false;
			break;
		default:
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
			error = true;
			break;
		}

		return error;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String errorMsg) {
	    if(requestListener != null){
	        requestListener.failBack(errorMsg);
	    }
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
	    if(requestListener != null){
	        requestListener.successBack(obj);
	    }
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {
	}

	/**
	 * Uses the same envelope as the other requests: Source_PlatForm 2, the saved userKey ("" if
	 * none) and pk_ex. The JSON is logged, then encoded with Base64.getDoubleBase64.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "P_AbtList");
			JSONObject jb = new JSONObject();
			jb.put("Source_PlatForm", 2);
			jb.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			jb.put("pk_ex", pk_ex);
			json.put("Param", jb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(json.toString());
		String param = Base64.getDoubleBase64(json.toString());
		return param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("interface", param);
		LogUtils.net(url + "?interface=" + param);
		onStartTaskPost(_context, this, url, parameters);
	}

    public void setPk_ex(String pk_ex) {
        this.pk_ex = pk_ex;
    }
}
