/*
 * Fetches the course list for one user code from the roll-call endpoint and turns the reply into
 * Source objects holding only code, name and teacher. A caller builds it with a context and
 * listener, calls setUserCode, then startRequest, which wraps the encoded JSON from getParamStr
 * under the "interface" form field and posts it with this object as the callback. parserData reads
 * the inherited responseCode, and handleCode toasts any code other than 1. requestFailed and
 * requestSuccess forward to the listener when one is set.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.Source;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonSourceRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;

	public GetPersonSourceRequest(Context context, RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + response.toString());
		ArrayList<Source> sources = null;
		// A code other than 1 returns null, while code 1 with no "source_list" array returns an
		// empty list, so the two cases give different results.
		if (responseCode == 1) {
			sources = new ArrayList<>();
			JSONArray lesson_list = response.optJSONArray("source_list");
			if (lesson_list != null) {
				Source source = null;
				for (int i = 0; i < lesson_list.length(); i++) {
					JSONObject lesson = lesson_list.optJSONObject(i);
					source = new Source();
					// optString yields "" for a missing key, so an entry without "teacher" still
					// produces a Source whose teacher name is the empty string.
					String sourceCode = lesson.optString("source_code");
					String sourceName = lesson.optString("source_name");
					String teacher = lesson.optString("teacher");
					source.setSourceCode(sourceCode);
					source.setSourceName(sourceName);
					source.setTeacherName(teacher);
					sources.add(source);
				}
			}
		}
		return sources;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		if (responseCode != 1) {
			Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String responseErrorStr) {
		if (requestListener != null) {
			requestListener.failBack(responseErrorStr);
		}
		// Returns false whether or not a listener was set.
		return false;
	}

	@Override
	public void requestSuccess(Object response) {
		if (requestListener != null) {
			requestListener.successBack(response);
		}
	}

	@Override
	public void uploadProgress(long total, long progress) {}

	@Override
	public String getParamStr() {
		JSONObject interfaceObj = new JSONObject();
		try {
			interfaceObj.put("CommType", "function");
			interfaceObj.put("Comm", "RollCall_all_Source");

			JSONObject param = new JSONObject();
			// The platform value 2 and the userKey read from preferences (empty string when none
			// is stored) go into each request class shown here.
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// If setUserCode was never called, userCode is null and org.json's put removes the
			// key, so the request goes out without user_code.
			param.put("user_code", userCode);
			interfaceObj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + interfaceObj.toString());
		return Base64.getDoubleBase64(interfaceObj.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> param = new HashMap<>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);
	}

	private String userCode;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
