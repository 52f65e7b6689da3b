/*
 * Submits the T_S_Submit_Update_Course command, which carries the same six values as the Buke
 * request: syllabus key, classroom key and name, lesson date, and begin and end times. Each setter
 * must be called before startRequest, since getParamStr reads the fields only then and a missing
 * one is left out of Param. A code-1 reply gives the "info" string to successBack. Other codes
 * show a toast, and failures go to failBack.
 */
package com.elmelia.request.app.changelesson;

import android.content.Context;
import android.widget.Toast;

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

public class TSSubmitUpdateRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Each field maps one-to-one to a Param key with the same name; all are passed as strings,
     * with no format check here.
     */
    private String pk_anlaxy_syllabus;
    private String lesson_date;
    private String begin_time;
    private String end_time;
    private String pk_class_room;
    private String class_room_name;
    private Context _context;
    private RequestListener requestListener;

    public TSSubmitUpdateRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // With responseCode 1 the result is "info", or "" when absent; any other code makes the
        // result null.
        if (responseCode == 1) {
            return data.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object arg0) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        if (code == 1) {

            return false;
        } else {
            // Shows msg as a long toast for every code but 1 and returns true; code 1 returns
            // false.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // failBack is called only when a listener was supplied; the method always returns false.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long total, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("CommType", "function");
            sendObj.put("Comm", "T_S_Submit_Update_Course");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
            param.put("pk_class_room", pk_class_room);
            param.put("class_room_name", class_room_name);
            param.put("lesson_date", lesson_date);
            param.put("begin_time", begin_time);
            param.put("end_time", end_time);

            sendObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(sendObj.toString());

        // Logs the plain JSON, then returns only the Base64.getDoubleBase64 form used as the
        // "interface" value.
        return Base64.getDoubleBase64(sendObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String jsonString = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", jsonString);

        LogUtils.net(url + "?interface=" + jsonString);
        // this is passed along with the form map, tying the post to this object's RequestCallback
        // methods.
        onStartTaskPost(_context, this, url, param);
    }


    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
    }

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }

    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
