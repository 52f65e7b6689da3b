/*
 * Fetches the target list as JPTargetBean objects. startRequest posts an encoded command with only
 * the platform value and the stored userKey, so no setters are needed first. parserData reads data
 * before the code check and substitutes an empty array when it is missing, so a code-1 response
 * without data yields an empty list. Error codes produce a toast, and results go to the listener.
 */
package com.elmelia.request.app.jiaoping;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
import com.elmelia.util.LogUtils;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPTargetRequest extends RequestBase implements RequestCallback,
RequestParam{
	private Context _context;
	private RequestListener requestListener;
	
	public JPTargetRequest(Context context, RequestListener requestListener)
	{
		this._context=context;
		this.requestListener=requestListener;
	}

	@Override
	public Object parserData(JSONObject json) throws JSONException {
		Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
		Object results = null;
		// Read up front; optJSONArray returns null rather than throwing when data is absent or not
		// an array.
		JSONArray data = json.optJSONArray("data");
		if(responseCode==1)
			results = new com.google.gson.Gson().fromJson(data != null ? data.toString() : "[]", new com.google.gson.reflect.TypeToken<java.util.List<com.elmelia.bean.app.jiaoping.JPTargetBean>>() {}.getType());
		return results;
	}
	
	@Override
	public void requestParserFinishedOnAysncTask(Object e) {
		
	}

	@Override
	public boolean handleCode(int code, String errorMsg) {
		// Any code other than 1 shows the server's message as a long toast and returns true.
		if (code!=1)
		{
			Toast.makeText(_context, errorMsg, Toast.LENGTH_LONG).show();
    		return true;
		}
		return false;
	}


	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String errorMsg) {
		// Without a listener the failure is dropped; false is returned either way.
		if(requestListener!=null)
			requestListener.failBack(errorMsg);
		return false;
	}


	@Override
	public void requestSuccess(Object e) {
		if(requestListener!=null)
			requestListener.successBack(e);
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {
		
	}
	

	@Override
	public String getParamStr() {
		JSONObject object = new JSONObject();
		try {
			object.put("CommType", "function");
			object.put("Comm", "P_TongZhiList");
			JSONObject param=new JSONObject();
			param.put("Source_PlatForm", 2);
			// An empty string is sent when no userKey has been stored.
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			object.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(object.toString());
		// Returns the encoded form; the plain JSON only reaches the log above.
		return Base64.getDoubleBase64(object.toString());
	}
	
	/**
	  * 开始请求
	  */
	@Override
	public void startRequest()
	{
		String url=Tools.getApiAddress();
		String param=getParamStr();
		Map<String, String> map = new HashMap<String, String>();
		map.put("interface", param);
		LogUtils.net(url+"?interface="+param);
		// this is handed over as the callback, so parserData and the result methods run for this
		// request.
		onStartTaskPost(_context, this, url, map);
	}

}
