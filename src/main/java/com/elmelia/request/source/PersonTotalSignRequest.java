/*
 * Sends the RollCall_PersonTotalSign command for one user, course code and start/end range, and
 * turns the reply's source_list into a list of Source beans for a RequestListener. The caller
 * constructs it with a Context and listener, calls the setters, then calls startRequest.
 * startRequest builds the payload in getParamStr and posts it through the inherited
 * onStartTaskPost. Of the callback overrides, parserData builds the list, handleCode toasts any
 * code other than 1, and requestSuccess or requestFailed forward to the listener when one is set.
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

public class PersonTotalSignRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Used for toasts in handleCode and passed to onStartTaskPost; set_context can replace it
     * before startRequest.
     */
    private Context _context;
    private RequestListener requestListener;
    private String userCode;
    private String sourceCode;
    /**
     * start and end go into the payload unchanged as strings; nothing here checks their format or
     * order.
     */
    private String start;
    private String end;

    public PersonTotalSignRequest(Context _context, RequestListener requestListener) {
        this._context = _context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + obj.toString());
        // Stays null unless the inherited responseCode is 1, so a failed reply yields null while a
        // reply with no source_list array yields an empty list.
        ArrayList<Source> list = null;
        if (responseCode == 1) {
            list = new ArrayList<Source>();
            JSONArray array = obj.optJSONArray("source_list");
            if(array!=null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    Source source = new Source();
                    // optString yields "" for a missing key, so an entry without a teacher still
                    // becomes a Source with an empty teacherName. This local shadows the
                    // sourceCode field. Entries keep their array order, so two entries give a
                    // two-element list.
                    String sourceCode = object.optString("source_code");
                    String sourceName = object.optString("source_name");
                    String teacherName = object.optString("teacher");
                    source.setSourceCode(sourceCode);
                    source.setSourceName(sourceName);
                    source.setTeacherName(teacherName);
                    list.add(source);
                }
            }
        }
        return list;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag;
        // Any code other than 1 shows msg as a long toast on _context and returns true; code 1
        // returns false with no toast.
        if (code != 1) {
            flag = true;
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        } else {
            flag = false;
        }
        return flag;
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
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long count, long progress) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "RollCall_PersonTotalSign");
            JSONObject obj = new JSONObject();
            obj.put("Source_PlatForm", 2);
            // userKey is read from preferences on every call and defaults to "" when none is
            // stored.
            obj.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            obj.put("user_code", userCode);
            obj.put("source_code", sourceCode);
            obj.put("start", start);
            obj.put("end", end);
            object.put("Param", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + object.toString());
        // The logged text is the plain JSON; the encoded result is what startRequest sends as the
        // interface form field.
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", param);
        onStartTaskPost(_context, this, url, map);
    }


    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void set_context(Context _context) {
        this._context = _context;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
