/*
 * Requests a class's sign-in counts for a date range and turns the reply into one SignCount per
 * user. The caller sets start, end and classPk, then calls startRequest. startRequest builds the
 * command JSON in getParamStr, encodes it, and posts it to the roll-call URL under the form key
 * "interface". When responseCode is 1, parserData maps user_list. requestSuccess and requestFailed
 * forward outcomes to the listener given at construction. handleCode shows the server message as a
 * toast for every code except 1.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.SignCount;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassSignCountRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Read only by getParamStr, so setters must run before startRequest; an unset field stays
	 * null, and org.json's put drops a key whose value is null, so it is left out of Param.
	 */
	private String start ;
	private String end ;
	private String classPk ;
	
	public GetClassSignCountRequest(Context context,RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}
	
	
	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数："+jsonObject.toString());
		// responseCode is inherited from RequestBase; any value other than 1 makes this return
		// null instead of a list.
		if(responseCode == 1){
			ArrayList<SignCount> lists=null;
			lists = new ArrayList<SignCount>();
			 // A missing or non-array user_list leaves the list empty, so a successful reply
			 // always yields a non-null list.
			 JSONArray item = jsonObject.optJSONArray("user_list");
			 if(item!=null){
				 for (int i = 0; i < item.length(); i++) {
					JSONObject object = item.optJSONObject(i);
					SignCount c = new SignCount();
					String user_code = object.optString("user_code");
					String user_head = object.optString("user_head");
					String user_name = object.optString("user_name");
					String user_class = object.optString("user_class");
					// optInt yields 0 when a count is missing or not numeric, so a row without
					// "late" records 0 late.
					int absent = object.optInt("absent");
					int late = object.optInt("late");
					int leave = object.optInt("leave");
					int common = object.optInt("common");
					int leave_before = object.optInt("leave_before");
					c.setUserHead(user_head);
					c.setUserName(user_name);
					c.setUserCode(user_code);
					c.setAbsent(absent);
					c.setClassName(user_class);
					c.setLate(late);
					c.setLeave(leave);
					c.setCommon(common);
					c.setLeaveBefore(leave_before);
					lists.add(c);
				}
			 }
			return lists;
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {
		
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Returns true and toasts the server text for any code but 1; code 1 returns false and
		// shows nothing.
		if (responseCode != 1) {
			Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	@Override
	public void requestCancel() {
		
	}

	@Override
	public boolean requestFailed(String failedReason) {
		// With a null listener, failures and successes are dropped silently.
		if(requestListener!=null){
			requestListener.failBack(failedReason);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object data) {
		if(requestListener!=null){
			requestListener.successBack(data);
		}
	}

	@Override
	public void uploadProgress(long sended, long max) {
		
	}

	@Override
	public String getParamStr() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("CommType", "function");
			jsonobject.put("Comm", "RollCall_ClassSignCount");
			JSONObject stu = new JSONObject();
			stu.put("Source_PlatForm", 2);
			// userKey comes from stored preferences, with an empty string sent when none is
			// stored.
			stu.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			stu.put("start", start);
			stu.put("end", end);
			stu.put("class_pk", classPk);
			jsonobject.put("Param", stu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log(getClass().getSimpleName()+"请求参数："+jsonobject.toString());
		return Base64.getDoubleBase64(jsonobject.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();
		Map<String, String> params = new HashMap<String, String>();
		params.put("interface", param);
		// The encoded command is the only form field posted; this object is passed as the callback
		// that receives parsing and result events.
		onStartTaskPost(_context, this, url, params);
	}


	public void set_context(Context _context) {
		this._context = _context;
	}


	public void setStart(String start) {
		this.start = start;
	}


	public void setEnd(String end) {
		this.end = end;
	}


	public void setClassPk(String classPk) {
		this.classPk = classPk;
	}

}
