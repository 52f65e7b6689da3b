/*
 * Submits the T_S_Submit_Buke command, carrying a syllabus key, a lesson date, begin and end times
 * and a classroom key and name. The six setters fill fields that getParamStr reads only when
 * startRequest runs, so all of them must be called before it. On a code-1 reply the server's
 * "info" text is the result passed to the listener's successBack. Other codes raise a toast in
 * handleCode, and requestFailed relays failures to failBack.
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

/**
 * 老师——提交补课
 */
public class TSSubmitBuKeRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Each of these six values is put into Param under a key identical to its field name; one left
     * null is removed by put rather than sent as JSON null.
     */
    private String pk_anlaxy_syllabus;
    private String lesson_date;
    private String begin_time;
    private String end_time;
    private String pk_class_room;
    private String class_room_name;
    private Context _context;
    private RequestListener requestListener;

    public TSSubmitBuKeRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        if (responseCode == 1) {
            // optString returns "" instead of null when "info" is absent, so {"info":"ok"} gives
            // "ok" and {} gives an empty String.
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
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // A null listener is tolerated; the method returns false on every path.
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
        // Any exception while building is printed and swallowed, so whatever keys were already
        // added are still logged, encoded and sent.
        try {
            sendObj.put("CommType", "function");
            sendObj.put("Comm", "T_S_Submit_Buke");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
            param.put("lesson_date", lesson_date);

            param.put("begin_time", begin_time);
            param.put("end_time", end_time);

            param.put("pk_class_room", pk_class_room);
            param.put("class_room_name", class_room_name);

            sendObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(sendObj.toString());

        // The plain JSON is logged first; only the Base64.getDoubleBase64 output leaves this
        // method.
        return Base64.getDoubleBase64(sendObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String jsonString = getParamStr();
        Map<String, String> param = new HashMap<>();
        // The entire command rides in one form field named "interface"; the log line merely
        // formats it like a query string.
        param.put("interface", jsonString);

        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }


    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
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

    public void setPk_class_room(String pk_class_room) {
        this.pk_class_room = pk_class_room;
    }

    public void setClass_room_name(String class_room_name) {
        this.class_room_name = class_room_name;
    }


}
