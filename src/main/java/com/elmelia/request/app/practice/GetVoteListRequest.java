/*
 * Fetches the vote log list for one practice, identified by pk_exer, and gives a List of VoteBean
 * to the caller's RequestListener. setPk_exer must be called before startRequest, since
 * getParamStr reads the field when it builds the encoded "P_Log_List" command that startRequest
 * posts as the "interface" field. parserData turns each "list" entry into a bean. requestSuccess
 * and requestFailed forward the outcome.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.VoteBean;
import com.elmelia.util.LogUtils;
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

public class GetVoteListRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as "pk_exer". A null value is dropped by JSONObject.put, so the server then gets no
	 * key.
	 */
	private String pk_exer;

	public GetVoteListRequest(Context context, RequestListener movementTypeListener) {
		this._context = context;
		this.requestListener = movementTypeListener;
	}

	/**
	 * Returns a list only when responseCode is 1 and "list" is an array. With code 1 but no array,
	 * the list made above is discarded and null is returned. An empty array yields an empty list.
	 */
	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		List<VoteBean> list = null;
		if (responseCode == 1) {
		    JSONArray jsonArray = data.optJSONArray("list");
            list = new ArrayList<VoteBean>();
            if(jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry adds work_time and pk_log to the fields the detail request reads,
                    // but none of the review fields. Missing strings become "".
                    JSONObject o = jsonArray.optJSONObject(i);
                    String user_name = o.optString("user_name");
                    String user_code = o.optString("user_code");
                    String user_pic = o.optString("user_pic");
                    String corp_name = o.optString("corp_name");
                    String corp_addr = o.optString("corp_addr");
                    String work_date = o.optString("work_date");
                    String work_time = o.optString("work_time");
                    String user_addr = o.optString("user_addr");
                    String user_vote = o.optString("user_vote");
                    String pk_exer_work = o.optString("pk_exer_work");
                    String pk_log = o.optString("pk_log");
                    
                    VoteBean vb = new VoteBean();
                    vb.setUser_name(user_name);
                    vb.setUser_pic(user_pic);
                    vb.setUser_code(user_code);
                    vb.setCorp_name(corp_name);
                    vb.setCorp_addr(corp_addr);
                    vb.setWork_date(work_date);
                    vb.setWork_time(work_time);
                    vb.setUser_addr(user_addr);
                    vb.setUser_vote(user_vote);
                    vb.setPk_exer_work(pk_exer_work);
                    vb.setPk_log(pk_log);
                    
                    list.add(vb);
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
	 * Code 1 returns false. Anything else shows msg as a long Toast and returns true.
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
	 * Passes errorMsg to the listener when there is one, and returns false in every case.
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
	 * Builds {"CommType":"function","Comm":"P_Log_List","Param":{...}} with Source_PlatForm 2,
	 * userKey and pk_exer. It logs the plain JSON through LogUtils.net and returns it encoded by
	 * Base64.getDoubleBase64.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "P_Log_List");
			JSONObject jb = new JSONObject();
			jb.put("Source_PlatForm", 2);
			jb.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			jb.put("pk_exer", pk_exer);
			json.put("Param", jb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.net(json.toString());
		String param = Base64.getDoubleBase64(json.toString());
		return param;
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String param = getParamStr();

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("interface", param);
		// Logs the URL with the encoded value appended as a query string for reading. The request
		// itself carries the value in the POST map.
		LogUtils.net(url + "?interface=" + param);
		onStartTaskPost(_context, this, url, parameters);
	}

    public void setPk_exer(String pk_exer) {
        this.pk_exer = pk_exer;
    }
}
