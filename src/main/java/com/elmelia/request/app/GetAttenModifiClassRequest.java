/*
 * Requests the class list used for attendance editing and its history, for one lesson date, and
 * returns whatever GsonParse.parseAttendanceModificationClass builds from the reply. setLessonDate
 * must run before startRequest, because getParamStr copies lessonDate into the payload while
 * building it. The payload is logged as plain JSON, then with the URL in encoded form through
 * LogUtils.net. It is posted to Tools.getRollCallUrl under "interface". Only a code-1 reply is
 * parsed.
 */
package com.elmelia.request.app;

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

/**
 * @used 获取考勤修改、修改历史班级
 */
public class GetAttenModifiClassRequest extends RequestBase implements
        RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * The date string is sent exactly as the caller gives it, with no format check. If it is still
     * null, the key is dropped from Param by JSONObject.put.
     */
    private String lessonDate;

    public GetAttenModifiClassRequest(Context con,
                                      RequestListener requestListener) {
        this._context = con;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        switch (this.responseCode) {
            case 1:
                // The full reply text goes to the Gson-based parser. A code other than 1 falls
                // through to null.
                return GsonParse.parseAttendanceModificationClass(json
                        .toString());
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {
    }

    @Override
    public boolean handleCode(int resultCode, String msg) {
        // A code other than 1 shows msg in a long toast and returns true. The listener is not
        // notified from this path.
        switch (resultCode) {
            case 1:
                break;
            default:
                Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
                return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String msg) {
        if (null != requestListener) {
            requestListener.failBack(msg);
        }
        // The listener, if present, receives msg. The method then returns false.
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        if (null != requestListener) {
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long finishedSize) {
    }

    @Override
    public String getParamStr() {
        JSONObject jsonAll = new JSONObject();
        JSONObject jsonParam;
        try {
            jsonAll.put("CommType", "function");
            jsonAll.put("Comm", "RollCall_attendance_lessonList");
            jsonParam = new JSONObject();
            jsonParam.put("Source_PlatForm", 2);
            jsonParam.put("userKey",
                    ToolsPreferences.getPreferences("userKey", ""));
            jsonParam.put("lessonDate", lessonDate);
            jsonAll.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plain JSON is logged through LogUtils.net here, before it is encoded for sending.
        LogUtils.net(jsonAll.toString());
        return Base64.getDoubleBase64(jsonAll.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String requestStr = getParamStr();
        Map<String, String> params = new HashMap<>();
        params.put("interface", requestStr);
        LogUtils.net(url + "?interface=" + requestStr);
        onStartTaskPost(_context, this, url, params);
    }

    /**
     * This only stores the value. It must come before startRequest to be included in the payload.
     */
    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }
}
