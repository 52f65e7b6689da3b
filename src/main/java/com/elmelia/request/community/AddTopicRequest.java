/*
 * Publishes a new topic with a category key, title, body and list of picture entries. The caller
 * sets these fields and calls startRequest. getParamStr then wraps them in the function command
 * Activity_Add_Topic, and the JSON text is passed through Base64.getDoubleBase64 and posted under
 * the form field "interface". On response code 1, parserData returns the server's "info" string;
 * any other code goes to the listener's failBack through requestFailed.
 */
package com.elmelia.request.community;

import android.content.Context;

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

/**
 * 主题发送
 * 
 */
public class AddTopicRequest extends RequestBase implements RequestCallback, RequestParam{

	private RequestListener requestListener;
	private Context _context;
	
	private String pk_topic_type;//	主题类别
	private String topic_name;//	主题名称
	private String topic_value;//	主题内容
	private List<String> topic_pic;//	主题图片
	
	public AddTopicRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
		// Clears the inherited isShowProgressdialog and isCancelDialog flags; the other requests
		// shown here leave them untouched.
		isShowProgressdialog = false;
		isCancelDialog = false;
		isShowProgressdialog = false;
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
	 * Code 1 returns false with no callback; every other code reports msg through requestFailed
	 * and returns true.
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

	/**
	 * Always returns true; with a null listener the failure message is simply dropped.
	 */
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
			object.put("Comm", "Activity_Add_Topic");
			JSONObject  param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("pk_topic_type", pk_topic_type);
			param.put("topic_name", topic_name);
			param.put("topic_value", topic_value);
			// The picture list goes through Tools.getListString, and the same value is logged on
			// the next line. The field holds the list by reference, so changes made after
			// setTopic_pic but before startRequest are still sent.
			param.put("topic_pic", Tools.getListString(topic_pic));
			Tools.log("截取字符串：" + Tools.getListString(topic_pic));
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

	public void setPk_topic_type(String pk_topic_type) {
		this.pk_topic_type = pk_topic_type;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public void setTopic_value(String topic_value) {
		this.topic_value = topic_value;
	}

	public void setTopic_pic(List<String> topic_pic) {
		this.topic_pic = topic_pic;
	}

}
