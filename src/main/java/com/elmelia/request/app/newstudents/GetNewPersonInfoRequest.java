/*
 * Fetches a new student's stored personal details and hands them to a listener as a NewStuBean.
 * startRequest builds the command in getParamStr, puts the encoded text under the "interface" form
 * key and posts it through the inherited onStartTaskPost, passing this object as the callback. The
 * overridden callbacks handle the reply: parserData turns it into a bean, handleCode toasts any
 * code other than 1, and requestSuccess or requestFailed forward the outcome to the listener given
 * to the constructor.
 */
package com.elmelia.request.app.newstudents;

import android.content.Context;

import com.elmelia.bean.app.NewStuBean;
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
 * 新生个人信息
 *
 */
public class GetNewPersonInfoRequest extends RequestBase implements RequestCallback, RequestParam {

	/**
	 * Context passed to onStartTaskPost when the request starts.
	 */
	private Context _context;
	/**
	 * Receiver of the result or the failure text; may be null, and then outcomes are simply
	 * dropped.
	 */
	private RequestListener requestListener;

	public GetNewPersonInfoRequest(Context mContext, RequestListener requestListener) {
		_context = mContext;
		this.requestListener = requestListener;
	}

	/**
	 * Builds a NewStuBean only when the inherited responseCode equals 1, otherwise returns null.
	 * Each field is read with optString, so an absent key gives an empty string instead of an
	 * exception: a reply without "contact" still yields a bean whose contact is "". Keys such as
	 * "home_adress" are used exactly as spelled and must match the reply.
	 */
	@Override
	public Object parserData(JSONObject rootJson) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + rootJson.toString());
		NewStuBean bean = null;
		if (responseCode == 1) {
			String id_card = rootJson.optString("id_card");
			String high_school= rootJson.optString("high_school");
			String home_adress= rootJson.optString("home_adress");
			String parents= rootJson.optString("parents");
			String relationship= rootJson.optString("relationship");
			String contact= rootJson.optString("contact");
			String anticipate_date= rootJson.optString("anticipate_date");
			String want_new_phone= rootJson.optString("want_new_phone");

			bean = new NewStuBean();
			bean.setId_card(id_card);
			bean.setHigh_school(high_school);
			bean.setHome_adress(home_adress);
			bean.setParents(parents);
			bean.setRelationship(relationship);
			bean.setContact(contact);
			bean.setAnticipate_date(anticipate_date);
			bean.setWant_new_phone(want_new_phone);
		}
		return bean;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Shows the server message and returns true for every code except 1. Code 1 returns false with
	 * no toast.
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
	 * Forwards the raw response text to the listener, if there is one, and returns false in every
	 * case.
	 */
	@Override
	public boolean requestFailed(String responseString) {
		if (requestListener != null) {
			requestListener.failBack(responseString);
		}
		return false;
	}

	/**
	 * Hands the result object to the listener only if one was supplied.
	 */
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
	 * Serialises {CommType, Comm, Param:{Source_PlatForm, userKey}} to JSON, logs it, then encodes
	 * it with Base64.getDoubleBase64. userKey is read from preferences with an empty string as the
	 * fallback argument. An exception from put is printed, and the partly built object is still
	 * encoded.
	 */
	@Override
	public String getParamStr() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommType", "function");
			params.put("Comm", "Member_Rookie_PersonInfo_show");

			JSONObject _param = new JSONObject();
			_param.put("Source_PlatForm", 2);
			_param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			params.put("Param", _param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + params.toString());
		return Base64.getDoubleBase64(params.toString());
	}

	/**
	 * Must be called to send anything. The encoded body is the single "interface" form field,
	 * posted to the address from Tools.getApiAddress.
	 */
	public void startRequest() {
		String url = Tools.getApiAddress();
		String pString = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", pString);
		onStartTaskPost(_context, this, url, params);
	}
}
