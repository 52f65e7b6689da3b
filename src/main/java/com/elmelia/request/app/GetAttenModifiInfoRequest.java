/*
 * Builds and posts a "RollCall_attendance" command to the roll-call URL and returns the "type"
 * string from the response to a RequestListener. A caller creates it with a Context and a
 * listener, fills the six string fields through the setters, and then calls startRequest.
 * startRequest calls getParamStr, which reads the fields at that moment. Of the callbacks
 * RequestBase may invoke, handleCode shows a Toast for codes other than 1, parserData extracts the
 * value, and requestSuccess and requestFailed pass results on to the listener.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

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

public class GetAttenModifiInfoRequest extends RequestBase implements
		RequestCallback, RequestParam {
	/**
	 * May be null; both forwarding callbacks check it before use.
	 */
	private RequestListener requestListener;
	private Context _context;
	private String pk_lesson;
	private String type;
	private String pk_user;
	private String lessonDate;
	private String yType;
	private String pk_anlaxy_syllabus_user;

	public GetAttenModifiInfoRequest(Context context, RequestListener listener) {
		_context = context;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		String t = null;
		// responseCode is inherited, and any value other than 1 returns null. optString turns a
		// non-string value into text, so 3 becomes "3".
		if (responseCode == 1) {
			t = jsonObject.optString("type");
		}
		return t;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int code, String message) {
		boolean isCommonCode = false;
		switch (code) {
		case 1:
			break;
		default:
			Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
			isCommonCode = true;
			break;
		}
		return isCommonCode;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String errorMsg) {
		if (requestListener != null) {
			requestListener.failBack(errorMsg);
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
	public void uploadProgress(long totalSize, long currentSize) {

	}

	@Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_attendance");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_lesson", pk_lesson);
			param.put("type", type);
			param.put("lessonDate", lessonDate);
			param.put("pk_user", pk_user);
			param.put("yType", yType);
			param.put("pk_anlaxy_syllabus_user", pk_anlaxy_syllabus_user);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		// Each call rebuilds the parameter string, so setter changes made before a repeat call are
		// picked up.
		String urlStr = Tools.getRollCallUrl();
		String paramStr = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", paramStr);

		LogUtils.net(urlStr + "?interface=" + paramStr);
		onStartTaskPost(_context, this, urlStr, paramMap);

	}

	/**
	 * Call the setters before startRequest; each field is read only when getParamStr runs.
	 */
	public void setPk_lesson(String pk_lesson) {
		this.pk_lesson = pk_lesson;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public void setLessonDate(String lessonDate) {
		this.lessonDate = lessonDate;
	}

	public void setyType(String yType) {
		this.yType = yType;
	}

	public void setPk_anlaxy_syllabus_user(String pk_anlaxy_syllabus_user) {
		this.pk_anlaxy_syllabus_user = pk_anlaxy_syllabus_user;
	}

}
