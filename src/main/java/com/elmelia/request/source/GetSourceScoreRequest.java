/*
 * Requests the score list for one source from the roll-call endpoint and turns the reply into a
 * ScoreScoreTotal. A caller sets the pk, code and page through the setters, then calls
 * startRequest. startRequest builds the JSON envelope in getParamStr, encodes it, and posts it as
 * the interface form field with this object as callback. parserData builds a result only when the
 * inherited responseCode is 1. requestSuccess and requestFailed hand outcomes to the listener
 * given to the constructor.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.ScoreScoreTotal;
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

public class GetSourceScoreRequest extends RequestBase implements RequestCallback,
		RequestParam {
	/**
	 * Read by getParamStr only when startRequest runs, so the setters must be called first. An
	 * unset pk is null, and org.json removes a key whose value is null, so it is then left out of
	 * Param.
	 */
	private String sourcePk;
	private String sourceCode;
	private Context _context;
	private RequestListener requestListener;
	/**
	 * Sent as page_num; stays 0 if setPageNum is never called.
	 */
	private int pageNum;

	public GetSourceScoreRequest(Context context, RequestListener listener) {
		this._context = context;
		this.requestListener = listener;
	}

	@Override
	public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        ScoreScoreTotal result = null;
		// Any other code leaves result null.
		if (responseCode ==1 ){
			result = new ScoreScoreTotal();
			// The top-level lesson_num string becomes the total's score.
			String score = jsonObject.optString("lesson_num");
			result.setScore(score);
			JSONArray record_list = jsonObject.optJSONArray("score_list");



			ArrayList<SourceScore> scores = new ArrayList<SourceScore>();
			// A missing or non-array score_list still gives a non-null, empty list.
			if (null != record_list){
				for (int i = 0;i < record_list.length(); i++){
					JSONObject temp = record_list.optJSONObject(i);
					String sender = temp.optString("score_sender");
					String senderHead = temp.optString("sender_head");
                    // optInt falls back to 0 when reviewscore is absent or not numeric.
                    int score_ = temp.optInt("reviewscore");
                    String desc = temp.optString("reviewcontent");

                    SourceScore reply = new SourceScore();
                    reply.setScore(score_);
                    reply.setDesc(desc);
                    reply.setSender(sender);
                    reply.setSenderHead(senderHead);
                    // Only positive scores are kept, so an entry scored 0, negative or absent
                    // (read as 0) is dropped. For example, three entries scored 5, 0 and 3 yield a
                    // list of two.
                    if (score_ > 0){
                        scores.add(reply);
                    }
				}
			}




            result.setScores(scores);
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
			obj.put("Comm", "RollCall_Source_Score");

			JSONObject pa = new JSONObject();

			pa.put("Source_PlatForm", 2);

			pa.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			pa.put("sourcepk",sourcePk);
            pa.put("source_code",sourceCode);
            pa.put("page_num",pageNum);
			obj.put("Param", pa);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Tools.log("request:" + obj.toString());

		// The JSON text is returned after passing through Base64.getDoubleBase64. An exception
		// while filling it is printed, and the partly built object is still encoded.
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

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
