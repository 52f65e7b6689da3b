/*
 * Fetches the courses scheduled on one date and maps each entry into a Source with schedule,
 * teacher, classroom, class, enrolment count and control fields. Entries dated today are also
 * stored through SourceDao. Callers set the date with setRequestDate, then call startRequest,
 * which encodes the "RollCall_SourceListDay" command and posts it under the "interface" form field
 * with this object as the callback. Each parsed Source gets the logged-in user's code from DataMgr
 * as its owner, and results or failures reach the listener through requestSuccess and
 * requestFailed.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.Source;
import com.elmelia.mgr.DataMgr;
import com.elmelia.ormlite.SourceDao;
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

public class GetSourceListDayRequest extends RequestBase implements
		RequestCallback, RequestParam {
	private Context _context;
	private RequestListener requestListener;

	public GetSourceListDayRequest(Context context, RequestListener requestListener) {
		_context = context;
		this.requestListener = requestListener;
	}

	@Override
	public Object parserData(JSONObject response) throws JSONException {
		Tools.log(getClass().getSimpleName() + "返回参数：" + response.toString());
		ArrayList<Source> sources = null;
		// A code other than 1 returns null, while code 1 with no "sourcelist" array returns an
		// empty list.
		if (responseCode == 1) {
			sources = new ArrayList<>();
			JSONArray lesson_list = response.optJSONArray("sourcelist");
			if (lesson_list != null) {
				// One DAO is created per reply, and only when the list is present; every loop
				// iteration then shares it.
				SourceDao sourceDao = new SourceDao(_context);
				Source source = null;
				for (int i = 0; i < lesson_list.length(); i++) {
					JSONObject lesson = lesson_list.optJSONObject(i);
					// Each raw entry is logged with the class name and its index, so the fourth
					// entry is logged as "GetSourceListDayRequest3：" followed by its JSON.
					Tools.log(getClass().getSimpleName() + i + "：" + lesson.toString());
					source = new Source();
					String sourceDate = lesson.optString("lesson_date");
					source.setSourceDate(sourceDate);
					
					int selective = lesson.optInt("selective");
					// optInt converts the value before the comparison, so 1 or "1" gives true,
					// while 0, 2 or a missing key gives false.
					source.setSelective(selective == 1);

					int weekNumber = lesson.optInt("week_num");
					source.setWeekNumber(weekNumber);
					
					int timeOfWeek = lesson.optInt("week_item");
					source.setTimeOfWeek(timeOfWeek);
					
					String weekName = lesson.optString("week_name");
					source.setWeekName(weekName);
					
					String startTime = lesson.optString("begin_time");
					source.setStartTime(startTime);
					
					String endTime = lesson.optString("end_time");
					source.setEndTime(endTime);
					
					int sectionNumber = lesson.optInt("section_num");
					source.setSectionNumber(sectionNumber);
					
					String semester = lesson.optString("pk_anlaxy_semester");
					source.setSemester(semester);
					
					String organize = lesson.optString("pk_anlaxy_organize");
					source.setOrganize(organize);
					
					String school = lesson.optString("pk_group");
					source.setSchool(school);
					
					String timezone = lesson.optString("pk_anlaxy_timezone");
					source.setTimezone(timezone);
					
					String campus = lesson.optString("campus");
					source.setCampus(campus);
					
					String sourceName = lesson.optString("lesson_name");
					source.setSourceName(sourceName);
					
					String sourceCode = lesson.optString("pk_anlaxy_lesson");
					source.setSourceCode(sourceCode);
					
					String teacherCode = lesson.optString("teacher_id");
					source.setTeacherCode(teacherCode);
					
					String teacherName = lesson.optString("teacher_name");
					source.setTeacherName(teacherName);
					
					String teacherPk = lesson.optString("pk_teacher");
					source.setTeacherPk(teacherPk);
					
					String classroomName = lesson.optString("class_room_name");
					source.setClassroomName(classroomName);
					
					String classroomPk = lesson.optString("pk_anlaxy_classroom");
					source.setClassroomPk(classroomPk);
					
					String className = lesson.optString("class_name");
					source.setClassName(className);
					
					String classId = lesson.optString("pk_anlaxy_team");
					source.setClassId(classId);
					
					String sourcePk = lesson.optString("pk_anlaxy_syllabus");
					source.setSourcePk(sourcePk);
					
                    // cur_count and max_count stay strings exactly as sent, and an absent key
                    // yields "".
                    String curCount = lesson.optString("cur_count");
                    String maxCount = lesson.optString("max_count");
                    source.setCurCout(curCount);
                    source.setMaxCount(maxCount);
                    
                    String batch_id=lesson.optString("batch_id");
                    source.setBatch_id(batch_id);
                    
                    String singlekey=lesson.optString("singlekey");
                    source.setSinglekey(singlekey);

					int lesson_type = lesson.optInt("lesson_type");
					source.setLesson_type(lesson_type);
					// The owner comes from DataMgr's login user code at the moment of parsing, not
					// from anything stored in the request.
					source.setOwner(DataMgr.getInstance().getLoginUserCode());
					// control_type falls back to 0 when it is absent or non-numeric; this explicit
					// default matches optInt's own.
					int control_type = lesson.optInt("control_type", 0);
					source.setControl_type(control_type);
					// This is an exact string match between Tools.getCurrentDate() and
					// lesson_date, so a date written in another format is never saved.
					if (Tools.getCurrentDate().equals(sourceDate)) {
						// Only today's courses are saved to the database
						sourceDao.add(source);
					}
					// Every entry is added to the returned list, whether or not it was saved.
					sources.add(source);
				}
			}
		}
		return sources;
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
			interfaceObj.put("Comm", "RollCall_SourceListDay");

			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey",
					ToolsPreferences.getPreferences("userKey", ""));
			// The date is sent exactly as passed to setRequestDate. If it was never set it is
			// null, and the "date" key is left out.
			param.put("date", requestDate);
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

	private String requestDate;

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}
}
