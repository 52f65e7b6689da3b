/*
 * Asks the roll-call server to delete one review, identified by pk_review, and passes the reply to
 * a RequestListener. setPk_review must run before startRequest, because startRequest calls
 * getParamStr at once and that reads the field at that moment. The command JSON holds the function
 * name, the fixed Source_PlatForm value 2, the stored userKey and pk_review. It is encoded with
 * Base64.getDoubleBase64 and posted under the single form field "interface".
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

public class DeleteReviewRequest extends RequestBase implements RequestCallback, RequestParam{
	private Context _context;
	private RequestListener requestListener;
	
	public DeleteReviewRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
		Object backObj = null;
		
		if (responseCode == 1) {
			backObj = jsonObject.optString("info").toString();
		}
		return backObj;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int code, String info) {
		// A code of 1 passes silently and returns false; any other code shows the server's info in
		// a long toast and returns true.
		boolean pass = true;
		if (code != 1) {
			Toast.makeText(_context, info, Toast.LENGTH_LONG).show();
		} else {
			pass = false;
		}
		
		return pass;
	}

	@Override
	public void requestCancel() {
	}

	@Override
	public boolean requestFailed(String info) {
		// With no listener, a failure is simply dropped; the method returns false either way.
		if (requestListener != null) {
			requestListener.failBack(info);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (requestListener != null) {
			requestListener.successBack(obj);
		}
	}

	@Override
	public void uploadProgress(long uploadSize, long totalSize) {
	}
	
	@Override
	public String getParamStr() {
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("CommType", "function");
			requestObj.put("Comm", "RollCall_Practice_Review_Delete");
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_review", pk_review);
			requestObj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + requestObj.toString());
		String base64Param = Base64.getDoubleBase64(requestObj.toString());
		return base64Param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String info = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", info);
		onStartTaskPost(_context, this, url, param);
	}
	
	private String pk_review;

	public void setPk_review(String pk_review) {
		this.pk_review = pk_review;
	}
	
}
