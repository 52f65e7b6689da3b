/*
 * Fetches the teacher list: startRequest posts a T_S_Teacher_List command holding only the
 * platform value and the stored userKey, so no setup beyond construction is needed. A code-1 reply
 * has its teacherList array parsed by GsonParse.parseTSTeacherList and handed to the listener.
 * Other codes are shown as toasts, and failures go to failBack.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取老师列表
 */
public class TSTeacherListRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    public TSTeacherListRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        if (responseCode == 1) {
            // optJSONArray gives null when "teacherList" is missing or is not an array, so the
            // parser then receives "[]" rather than the text "null".
            JSONArray teacherList = data.optJSONArray("teacherList");
            return GsonParse.parseTSTeacherList(teacherList != null ? teacherList.toString() : "[]");
        }
        // Reached for every responseCode other than 1.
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
            // The server's msg is shown as a long toast for non-1 codes and true is returned; code
            // 1 returns false.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // Skips the callback when no listener was given, and returns false in all cases.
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
            sendObj.put("Comm", "T_S_Teacher_List");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // Only the userKey read at build time identifies the caller; the request has no other
            // parameters.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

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

        // The encoded payload is logged after the URL, then posted as the lone "interface" form
        // field.
        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }
}
