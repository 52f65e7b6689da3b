/*
 * Fetches the detail record of a single course and copies its fields into one Source object.
 * Callers set the course code and pk before startRequest. getParamStr sends both as source_code
 * and source_pk in the "RollCall_SourceDetail" command, which is posted under the "interface" form
 * field. parserData builds the Source from the "source" object in the reply, and requestSuccess
 * and requestFailed hand the result or error text to the listener.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.Source;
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

public class GetSourceDetailRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;

	public GetSourceDetailRequest(Context context,
			RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + response.toString());
		Source source = null;
		// A code other than 1 gives null. Code 1 with no "source" object gives a Source with no
		// fields set, because the object is created before the optJSONObject check.
		if (responseCode == 1) {
			source = new Source();
			JSONObject sourceObj = response.optJSONObject("source");
			if (sourceObj != null) {
				String bookUrl = sourceObj.optString("source_url");
				String sourceName = sourceObj.optString("source_name");
				sourceObj.optString("source_code");
				String classroom = sourceObj.optString("source_room");
				String teacherCode = sourceObj.optString("source_teacher_code");
				String teacherName = sourceObj.optString("source_teacher_name");
				String teacherHead = sourceObj.optString("source_teacher_head");
				// Numeric fields use optInt, so a missing or non-numeric value reads as 0; text
				// fields use optString and read as "" when missing. source_score is kept as text
				// and not parsed as a number.
				int timeOfWeek = sourceObj.optInt("source_time_of_week");
				int timeOfDay = sourceObj.optInt("source_time_of_day");
				String startTime = sourceObj.optString("source_start");
				String endTime = sourceObj.optString("source_end");
				int groupSize = sourceObj.optInt("source_group_size");
				String groupPk = sourceObj.optString("source_group_pk");
				String score = sourceObj.optString("source_score");
				int signNumber = sourceObj.optInt("sign_number");
				// The single source_room string is stored as both the classroom name and the
				// classroom pk.
				source.setClassroomName(classroom);
				source.setClassroomPk(classroom);
				source.setStartTime(startTime);
				source.setEndTime(endTime);
				source.setSourceName(sourceName);
				// This pk is the request's own sourcePk field, set by setSourcePk, and not a value
				// from the reply, so the result carries the pk the caller asked for (null if it
				// was never set).
				source.setSourcePk(sourcePk);
				source.setTeacherPk(teacherCode);
				source.setTeacherName(teacherName);
				source.setTeacherHead(teacherHead);
				source.setGroupPk(groupPk);
				source.setGroupSize(groupSize);
				source.setScore(score);
				source.setTimeOfDay(timeOfDay);
				source.setTimeOfWeek(timeOfWeek);
				source.setBookUrl(bookUrl);
				source.setSignNumber(signNumber);
			}
		}
		return source;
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
			interfaceObj.put("Comm", "RollCall_SourceDetail");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// An unset sourceCode or sourcePk is null, and org.json removes that key, so the
			// request can carry just one of the two identifiers.
			param.put("source_code", sourceCode);
			param.put("source_pk", sourcePk);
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
		Map<String, String> param = new HashMap<String, String>();
		param.put("interface", params);
		onStartTaskPost(_context, this, url, param);

	}

	private String sourceCode;
	private String sourcePk;

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}

}
