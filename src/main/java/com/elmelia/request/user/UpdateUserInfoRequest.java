/*
 * Sends a Member_ChangeInfo command that updates sex, birthday, email, phone and signature for the
 * stored user, then returns the server's info text. The caller sets the fields and then calls
 * startRequest. getParamStr reads the fields at that point, adds the stored user key and posts the
 * result under "interface". handleCode toasts codes other than 1, and requestSuccess and
 * requestFailed forward the outcome to the listener.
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

public class UpdateUserInfoRequest extends RequestBase implements
		RequestCallback, RequestParam {

	private RequestListener requestListener;
	private Context _context;

	/**
	 * All five fields are sent together. Any field left null is dropped from Param by
	 * JSONObject.put, so only the fields that were set are transmitted.
	 */
	private String sex;
	private String birthday;
	private String userEmail;
	private String userPhone;
	private String signed;

	public UpdateUserInfoRequest(Context context, RequestListener requestListener) {
		super();
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + response.toString());
		if (responseCode == 1) {

			// Code 1 gives info as text, with an empty string if the key is missing. Other codes
			// give null.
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
			// Every code except 1 returns true after the error is shown as a long toast.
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
		// The failure message reaches the listener if one exists, and the method returns false in
		// every case.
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
			req.put("Comm", "Member_ChangeInfo");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);

			// userKey is fetched from preferences each time the payload is built.
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));// 用户
																					// key
			param.put("sex", sex);// 性别

			param.put("birthday", birthday);// 生日

			// userEmail is sent as user_email. The key names differ from the field names, so both
			// must change together.
			param.put("user_email", userEmail);
			param.put("user_phone", userPhone);// 用户电话号码
			param.put("signed", signed);// 签名
			req.put("Param", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The full JSON text, including email and phone, is logged before being passed through
		// getDoubleBase64.
		Tools.log("request:" + req.toString());
		return Base64.getDoubleBase64(req.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// The payload was built just above from the current fields, so setters called after
		// startRequest have no effect on this request.
		onStartTaskPost(_context, this, url, params);
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setSigned(String signed) {
		this.signed = signed;
	}

}
