/*
 * Sends the Activity_Rally_List command with the current filter fields and turns the reply's
 * "list" array into ActivityBean objects. startRequest calls getParamStr, which reads the fields
 * at that moment, and posts the encoded JSON to the API address as the "interface" form field
 * through the inherited onStartTaskPost. The reply passes through handleCode and parserData, and
 * requestSuccess or requestFailed hand the outcome to the RequestListener given at construction.
 */
package com.elmelia.request.app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.bean.app.ActivityBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRallyList extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;


	/**
	 * Filter fields stay null, or page 0, until their setters run, so every setter must be called
	 * before startRequest.
	 */
	private String audit_status;
	private int page_num;
	private String pk_rally_type;
	private String rally_status;
	private String query_name;

	public ActivityRallyList(Context context, RequestListener callback) {
		super();
		this._context = context;
		this.requestListener = callback;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// Only the inherited responseCode 1 yields data. Any other code, or a reply without a
		// "list" array, gives null. An empty array gives an empty list.
		if (responseCode == 1) {
			List<ActivityBean> list=new ArrayList<>();
			JSONArray listArray=json.optJSONArray("list");
			if(listArray!=null){
				for (int i=0;i<listArray.length();i++){
					JSONObject group=listArray.optJSONObject(i);
					// optString and optInt return "" and 0 for missing keys, so a row with missing
					// fields still produces a bean.
					String pk_anlaxy_rally=group.optString("pk_anlaxy_rally");
					String type_name=group.optString("type_name");
					String user_name=group.optString("user_name");
					String rally_name=group.optString("rally_name");
					String index_pic=group.optString("index_pic");
					int rally_status=group.optInt("rally_status");
					int is_audit=group.optInt("is_audit");
					String begin_in_date=group.optString("begin_in_date");
					String end_in_date=group.optString("end_in_date");
					String begin_date=group.optString("begin_date");
					String end_date=group.optString("end_date");
					ActivityBean ab=new ActivityBean();
					// The reply's user_name is stored as the creating user, and type_name is
					// stored through setAnlaxy_rally_name.
					ab.setCreate_user(user_name);
					ab.setPk_anlaxy_rally(pk_anlaxy_rally);
					ab.setAnlaxy_rally_name(type_name);
					ab.setRally_name(rally_name);
					ab.setIndex_pic(index_pic);
					ab.setRally_status(rally_status);
					ab.setIs_audit(is_audit);
					ab.setBegin_date(begin_date);
					ab.setBegin_in_date(begin_in_date);
					ab.setEnd_date(end_date);
					ab.setEnd_in_date(end_in_date);
					list.add(ab);
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
	}

	@Override
	public boolean handleCode(int code, String codeInfo) {
		boolean bNeedProcessErrorCode = true;
		switch (code) {
			case 1:
				bNeedProcessErrorCode = false;
				break;
		}
		if (bNeedProcessErrorCode) {
			Tools.Toast(codeInfo, true);
		}
		return bNeedProcessErrorCode;
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String str) {
		// Passes the failure text on when a listener was given, then returns false.
		if (requestListener != null) {
			requestListener.failBack(str);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object result) {
		if (requestListener != null) {
			requestListener.successBack(result);
		}
	}

	@Override
	public void uploadProgress(long total, long loaded) {

	}

	@Override
	public String getParamStr() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CommType", "function");
			jObject.put("Comm", "Activity_Rally_List");
			JSONObject jParamObject = new JSONObject();
			jParamObject.put("Source_PlatForm", 2);
			jParamObject.put("userKey",
                    ToolsPreferences.getPreferences("userKey", ""));
			jParamObject.put("page_num", page_num);
			// TextUtils.isEmpty is true for both null and "", so audit_status is sent only when a
			// non-empty value was set.
			if (!TextUtils.isEmpty(audit_status)) {
                jParamObject.put("audit_status", "" + audit_status);
            }
			// Android's JSONObject.put removes the key when the value is null, so unset
			// rally_status and pk_rally_type are left out of the request.
			jParamObject.put("rally_status", rally_status);
			jParamObject.put("pk_rally_type", pk_rally_type);
			// Concatenating with "" means the query_name key is always sent as a string.
			jParamObject.put("query_name", "" + query_name);
			jObject.put("Param", jParamObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the full request carries the user key, so only the command name is logged
		Tools.log("request:" + jObject.optString("Comm"));
		return Base64.getDoubleBase64(jObject.toString());
	}

	@Override
	public void startRequest() {
		String uriAPI = Tools.getApiAddress();
		String params = getParamStr();
		Map<String, String> entity = new HashMap<String, String>();
		entity.put("interface", params);
		// This object is passed to the inherited post method as the request's callback.
		onStartTaskPost(_context, this, uriAPI, entity);
	}


	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}


	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}


	public void setPk_rally_type(String pk_rally_type) {
		this.pk_rally_type = pk_rally_type;
	}


	public void setRally_status(String rally_status) {
		this.rally_status = rally_status;
	}

	public void setQuery_name(String query_name) {
		this.query_name = query_name;
	}
}
