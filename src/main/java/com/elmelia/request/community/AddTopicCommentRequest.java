/*
 * Posts a reply to a topic. The caller sets the topic key and reply text and then calls
 * startRequest, which builds the JSON command through getParamStr and posts it as the single
 * "interface" form field to Tools.getApiAddress(). Results come back through the RequestBase
 * callbacks: response code 1 yields the server's "info" string, and any other code passes the
 * server message to the listener's failBack. Both setters must run before startRequest, because
 * getParamStr reads the fields at that moment.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题回复请求
 * 
 */
public class AddTopicCommentRequest extends RequestBase implements RequestCallback, RequestParam{

	private RequestListener requestListener;
	private Context _context;
	private String pk_topic;//	主键
	private String comm_value;//	评论内容
	
	public AddTopicCommentRequest(Context context, RequestListener requestListener) {
		this._context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
		// responseCode is inherited from RequestBase; only code 1 yields a value, and every other
		// code returns null.
		if (responseCode == 1) {
			return json.optString("info");
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object data) {
		
	}

	/**
	 * Returns false only for code 1; any other code is first reported through requestFailed and
	 * then returns true.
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
			object.put("Comm", "Activity_Add_TopicComm");
			JSONObject  param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// An unset field is null, and org.json removes the mapping for a null value, so the
			// key is then left out of Param.
			param.put("pk_topic", pk_topic);
			param.put("comm_value", comm_value);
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


	public void setPk_topic(String pk_topic) {
		this.pk_topic = pk_topic;
	}

	public void setComm_value(String comm_value) {
		this.comm_value = comm_value;
	}
	

}
