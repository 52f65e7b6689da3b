/*
 * Submits a new student's personal details and passes the server's info text to a listener. The
 * caller fills the eight fields through their setters and then calls startRequest. getParamStr
 * copies each field into Param under the same key GetNewPersonInfoRequest reads back, including
 * "home_adress". A field left null is omitted, because org.json's put removes a null value. The
 * encoded body is posted under "interface" via onStartTaskPost with this object as the callback.
 */
package com.elmelia.request.app.newstudents;

import android.content.Context;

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
 * 提交新生个人信息
 *
 */
public class RookiePersonInfoRequest extends RequestBase implements RequestCallback, RequestParam {

	/**
	 * Form values to submit. Each stays null until its setter is called and is read only when the
	 * body is built.
	 */
	private String id_card;
	private String high_school;
	private String home_adress;
	private String parents;
	private String relationship;
	private String contact;
	private String anticipate_date;
	private String want_new_phone;

	private Context _context;
	private RequestListener requestListener;

	public RookiePersonInfoRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Result is the reply's "info" text when responseCode is 1 (an empty string if that key is
	 * absent), otherwise null.
	 */
	@Override
	public Object parserData(JSONObject rootJson) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + rootJson.toString());
		String info = null;
		if (responseCode == 1) {
			info = rootJson.optString("info").toString();
		}
		return info;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Returns true and toasts the message for each code other than 1. Code 1 returns false.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		if (code != 1) {
			Tools.Toast(msg, true);
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {

	}

	/**
	 * Passes the failure text to the listener when one exists, then returns false.
	 */
	@Override
	public boolean requestFailed(String responseString) {
		if (requestListener != null) {
			requestListener.failBack(responseString);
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
	public void uploadProgress(long total, long position) {

	}

	/**
	 * Copies all eight fields into Param after Source_PlatForm and userKey. The full object,
	 * personal details included, is logged before encoding, and a build exception is printed
	 * without stopping the request.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_PersonInfo");

			JSONObject _param = new JSONObject();
			_param.put("Source_PlatForm", 2);
			_param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			_param.put("id_card", id_card);
			_param.put("high_school", high_school);
			_param.put("home_adress", home_adress);
			_param.put("parents", parents);
			_param.put("relationship", relationship);
			_param.put("contact", contact);
			_param.put("anticipate_date", anticipate_date);
			_param.put("want_new_phone", want_new_phone);


			params.put("Param", _param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + params.toString());
		return Base64.getDoubleBase64(params.toString());
	}

	/**
	 * Setters must run first, because the field values are captured here when getParamStr builds
	 * the body.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setHigh_school(String high_school) {
		this.high_school = high_school;
	}

	public void setHome_adress(String home_adress) {
		this.home_adress = home_adress;
	}

	public void setParents(String parents) {
		this.parents = parents;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setAnticipate_date(String anticipate_date) {
		this.anticipate_date = anticipate_date;
	}

	public void setWant_new_phone(String want_new_phone) {
		this.want_new_phone = want_new_phone;
	}
}
