/*
 * Deletes several topics in one call. The TopicBean list given to setPk_topics_list is reduced to
 * its pk_topic keys, which are joined into one string and sent as the Activity_Del_Topic command.
 * startRequest builds that payload in getParamStr, encodes it with Base64.getDoubleBase64 and
 * posts it as the "interface" field. Response code 1 returns the "info" text; other codes reach
 * the listener's failBack.
 */
package com.elmelia.request.community;

import android.content.Context;

import com.elmelia.bean.community.TopicBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DetleTopicRequest extends RequestBase implements RequestCallback, RequestParam{

	private RequestListener requestListener;
	private Context _context;
	/**
	 * Only getPk_topic of each bean is read. The list is held by reference, so changes made before
	 * startRequest are the ones sent.
	 */
	private List<TopicBean> pk_topics_list;
	
	public DetleTopicRequest(Context context, RequestListener requestListener) {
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
	 * False only for code 1; other codes call requestFailed and return true.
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
			object.put("CommType", "function");
			object.put("Comm", "Activity_Del_Topic");
			JSONObject  param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			StringBuffer stringBuffer = new StringBuffer();
			// A null or empty list skips the loop, so pk_topics is sent as an empty string rather
			// than omitted.
			if( pk_topics_list != null && pk_topics_list.size() > 0 ){
				for( TopicBean bean : pk_topics_list ){
					// Each key is followed by a comma, including the last one: keys 11 and 12 give
					// "11,12,".
					stringBuffer.append(bean.getPk_topic() + ",");
				}
			}

			param.put("pk_topics", stringBuffer.toString());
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

	public void setPk_topics_list(List<TopicBean> pk_topics_list) {
		this.pk_topics_list = pk_topics_list;
	}

}
