/*
 * Submits the T_S_Submit_DaiKe command, which pairs one syllabus entry with one teacher given by
 * key, name and code. Setters store the four values, and startRequest then builds, encodes and
 * posts the payload, so the values must be set beforehand. A code-1 reply yields the "info" string
 * for the listener; any other code is shown as a toast.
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

public class TSSubmitDaiKeRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * These four strings go into Param under keys equal to their names; a null one is dropped from
     * the JSON by put.
     */
    private String pk_anlaxy_syllabus;
    private String pk_teacher;
    private String teacher_name;
    private String teacher_code;
    private Context _context;
    private RequestListener requestListener;

    public TSSubmitDaiKeRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // Parsing depends on the inherited responseCode; for any value but 1 the result is null.
        if (responseCode == 1) {
            // An absent "info" gives "" through optString, never null.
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
            // The toast uses the stored Context and the server's msg. Returning true for non-1
            // codes and false for 1 is the only signal back to the caller.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // Failure text goes to failBack when a listener exists; false is returned regardless.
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
            sendObj.put("Comm", "T_S_Submit_DaiKe");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // userKey is re-read from preferences on each build, so the value current at
            // startRequest time is the one sent.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
            param.put("pk_teacher", pk_teacher);
            param.put("teacher_name", teacher_name);
            param.put("teacher_code", teacher_code);

            sendObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(sendObj.toString());

        return Base64.getDoubleBase64(sendObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String jsonString = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", jsonString);

        // Logs the encoded payload appended to the URL, then hands the form map and this callback
        // object to onStartTaskPost.
        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }


    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
    }

    public void setPk_teacher(String pk_teacher) {
        this.pk_teacher = pk_teacher;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
    }
}
