/*
 * Queries the roll-call URL with the "Supplement_LessonSignDetail" command and hands the result of
 * GsonParse.parseSupplementClassAnomalyDetail to a RequestListener. The six filter fields are
 * filled through setters and read only when startRequest calls getParamStr, so all setters must
 * run first. The Java field names differ from the JSON keys sent, which matters when comparing
 * this request with GetKQYTwoRequest, whose fields are the same but sent under other names.
 * handleCode shows a Toast for codes other than 1, and the listener callbacks skip a null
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

public class GetKQYDetailRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private RequestListener requestListener;
	private Context _context;
	private String pk_class;
	private String pk_user;
	private String pk_lesson;
	private String type;
	private String startDate;
	private String endDate;

	public GetKQYDetailRequest(Context context, RequestListener listener) {
		_context = context;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object t = null;
		if (responseCode == 1) {
			// The whole response is turned back into text and given to GsonParse; nothing is
			// parsed unless the inherited responseCode is 1.
			t = GsonParse.parseSupplementClassAnomalyDetail(jsonObject.toString());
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
			obj.put("Comm", "Supplement_LessonSignDetail");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("classpk", pk_class);
			param.put("source_code", pk_lesson);
			param.put("user_code", pk_user);
			param.put("type", type);
			param.put("start", startDate);
			param.put("end", endDate);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		// Posts to the roll-call URL, as GetAttenModifiInfoRequest does, not to
		// Tools.getApiAddress.
		String urlStr = Tools.getRollCallUrl();
		String paramStr = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", paramStr);
		LogUtils.net(urlStr + "?interface=" + paramStr);
		onStartTaskPost(_context, this, urlStr, paramMap);
	}

	/**
	 * No check is made on these values; the strings go into Param as they are.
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

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setType(String type) {
		this.type = type;
	}

}
