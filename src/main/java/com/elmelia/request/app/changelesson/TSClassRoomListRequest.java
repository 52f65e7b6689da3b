/*
 * Requests the classroom list from the roll-call URL and hands the parsed result to the caller's
 * listener. startRequest builds the body with getParamStr: an object with CommType "function",
 * Comm "T_S_Class_Room_List" and a Param object holding Source_PlatForm and userKey. That JSON is
 * encoded and posted as the single form field "interface". The reply goes to parserData, and its
 * result is then delivered through requestSuccess, or the error through requestFailed. The class
 * has no setters, so the only input is the stored userKey.
 */
package com.elmelia.request.app.changelesson;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教室列表
 */
public class TSClassRoomListRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	public TSClassRoomListRequest(Context ctx, RequestListener listener) {
		_context = ctx;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		Object obj = null;
		// Only response code 1 is parsed; any other code leaves obj null, so the listener can
		// receive null.
		if (responseCode == 1) {
			obj = GsonParse.parseTSClassRoomList(data.optJSONArray("classRoomList")
					.toString());
		}
		return obj;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	/**
	 * Passes the error code to the listener if one was given, and always returns false.
	 */
	@Override
	public boolean requestFailed(String errorCode) {
		if (requestListener != null) {// 接口回调
			requestListener.failBack(errorCode);
		}
		return false;
	}

	/**
	 * Any code other than 1 shows the server message as a long toast and returns true; code 1
	 * returns false and shows nothing.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		boolean ishandle = true;
		if (code != 1) {// 1 表示请求成功
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
		} else {
			ishandle = false;
		}
		return ishandle;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String jsonString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", jsonString);
		LogUtils.net(url + "?interface=" + jsonString);
		onStartTaskPost(_context, this, url, params);
	}

	@Override
	public String getParamStr() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CommType", "function");
			jsonObj.put("Comm", "T_S_Class_Room_List");

			JSONObject paramJson = new JSONObject();
			// Source_PlatForm is always the integer 2; userKey is read from preferences on every
			// build and is "" when none is stored.
			paramJson.put("Source_PlatForm", 2);
			paramJson.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));

			jsonObj.put("Param", paramJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.net(jsonObj.toString());
		// The caller gets the encoded text, while the plain JSON is logged just above.
		return Base64.getDoubleBase64(jsonObj.toString());
	}

	@Override
	public void uploadProgress(long max, long progress) {
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {
	}

	@Override
	public void requestCancel() {
	}



}
