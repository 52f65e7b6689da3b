/*
 * Fetches the details of one practice from the roll-call server and gives a PracticeBean to the
 * caller's RequestListener. The caller sets the key with setPracticepk and then calls
 * startRequest. startRequest builds the encoded "P_work" command with getParamStr and posts it as
 * the "interface" field through the inherited onStartTaskPost. parserData maps a reply object to
 * the bean. requestSuccess and requestFailed forward the outcome to the listener, and handleCode
 * shows any message whose code is not 1 as a Toast.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.PracticeBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetPracticeDetailRequest extends RequestBase implements RequestCallback, RequestParam {

	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as "practicepk". It stays null until setPracticepk is called, and JSONObject.put with a
	 * null value leaves the key out of Param.
	 */
	private String practicepk;

	public GetPracticeDetailRequest(Context context, RequestListener movementTypeListener) {
		this._context = context;
		this.requestListener = movementTypeListener;
	}

	/**
	 * Builds a bean only when the inherited responseCode is 1 and the reply has a "data" object.
	 * Otherwise it returns null.
	 */
	@Override
	public Object parserData(JSONObject data) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
		PracticeBean b = null;
		if (responseCode == 1) {
		    JSONObject o = data.optJSONObject("data");
		    if(o != null){
    		    // optString gives the empty string for a missing key, so any field the server
    		    // leaves out becomes "" in the bean, not null.
    		    String practicepk = o.optString("practicepk");
    		    String practice_name = o.optString("practice_name");
    		    String starttime = o.optString("starttime");
    		    String endtime = o.optString("endtime");
    		    String status = o.optString("status");
    		    String mgr_teacher = o.optString("mgr_teacher");
    		    String longitude = o.optString("longitude");
    		    String latitude = o.optString("latitude");
    		    String address = o.optString("address");
    		    String scope = o.optString("scope");
    		    String leave = o.optString("leave");
    		    String sign_in = o.optString("sign_in");
    		    String sign_out = o.optString("sign_out");
    		    String is_work = o.optString("is_work");
                String is_abt = o.optString("is_abt");
                String is_out = o.optString("is_out");
                String sign_begin_time = o.optString("sign_begin_time");
                String sign_end_time = o.optString("sign_end_time");
                String out_begin_time = o.optString("out_begin_time");
                String out_end_time = o.optString("out_end_time");
                String currentTime = o.optString("currentTime");
                // ctrl_scope is the only numeric field. A missing or unparsable value falls back
                // to 0.
                int ctrl_scope = o.optInt("ctrl_scope", 0);
                
                
    		    b = new PracticeBean();
    		    b.setPracticepk(practicepk);
    		    b.setPractice_name(practice_name);
    		    b.setStarttime(starttime);
    		    b.setEndtime(endtime);
    		    b.setStatus(status);
    		    b.setMgr_teacher(mgr_teacher);
    		    b.setLongitude(longitude);
    		    b.setLatitude(latitude);
    		    b.setAddress(address);
    		    b.setScope(scope);
    		    b.setLeave(leave);
    		    b.setSign_in(sign_in);
    		    b.setSign_out(sign_out);
    		    b.setIs_abt(is_abt);
    		    b.setIs_out(is_out);
    		    b.setIs_work(is_work);
    		    b.setCtrl_scope(ctrl_scope);
    		    b.setSign_begin_time(sign_begin_time);
    		    b.setSign_end_time(sign_end_time);
    		    b.setOut_begin_time(out_begin_time);
    		    b.setOut_end_time(out_end_time);
    		    b.setCurrentTime(currentTime);
		    }
		}
		return b;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object object) {

	}

	/**
	 * Code 1 returns false. Any other code, for example 0 or -1, shows msg as a long Toast and
	 * returns true to flag an error.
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
	 * Passes errorMsg to the listener if one was given, and returns false in every case.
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
	 * Produces {"CommType":"function","Comm":"P_work","Param":{...}}. Param holds Source_PlatForm
	 * 2, the saved userKey ("" when none is stored) and the practice key. The JSON is logged and
	 * then returned encoded by Base64.getDoubleBase64.
	 */
	@Override
	public String getParamStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("CommType", "function");
			json.put("Comm", "P_work");
			JSONObject jb = new JSONObject();
			jb.put("Source_PlatForm", 2);
			jb.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			jb.put("practicepk", practicepk);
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
		LogUtils.net(url + "?interface=" + param);
		onStartTaskPost(_context, this, url, parameters);
	}

    public void setPracticepk(String practicepk) {
        this.practicepk = practicepk;
    }
}
