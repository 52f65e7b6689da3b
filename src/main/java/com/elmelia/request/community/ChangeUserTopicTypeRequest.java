/*
 * Sends the user's topic-type settings as the Activity_Change_UserTopicType command, with each
 * SubjectBean contributing its pk_type and if_default. getParamStr serialises the beans into a
 * JSON array first and only then writes the command fields, so the setter must have supplied a
 * list before startRequest runs. The whole JSON is encoded with Base64.getDoubleBase64 and posted
 * as the "interface" field. Code 1 returns the "info" string; other codes call failBack.
 */
package com.elmelia.request.community;

import android.content.Context;

import com.elmelia.bean.community.SubjectBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注专题设置
 */
public class ChangeUserTopicTypeRequest extends RequestBase implements RequestCallback, RequestParam{

	private RequestListener requestListener;
	private Context _context;
	private List<SubjectBean> subjectlist;
	
	public ChangeUserTopicTypeRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		if (responseCode == 1) {
			return json.optString("info");
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {
		
	}

	/**
	 * Code 1 gives false; other codes report msg through requestFailed and give true.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		boolean handle = true;
		switch (code) {
			case 1:
				handle = false;
				break;
			default:
				requestFailed(msg);
				break;
		}
		return handle;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String msg) {
		if( requestListener != null ){
			requestListener.failBack(msg);
		}
		return true;
	}

	@Override
	public void requestSuccess(Object object) {
		if( requestListener != null ){
			requestListener.successBack(object);
		}
	}

	@Override
	public void uploadProgress(long count, long current) {
	}

	@Override
	public String getParamStr() {
		JSONObject object = new JSONObject();
		try {
			JSONArray subjectArray = new JSONArray();
			
			// A null subjectlist throws here before any key is written. The catch only prints the
			// trace, so an empty JSON object {} is encoded and sent. An empty list gives the text
			// "[]".
			for( SubjectBean sb : subjectlist ){
				JSONObject thirdObject = new JSONObject();
				thirdObject.put("pk_type", sb.getPk_type());
				thirdObject.put("if_default", sb.getIf_default());
				subjectArray.put(thirdObject);
			}
			
			object.put("CommType", "function");
			object.put("Comm", "Activity_Change_UserTopicType");
			JSONObject  param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// The array is sent as its JSON text, so Param.list holds a string such as
			// "[{...},{...}]" for two beans rather than a nested array.
			param.put("list", subjectArray.toString());
			object.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:"+object.toString());
		return Base64.getDoubleBase64(object.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getApiAddress();
		String reuqestStr = getParamStr();
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", reuqestStr);
		onStartTaskPost(_context, this, url, param);
	}

	public void setSubjectlist(List<SubjectBean> subjectlist) {
		this.subjectlist = subjectlist;
	}

}
