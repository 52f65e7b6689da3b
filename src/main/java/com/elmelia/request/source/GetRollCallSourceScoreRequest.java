/*
 * Fetches one page of score entries for a course and maps each entry's "reviewscore" and
 * "reviewcontent" into SourceScore objects. Callers set the course pk, page number and sort type,
 * then call startRequest. getParamStr reads those fields at that moment, so setters called
 * afterwards do not change a request already sent. The encoded command goes out under the
 * "interface" form field with this object as the callback, and parsed results or failure text are
 * forwarded to the listener.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.SourceScore;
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

public class GetRollCallSourceScoreRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;

	public GetRollCallSourceScoreRequest(Context context, RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + response.toString());
		ArrayList<SourceScore> scores = null;
		// A code other than 1 returns null, while code 1 with no "score_list" array returns an
		// empty list.
		if (responseCode == 1) {
			JSONArray record_list = response.optJSONArray("score_list");
			scores = new ArrayList<>();
			if (record_list != null) {
				SourceScore score = null;
				for (int i = 0; i < record_list.length(); i++) {
					JSONObject record = record_list.optJSONObject(i);
					String score_des = record.optString("reviewcontent");
					// optInt returns 0 for a missing or non-numeric reviewscore and converts
					// numeric strings, so "85" becomes 85 and "" becomes 0.
					int score1 = record.optInt("reviewscore");
					score = new SourceScore();
					score.setScore(score1);
					score.setDesc(score_des);
					scores.add(score);

				}
			}

		}
		return scores;
	}

	@Override
	public void requestParserFinishedOnAysncTask(Object result) {
	}

	@Override
	public boolean handleCode(int responseCode, String responseMessage) {
		// Shows the server message as a long toast for any code other than 1 and returns true;
		// code 1 returns false with no toast.
		if (responseCode != 1) {
			Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void requestCancel() {

	}

	@Override
	public boolean requestFailed(String responseErrorStr) {
		if (requestListener != null) {
			requestListener.failBack(responseErrorStr);
		}
		return false;
	}

	@Override
	public void requestSuccess(Object response) {
		if (requestListener != null) {
			requestListener.successBack(response);
		}
	}

	@Override
	public void uploadProgress(long total, long progress) {

	}

	@Override
	public String getParamStr() {
		JSONObject interfaceObj = new JSONObject();
		try {
			interfaceObj.put("CommType", "function");
			interfaceObj.put("Comm", "RollCall_Source_Score_Item");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			param.put("sourcepk", sourcePk);
			// page_num and type are ints that default to 0, so a request built without setPage_num
			// or setType sends page_num 0 and sort_type 0. An unset sourcePk is null, and the
			// sourcepk key is then left out.
			param.put("page_num", page_num);
			param.put("sort_type", type);
			interfaceObj.put("Param", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + interfaceObj.toString());
		return Base64.getDoubleBase64(interfaceObj.toString());
	}

	@Override
	public void startRequest() {
		String url = Tools.getRollCallUrl();
		String params = getParamStr();
		Map<String, String> param = new HashMap<>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);

	}

	private String sourcePk;

	private int page_num;

	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	/**
	 * Returns the course pk last passed to setSourcePk, or null if it was never set.
	 */
	public String getSourcePk() {
		return sourcePk;
	}

	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}
}
