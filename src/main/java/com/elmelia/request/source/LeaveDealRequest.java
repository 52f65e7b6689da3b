/*
 * Sends a decision on one leave record (Comm RollCall_DealLeaveRecord) with the record id, an
 * integer action and a description, and returns the server's info text. Setters fill the fields
 * that getParamStr reads when startRequest posts the encoded parameters to the roll-call URL.
 * Outcomes go to the listener through requestSuccess and requestFailed.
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

public class LeaveDealRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;
    private String recordId;
    /**
     * Sent as record_action; values pass through unchecked and default to 0.
     */
    private int action;
    /**
     * Sent as record_desc; a null value removes the key from Param.
     */
    private String desc;
	public LeaveDealRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
		Tools.log(this.getClass().getSimpleName() + "返回参数："
				+ jsonObject.toString());
		String result = null;
		if (responseCode ==1 ){
			// Gives an empty string, not null, when info is absent; the result is null only when
			// responseCode is not 1.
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

	@Override
	public String getParamStr() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("CommType", "function");
			obj.put("Comm", "RollCall_DealLeaveRecord");
			
			JSONObject pa = new JSONObject();

			pa.put("Source_PlatForm", 2);
			pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            pa.put("record_id",recordId);
            pa.put("record_action",action);
            pa.put("record_desc",desc);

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

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
