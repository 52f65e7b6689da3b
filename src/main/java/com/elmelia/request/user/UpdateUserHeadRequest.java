/*
 * Sends a Member_ChangeUserPic command with a new picture reference for the stored user and passes
 * the server's info text back. setHeadUrl must run before startRequest, because getParamStr reads
 * headUrl only when the request starts. The payload is posted under "interface" to the API
 * address. handleCode toasts any code other than 1, and parserData returns info only for code 1.
 */
package com.elmelia.request.user;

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

public class UpdateUserHeadRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;
	private Context _context;

	private String headUrl;

	public UpdateUserHeadRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
		if (responseCode == 1) {

			// optString returns an empty string when info is absent, so success never yields null.
			return response.optString("info");
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {

	}

	@Override
	public boolean handleCode(int responseCode, String errorStr) {
		boolean canceled = false;
		switch (responseCode) {
		case 1:
			break;
		default:
			// Any code other than 1 returns true after showing the error text in a long toast.
			canceled = true;
			Toast.makeText(_context, errorStr, Toast.LENGTH_LONG).show();
			break;
		}
		return canceled;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String errorMsg) {
		if (null != requestListener) {
			requestListener.failBack(errorMsg);
		}
		// The listener receives the message if one was given; false is returned either way.
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if (null != requestListener) {
			requestListener.successBack(result);
		}
	}

	@Override
	public void uploadProgress(long totalSize, long progress) {
	}

	@Override
	public String getParamStr() {
		JSONObject req = new JSONObject();
		try {
			req.put("CommType", "function");
			req.put("Comm", "Member_ChangeUserPic");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);

			// userKey is read from preferences at build time, not stored in this object.
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));// 用户
																					// key
			param.put("userpic", headUrl);// 头像
			req.put("Param", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + req.toString());
		return Base64.getDoubleBase64(req.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// getParamStr has just run, so the head URL must be set beforehand.
		onStartTaskPost(_context, this, url, params);
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

}
