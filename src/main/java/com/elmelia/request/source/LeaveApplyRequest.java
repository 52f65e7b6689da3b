/*
 * Submits a leave application (Comm RollCall_LeaveApply_To) with a start, end, reason and type,
 * and reports the server's info text. The four setters must run before startRequest, because
 * getParamStr reads the fields only when it is called from there. The reply parses to the info
 * string on code 1 and to null otherwise. The listener receives success and failure through
 * requestSuccess and requestFailed.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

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

public class LeaveApplyRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;

    /**
     * Passed through unchanged as leave_start, leave_end and leave_reason. No format is checked
     * here, and a null value leaves its key out of Param.
     */
    private String start,end,reason;
    /**
     * Sent as leave_type; 0 when setLeaveType is not called.
     */
    private int leaveType;

	public LeaveApplyRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数："
				+ jsonObject.toString());
		String result = null;
		if (responseCode ==1 ){
			// optString yields a string rather than null when info is missing, so a code-1 reply
			// gives a non-null result.
			result = (jsonObject.optString("info"));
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

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    @Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_LeaveApply_To");

			JSONObject pa = new JSONObject();

			pa.put("Source_PlatForm", 2);
			pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            pa.put("leave_start", start);
            pa.put("leave_end", end);
            pa.put("leave_reason", reason);
            pa.put("leave_type", leaveType);
            obj.put("Param", pa);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());

		// The JSON text is returned after Base64.getDoubleBase64. An exception above is printed
		// and the partial object is still encoded.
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


}
