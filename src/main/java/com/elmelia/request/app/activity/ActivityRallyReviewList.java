/*
 * Sends the Activity_Rally_Review_List command for one rally key and page, and turns the reply's
 * "list" array into ReViewBean objects. The setters store the key and page. startRequest calls
 * getParamStr, which reads them with the stored user key, and posts the encoded JSON as the
 * "interface" form field through onStartTaskPost. handleCode and parserData process the reply, and
 * the listener given at construction receives success or failure.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.elmelia.bean.app.ReViewBean;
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

public class ActivityRallyReviewList extends RequestBase implements RequestCallback,
		RequestParam {

	private Context _context;
	private RequestListener requestListener;


	/**
	 * The key is null and the page is 0 until set. Both are read only when getParamStr runs, so
	 * set them before startRequest.
	 */
	private String pk_anlaxy_rally;
	private int page_num;

	public ActivityRallyReviewList(Context context, RequestListener callback) {
		super();
		this._context = context;
		this.requestListener = callback;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// Data comes only with the inherited responseCode 1 and a "list" array. Otherwise the
		// result is null, while an empty array gives an empty list.
		if (responseCode == 1) {
			List<ReViewBean> list=new ArrayList<>();
			JSONArray listArray=json.optJSONArray("list");
			if(listArray!=null){
				for (int i=0;i<listArray.length();i++){
					JSONObject group=listArray.optJSONObject(i);
					// Each review row's fields are read with optString, so any missing key becomes
					// "" instead of throwing.
					String pk_anlaxy_rally=group.optString("pk_anlaxy_rally");
					String pk_rally_review=group.optString("pk_rally_review");
					String review_none=group.optString("review_none");
					String review_time=group.optString("review_time");
					String easid=group.optString("easid");
					String user_name=group.optString("user_name");
					String team_name=group.optString("team_name");
					String user_pic=group.optString("user_pic");
					ReViewBean rb=new ReViewBean();
					// Every value read from the row is copied into the bean under the same field
					// name.
					rb.setPk_anlaxy_rally(pk_anlaxy_rally);
					rb.setPk_rally_review(pk_rally_review);
					rb.setReview_none(review_none);
					rb.setReview_time(review_time);
					rb.setEasid(easid);
					rb.setUser_name(user_name);
					rb.setUser_pic(user_pic);
					rb.setTeam_name(team_name);
					list.add(rb);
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
		// Code 1 is the only success. Any other code shows codeInfo in a toast and returns true.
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
		// Forwards the failure text when a listener exists, then returns false.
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
			jObject.put("Comm", "Activity_Rally_Review_List");
			JSONObject jParamObject = new JSONObject();
			jParamObject.put("Source_PlatForm", 2);
			jParamObject.put("userKey",
                    ToolsPreferences.getPreferences("userKey", "")
            );
			// A null key is dropped by Android's JSONObject.put, while the int page is always
			// sent.
			jParamObject.put("pk_anlaxy_rally", pk_anlaxy_rally);
			jParamObject.put("page_num", page_num);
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


	public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
		this.pk_anlaxy_rally = pk_anlaxy_rally;
	}


	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

}
