/*
 * Requests the current user's practice list with the "RollCall_Practice_List" command and gives a
 * List of PracticeBean to a RequestListener. startRequest encodes the parameters with getParamStr
 * and posts them as the "interface" field to the roll-call URL. parserData reads the "list" array
 * of the reply. Only the stored userKey identifies the request, so nothing has to be set before
 * startRequest.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.PracticeBean;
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

public class GetPracticeListRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;

	public GetPracticeListRequest(Context context, RequestListener movementTypeListener) {
		this._context = context;
		this.requestListener = movementTypeListener;
	}

	/**
	 * Returns null unless responseCode is 1 and the reply holds a "list" array. An empty array
	 * gives an empty list, not null.
	 */
	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		List<PracticeBean> list = null;
		if (responseCode == 1) {
			JSONArray jsonArray = data.optJSONArray("list");
			list = new ArrayList<PracticeBean>();
			if(jsonArray != null){
			    for (int i = 0; i < jsonArray.length(); i++) {
    				// Each entry fills only five bean fields: key, name, start, end and status.
    				// The other PracticeBean fields are not set here.
    				JSONObject o = jsonArray.optJSONObject(i);
    				String practicepk = o.optString("practicepk");
    				String practice_name = o.optString("practice_name");
    				String starttime = o.optString("starttime");
    				String endtime = o.optString("endtime");
    				String status = o.optString("status");
    
    				PracticeBean b = new PracticeBean();
    				b.setPracticepk(practicepk);
    				b.setPractice_name(practice_name);
    				b.setStarttime(starttime);
    				b.setEndtime(endtime);
    				b.setStatus(status);
    
    				list.add(b);
    			}
			    return list;
			}
		}
		return null;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Code 1 means success and returns false. Any other code shows msg in a long Toast and returns
	 * true.
	 */
	@Override
	public boolean handleCode(int code, String msg) {
		// 其他错误处理
		boolean error;
		switch (code) {
		case 1:
			error = false;
			break;
		default:
			Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
			error = true;
			break;
		}

		return error;
	}

	@Override
	public void requestCancel() {
	}

	/**
	 * Reports errorMsg to the listener, if there is one, and always returns false.
	 */
	@Override
	public boolean requestFailed(String errorMsg) {
	    if(requestListener != null){
	        requestListener.failBack(errorMsg);
	    }
		return false;
	}

	@Override
	public void requestSuccess(Object obj) {
	    if(requestListener != null){
	        requestListener.successBack(obj);
	    }
	}

	@Override
	public void uploadProgress(long totalSize, long currentSize) {
	}

	/**
	 * Param carries only Source_PlatForm 2 and the saved userKey, which is "" when not stored. The
	 * JSON is logged, then encoded with Base64.getDoubleBase64.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "RollCall_Practice_List");
			JSONObject jb = new JSONObject();
			jb.put("Source_PlatForm", 2);
			jb.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			json.put("Param", jb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + json.toString());
		String param = Base64.getDoubleBase64(json.toString());
		return param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("interface", param);
		onStartTaskPost(_context, this, url, parameters);
	}
}
