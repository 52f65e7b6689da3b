/*
 * Submits a review of a practice work record. The caller sets pk_exer_work and review_vote, and
 * startRequest encodes them with the stored user key into a RollCall_Practice_Review_Add call
 * posted to the roll-call URL. For code 1, parserData returns the reply's info string; for other
 * codes it returns null. handleCode toasts non-1 messages, and the outcome goes to the optional
 * RequestListener. Both fields are read only when getParamStr runs, so they must be set before
 * startRequest.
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
 * 实习管理接口-评论
 */
public class AddPracViewRequest extends RequestBase implements RequestCallback, RequestParam {
	
	private Context _context;
	private RequestListener requestListener;
	
	/**
	 * Work record id, sent as pk_exer_work. If it is never set, put drops the key.
	 */
	private String pk_exer_work;
	/**
	 * Value sent as review_vote. Like the id, it is omitted from Param when null.
	 */
	private String review_vote;
	
	public AddPracViewRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}
	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		JSONObject jdata = json;
		String result;
		// optString returns an empty string if info is missing, so code 1 always yields a non-null
		// String, while any other code gives null.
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
		// A non-1 code shows the message as a long toast and returns true; code 1 returns false
		// with no toast.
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
		// A missing listener is skipped, and false is returned whether or not anyone was notified.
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
			interface_.put("Comm", "RollCall_Practice_Review_Add");
			
			JSONObject Param = new JSONObject();
			Param.put("Source_PlatForm", 2);
			// With no stored userKey the empty-string default is sent.
			Param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			Param.put("pk_exer_work", pk_exer_work);
			Param.put("review_vote", review_vote);
			interface_.put("Param", Param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The JSON goes through Tools.log here, and startRequest does not log the final URL,
		// unlike the notice requests.
		Tools.log("request:" + interface_.toString());
		// Base64.getDoubleBase64 produces the string placed under the interface key.
		String Base64param = Base64.getDoubleBase64(interface_.toString());
		return Base64param;
	}
	
	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// This object is passed as the callback argument alongside the context, URL and the
		// one-entry map.
		onStartTaskPost(_context, this, url, params);
	}

	public void setPk_exer_work(String pk_exer_work) {
		this.pk_exer_work = pk_exer_work;
	}

	public void setReview_vote(String review_vote) {
		this.review_vote = review_vote;
	}
	
}
