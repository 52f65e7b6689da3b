/*
 * Fetches one notice by its code with the "Organization_Get_Notices_Detail" command and maps the
 * returned "notice" object into a Notice bean for a RequestListener. The caller sets the code with
 * setNoticeCode and then calls startRequest; getParamStr reads the code at that moment. parserData
 * maps each field by hand with org.json opt getters, so missing fields become defaults instead of
 * errors. handleCode shows a Toast for codes other than 1.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.Notice;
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

// 获取公告详情
public class GetNoticeDetailRequest extends RequestBase implements RequestCallback, RequestParam {
	private RequestListener requestListener;
	private Context _context;
	private String noticeCode;

	public GetNoticeDetailRequest(Context context, RequestListener listener) {
		_context = context;
		requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		// Stays null unless the code is 1 and a "notice" object is present.
		Notice t = null;
		if (responseCode == 1) {
			JSONObject noticeObj = jsonObject.optJSONObject("notice");
			// If the response has no "notice" object, or the value is not an object, null is
			// returned rather than an empty Notice.
			if (null == noticeObj) {
				return null;
			}
			// optString gives an empty string for a missing key, and optInt gives 0 for a missing
			// or non-numeric notice_type.
			String notice_code = noticeObj.optString("notice_code");
			String title = noticeObj.optString("notice_title");
			String time = noticeObj.optString("notice_time");
			String content = noticeObj.optString("notice_cont");
			String url = noticeObj.optString("notice_url");
			// notice_user is stored as the sender and notice_user_name as the sender name; the two
			// must not be swapped.
			String senderString = noticeObj.optString("notice_user");
			String user = noticeObj.optString("notice_user_name");
			String notice_pic = noticeObj.optString("notice_pic");
			int type = noticeObj.optInt("notice_type");

			t = new Notice();
			t.setDateTime(time);
			t.setNoticeContent(content);
			t.setUrl(url);
			t.setSender(senderString);
			t.setSernderName(user);
			t.setNotice_pic(notice_pic);
			t.setNoticeTitle(title);
			t.setNoticeId(notice_code);
			t.setNoticeType(type);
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
			obj.put("Comm", "Organization_Get_Notices_Detail");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// A null noticeCode removes the key, so the request carries no notice_code at all.
			param.put("notice_code", noticeCode);
			obj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		String urlStr = Tools.getApiAddress();
		String paramStr = getParamStr();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("interface", paramStr);
		// The URL is not logged here; only getParamStr logs the plain JSON.
		onStartTaskPost(_context, this, urlStr, paramMap);

	}

	public void setNoticeCode(String noticeCode) {
		this.noticeCode = noticeCode;
	}

}
