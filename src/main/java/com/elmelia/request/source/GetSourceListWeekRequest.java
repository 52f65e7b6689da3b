/*
 * Fetches one user's weekly courses, given a user code and a date, and maps each entry into a
 * Source. It reads the same field names as the day request. It does not read the count, batch,
 * key, lesson type, control type or owner fields, and it saves nothing to the database. Callers
 * call setUserCode and setGetDate before startRequest, which encodes the "RollCall_SourceListWeek"
 * command with user_code and request_date and posts it under the "interface" form field with this
 * object as the callback. Success and failure are forwarded only when a listener was supplied.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSourceListWeekRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    public GetSourceListWeekRequest(Context context, RequestListener requestListener) {
	_context = context;
	this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject response) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + response.toString());
        ArrayList<Source> sources = null;
        // A code other than 1 returns null, while code 1 with no list returns an empty list.
        if (responseCode == 1) {
            sources = new ArrayList<>();
            // Reads "sourcelist", the same key as the day request, not the "source_list" key read
            // by the person request.
            JSONArray lesson_list = response.optJSONArray("sourcelist");
            if (lesson_list != null) {
                Source source = null;
                for (int i = 0; i < lesson_list.length(); i++) {
                    JSONObject lesson = lesson_list.optJSONObject(i);
                    source = new Source();
                    String sourceDate = lesson.optString("lesson_date");
                    source.setSourceDate(sourceDate);
                    
                    // optInt converts the value first, so 1 or "1" marks the course selective,
                    // while 0, any other number or a missing key does not.
                    int selective = lesson.optInt("selective");
                    source.setSelective(selective == 1);

                    // week_num, week_item and section_num are read with optInt, so a missing value
                    // becomes 0 and a numeric string such as "3" becomes 3.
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
                    
                    // The course code comes from pk_anlaxy_lesson and the pk from
                    // pk_anlaxy_syllabus, so the two identifiers on a Source come from different
                    // reply keys.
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
                    
                    // Entries are appended in reply order with no duplicate check, so an entry
                    // that appears twice in the reply also appears twice in the result.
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
        // Passes the error text to the listener if there is one, and returns false in both cases.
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
            interfaceObj.put("Comm", "RollCall_SourceListWeek");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // If setUserCode or setGetDate was never called, the field is null and org.json
            // removes that key, so the request goes out without user_code or request_date.
            param.put("user_code", userCode);
            param.put("request_date", getDate);
            interfaceObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + interfaceObj.toString());
        // The JSON is logged before encoding, so the log shows the plain command that the encoded
        // string carries.
        return Base64.getDoubleBase64(interfaceObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        // Nothing in this class keeps a copy of the parsed list; it reaches callers only through
        // the listener's successBack.
        onStartTaskPost(_context, this, url, param);
    }

    private String userCode;

    public void setUserCode(String userCode) {
	this.userCode = userCode;
    }

    private String getDate;

    public void setGetDate(String getDate) {
	this.getDate = getDate;
    }
}
