/*
 * Posts "Supplement_Class_Anomaly" to the API address and returns the result of
 * GsonParse.parseSupplementClassAnomaly through a RequestListener. Its Param has the same keys as
 * GetKQYTwoRequest; the two differ in the command name and the parser used on the response.
 * Callers fill the fields with setters before startRequest, because getParamStr reads them only
 * then. handleCode shows a Toast for codes other than 1, and the forwarding callbacks skip a null
 * listener.
 */
package com.elmelia.request.app;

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

public class GetKaoQinYuanRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private RequestListener requestListener;
	private Context _context;
	/**
	 * All six fields start null and stay null unless set; a null field is left out of Param.
	 */
	private String pk_class, pk_user, pk_lesson, type, startDate, endDate;

	public GetKaoQinYuanRequest(Context context, RequestListener listener) {
		_context = context;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object t = null;
		// The response text is passed to GsonParse only when the inherited responseCode is 1; any
		// other code returns null.
		if (responseCode == 1) {
			t = GsonParse.parseSupplementClassAnomaly(jsonObject.toString());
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
			obj.put("Comm", "Supplement_Class_Anomaly");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_user", pk_user);
			param.put("pk_class", pk_class);
			param.put("pk_lesson", pk_lesson);
			param.put("type", type);
			param.put("startDate", startDate);
			param.put("endDate", endDate);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		// The full URL and encoded parameter are logged before posting.
		String urlStr = Tools.getApiAddress();
		String paramStr = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", paramStr);
		LogUtils.net(urlStr + "?interface=" + paramStr);
		onStartTaskPost(_context, this, urlStr, paramMap);
	}

	/**
	 * Each setter only stores its value; call them before startRequest.
	 */
	public void setPk_class(String pk_class) {
		this.pk_class = pk_class;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public void setPk_lesson(String pk_lesson) {
		this.pk_lesson = pk_lesson;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
