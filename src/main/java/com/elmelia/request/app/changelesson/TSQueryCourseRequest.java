/*
 * Queries the courses for one lesson date and turns the reply's course object into a parsed model
 * for a listener. Call setLesson_date, then startRequest: it takes the encoded payload from
 * getParamStr and posts it via the inherited onStartTaskPost, with this object as the callback.
 * Replies pass through parserData and handleCode, and then requestSuccess or requestFailed, which
 * forward them to the listener.
 */
package com.elmelia.request.app.changelesson;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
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

public class TSQueryCourseRequest extends RequestBase implements RequestCallback, RequestParam {
    private String lesson_date;
    /**
     * Used both to start the post and to show error toasts in handleCode.
     */
    private Context _context;
    private RequestListener requestListener;

    public TSQueryCourseRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // responseCode is inherited, not set here; only the value 1 leads to parsing, and every
        // other code returns null.
        if (responseCode == 1) {
            JSONObject course = data.optJSONObject("course");
            // optJSONObject yields null when "course" is missing or is not an object, so in that
            // case the parser is given "{}" rather than nothing.
            return GsonParse.parseTSQueryCourse(course != null ? course.toString() : "{}");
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
            // Any code other than 1 shows the server's msg as a long toast and returns true; code
            // 1 returns false without a toast.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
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
            sendObj.put("Comm", "T_S_Query_Course");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Read at the moment the payload is built, so setLesson_date must come first; a null
            // value makes org.json's put drop the key, so Param then carries only the platform and
            // userKey.
            param.put("lesson_date", lesson_date);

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

        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }


    public void setLesson_date(String lesson_date) {
        this.lesson_date = lesson_date;
    }
}
