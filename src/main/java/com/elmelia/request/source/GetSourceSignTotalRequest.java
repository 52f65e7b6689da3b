/*
 * Fetches one source's aggregate sign-in totals (Comm RollCall_SourceSignCount) and parses them
 * into a single SignCount. The caller sets the source pk first. startRequest then builds and
 * encodes the parameters via getParamStr and posts them to the roll-call URL, with this object
 * receiving callbacks. Results and failures reach the listener passed to the constructor.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSourceSignTotalRequest extends RequestBase implements RequestCallback,
		RequestParam {
	private String sourcePk;
	private Context _context;
	private RequestListener requestListener;

	public GetSourceSignTotalRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // Null unless responseCode is 1. The counters are read from the top level of the reply,
        // not from a list.
        SignCount result = null;
		if (responseCode ==1 ){
			result = new SignCount();
			// score is kept as a string, while the int counters default to 0 when absent. For
			// example, a reply with score 8 and late 1 gives late 1 and zero for absent, leave,
			// common and leave_before.
			String score = jsonObject.optString("score");
			int absent = jsonObject.optInt("absent");
			int late = jsonObject.optInt("late");
			int leave = jsonObject.optInt("leave");
			int common = jsonObject.optInt("common");
			int leave_before = jsonObject.optInt("leave_before");

			result.setScore(score);
			result.setAbsent(absent);
			result.setLate(late);
			result.setLeave(leave);
			result.setCommon(common);
			result.setLeaveBefore(leave_before);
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
		// Forwards the message to the listener when one was given, and returns false in both
		// cases.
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
			obj.put("Comm", "RollCall_SourceSignCount");

			JSONObject pa = new JSONObject();

			pa.put("Source_PlatForm", 2);

			pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			pa.put("source_pk",sourcePk);

			obj.put("Param", pa);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());

		// The JSON text goes through Base64.getDoubleBase64. An exception above is printed and the
		// partial object is still encoded.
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
    public void setSourcePk(String classPk) {
        this.sourcePk = classPk;
    }

}
