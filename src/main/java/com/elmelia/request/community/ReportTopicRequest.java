/*
 * Sends a report against one topic to the API address and hands back the server's "info" text. The
 * caller sets the topic key, report type and report value, then calls startRequest. startRequest
 * encodes them through getParamStr and posts them as the "interface" field via RequestBase. A
 * reply with response code 1 becomes the info string. Other codes reach the listener's failBack
 * through handleCode and requestFailed.
 */
package com.elmelia.request.community;

import android.content.Context;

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
 * 举报话题
 */
public class ReportTopicRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;

    private RequestListener requestListener;

    /**
     * Left null if setPk_topic is never called, and org.json's put drops a key whose value is
     * null. The request would then carry no "pk_topic" entry; report_value behaves the same way.
     */
    private String pk_topic;

    private int report_type;

    private String report_value;

    public ReportTopicRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        String info = null;
        if (responseCode == 1) {
            info = jsonObject.optString("info");
        }
        return info;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            return requestFailed(responseMessage);
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }
        return true;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null) {
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "Activity_Report_Topic");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_topic", pk_topic);
            param.put("report_type", report_type);
            param.put("report_value", report_value);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setPk_topic(String pk_topic) {
        this.pk_topic = pk_topic;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public void setReport_value(String report_value) {
        this.report_value = report_value;
    }
}
