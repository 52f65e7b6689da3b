/*
 * Requests the score summary of one course, keyed by sourcePk, from the roll-call service and
 * parses it into a SourceAllBean. Callers set sourcePk and call startRequest, which posts the
 * command from getParamStr with this object as the callback. parserData reads the average, the
 * overall ranking text and the per-category sort_list. handleCode toasts non-success messages, and
 * requestSuccess forwards the bean to the listener.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.source.ScoreBean;
import com.elmelia.bean.source.SourceAllBean;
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

public class SourceScoreRequest extends RequestBase implements
        RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    private String sourcePk;

    public SourceScoreRequest(Context _context,
                              RequestListener requestListener) {
        super();
        this._context = _context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
       Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        SourceAllBean result = null;
        // Returns null for any code other than 1.
        if (responseCode == 1) {
            result = new SourceAllBean();
            // lesson_avg is read with optInt, so a fractional value in the reply is truncated to
            // an int, and a missing key gives 0.
            int lesson_avg = jsonObject.optInt("lesson_avg");
            result.setLesson_avg(lesson_avg);
            String lesson_all_sort = jsonObject.optString("lesson_all_sort");
            result.setLesson_all_sort(lesson_all_sort);
            JSONArray record_list = jsonObject.optJSONArray("sort_list");

            // The list is always set on the bean, and is empty when sort_list is absent or not an
            // array.
            ArrayList<ScoreBean> sort_list = new ArrayList<ScoreBean>();
            if (record_list != null) {
                for (int i = 0; i < record_list.length(); i++) {
                    JSONObject o = record_list.optJSONObject(i);
                    String sort_name = o.optString("sort_name");
                    // sort_ratio is read as an int, while sort_num stays a string, matching the
                    // ScoreBean setters.
                    int sort_ratio = o.optInt("sort_ratio");
                    String sort_num = o.optString("sort_num");

                    ScoreBean s = new ScoreBean();
                    s.setSort_name(sort_name);
                    s.setSort_num(sort_num);
                    s.setSort_ratio(sort_ratio);
                    sort_list.add(s);
                }
            }

            result.setSort_list(sort_list);
        }
        return result;
    }


    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean handled = true;
        switch (code) {
            case 1:
                handled = false;
                break;

            default:
                // Any code other than 1 shows the message as a long toast and returns true; the
                // listener is not notified here.
                Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
                break;
        }
        return handled;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns false after notifying the listener.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }

    }

    @Override
    public void uploadProgress(long p1, long p2) {

    }


    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_Source_Score_Total");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Sent under the lowercase key sourcepk, and omitted by org.json when sourcePk is
            // null.
            param.put("sourcepk", sourcePk);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
       Tools.log("request:" + obj.toString());
        // Returns the command after Base64.getDoubleBase64; startRequest posts it as the interface
        // field.
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * Must be set before startRequest, because getParamStr reads it only then.
     */
    public void setSourcePk(String sourcePk) {
        this.sourcePk = sourcePk;
    }

}
