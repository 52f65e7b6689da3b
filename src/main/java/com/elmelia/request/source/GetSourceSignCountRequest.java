/*
 * Fetches per-user sign-in counts for one source (Comm RollCall_SourceSignDetail) and parses them
 * into a list of SignCount. setSourcePk must be called before startRequest. startRequest encodes
 * the JSON from getParamStr and posts it under the interface form field to the roll-call URL with
 * this object as callback. parserData returns a list only when the inherited responseCode is 1,
 * and the success and failure hooks pass results to the listener.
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

public class GetSourceSignCountRequest extends RequestBase implements RequestCallback,
		RequestParam {
	private String sourcePk;
	private Context _context;
	private RequestListener requestListener;

	public GetSourceSignCountRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // Stays null for any responseCode other than 1. For code 1 the list is non-null, and it is
        // empty when user_list is missing.
        ArrayList<SignCount> result = null;
		if (responseCode ==1 ){
			result = new ArrayList<SignCount>();
			JSONArray user_list = jsonObject.optJSONArray("user_list");

			if (null != user_list){
				// One SignCount per array entry, in server order; entries are not filtered or
				// deduplicated.
				for (int i = 0;i < user_list.length();i++){
					JSONObject temp = user_list.optJSONObject(i);
					SignCount count = new SignCount();

					String user_code = temp.optString("user_code");
					String user_head = temp.optString("user_head");
					String user_name = temp.optString("user_name");
					String user_class = temp.optString("user_class");

					// Each counter uses optInt, so a missing or non-numeric field reads as 0. For
					// example, an entry holding only late 2 gives late 2 and every other count 0.
					int absent = temp.optInt("absent");
					int late = temp.optInt("late");
					int leave = temp.optInt("leave");
					int common = temp.optInt("common");
					int leave_before = temp.optInt("leave_before");

					count.setUserHead(user_head);
					count.setUserName(user_name);
					count.setUserCode(user_code);

					count.setAbsent(absent);
					// user_class is stored as the class name.
					count.setClassName(user_class);
					count.setLate(late);
					count.setLeave(leave);
					count.setCommon(common);
					count.setLeaveBefore(leave_before);

					result.add(count);

				}
			}




		}
        return result;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object obj) {

	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Non-1 codes show the server message as a long toast and return true; code 1 returns
		// false.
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
	public boolean requestFailed(String errorMsg) {
		if (requestListener != null) {
			requestListener.failBack(errorMsg);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object object) {
		if (requestListener != null) {
			requestListener.successBack(object);
		}

	}

	@Override
	public void uploadProgress(long total, long current) {

	}

	@Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_SourceSignDetail");

			JSONObject pa = new JSONObject();

			pa.put("Source_PlatForm", 2);

			pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			// The key here is source_pk, and a null sourcePk removes it from Param.
			pa.put("source_pk",sourcePk);

			obj.put("Param", pa);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());

		// The JSON text is returned after Base64.getDoubleBase64. An exception above is printed
		// and the partly built object is still encoded.
		return Base64.getDoubleBase64(obj.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		this.onStartTaskPost(_context, this, url, param);

	}
    /**
     * Stores the pk that getParamStr reads, so only calls made before startRequest affect the
     * request.
     */
    public void setSourcePk(String classPk) {
        this.sourcePk = classPk;
    }

}
