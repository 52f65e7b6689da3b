/*
 * Loads login-mood records for one user code and turns them into a list of LoginMood beans.
 * setUserCode must be called before startRequest, since getParamStr sends the field as user_code.
 * On code 1, parserData walks the moodList array itself instead of using a parser helper. Other
 * codes are toasted in handleCode, and the list or a failure message goes to the optional
 * RequestListener.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.LoginMood;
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

/**
 * 获取学生或家长的签到数据
 */
public class GetLoginMoodRequest extends RequestBase implements RequestCallback, RequestParam{
	
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Null until setUserCode is called; a null value is left out of Param by JSONObject.put.
	 */
	private String userCode;//用户编码  
	
	public GetLoginMoodRequest(Context context , RequestListener requestListener){
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject jObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
		// Code 1 always returns a list, even an empty one when moodList is missing; any other code
		// returns null. Callers can therefore tell "no records" from "request rejected".
		if (responseCode == 1){
			List<LoginMood> result = new ArrayList<LoginMood>();
			JSONArray jol = jObject.optJSONArray("moodList");
			if(jol!=null){
				for(int i=0;i<jol.length();i++){
					JSONObject o = jol.optJSONObject(i);
					// Missing fields fall back to the opt defaults: an empty string for login_date
					// and 0 for mood. For example, an entry with only a login_date still yields a
					// bean with mood 0.
					String dayTime = o.optString("login_date");
					int mood = o.optInt("mood");
					
					LoginMood lm = new LoginMood();
					lm.setDayTime(dayTime);
					lm.setMood(mood);
					result.add(lm);
				}
			}
			return result;
		}else{
			return null;
		}
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMsg) {
		// Returns false for code 1; otherwise it toasts responseMsg for Toast.LENGTH_LONG and
		// returns true.
		boolean flag = true;
		switch(responseCode){
			case 1:
				flag = false;
				break;
			default:
				Toast.makeText(_context, responseMsg, Toast.LENGTH_LONG).show();
				break;
		}
		return flag;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String msg) {
		// Both callbacks check the listener, since the constructor accepts null.
		if(requestListener != null){
			requestListener.failBack(msg);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		if(requestListener != null){
			requestListener.successBack(data);
		}
	}

	@Override
	public void uploadProgress(long totalSize, long uploadPercent) {
		
	}

	@Override
	public String getParamStr() {
		JSONObject object = new JSONObject();
		try {
			object.put("CommType", "function");
			object.put("Comm", "Member_Find_Login_Mood");
			JSONObject oObject = new JSONObject();
			oObject.put("Source_PlatForm", 2);
			oObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
			oObject.put("user_code", userCode);
			object.put("Param", oObject);
		}catch (Exception e){
			e.printStackTrace();
		}
		// The plain JSON is logged through Tools.log before it is encoded.
		Tools.log("request:" + object.toString());
		return Base64.getDoubleBase64(object.toString());
	}
	
	@Override
	public void startRequest() {
		String api = Tools.getApiAddress();
		String interFaceStr = getParamStr();
		Map<String, String> map = new HashMap<String, String>();
		map.put("interface", interFaceStr);
		// The encoded payload is the single "interface" form field posted to the API address.
		onStartTaskPost(_context, this, api, map);	
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
