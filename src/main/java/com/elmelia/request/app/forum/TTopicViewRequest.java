/*
 * Loads the detail of one forum topic. A caller sets pk_topic and then calls startRequest, which
 * sends an encoded T_Topic_View command through onStartTaskPost. Unlike the list requests,
 * parserData reads data as a JSON object and parses it with GsonParse.parseTTopicView when
 * responseCode is 1. Error codes become toasts in handleCode, while success and transport failure
 * go to the listener.
 */
package com.elmelia.request.app.forum;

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

public class TTopicViewRequest extends RequestBase implements RequestCallback,
        RequestParam {

    private Context _context;

    private RequestListener requestListener;
    /**
     * Identifies the topic; set it with setPk_topic before startRequest, because getParamStr reads
     * it at send time.
     */
    private String pk_topic;

    public TTopicViewRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        Object result = null;
        if (responseCode == 1) {
            // optJSONObject expects data to be an object here, not an array.
            result = GsonParse.parseTTopicView(json.optJSONObject("data")
                    .toString());
        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object e) {

    }

    @Override
    public boolean handleCode(int code, String errorMsg) {
        // Codes other than 1 surface the server's message as a long toast and return true; code 1
        // returns false.
        if (code != 1) {
            Toast.makeText(_context, errorMsg, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        // A transport failure goes to failBack; false is returned whether or not a listener
        // exists.
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object e) {
        if (requestListener != null) {
            requestListener.successBack(e);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "T_Topic_View");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // A null pk_topic is dropped from Param by org.json's put rather than sent as null.
            param.put("pk_topic", pk_topic);
            object.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
        // The outer object holds CommType and Comm, with the arguments nested under Param; this
        // whole text is encoded before it is sent.
        return Base64.getDoubleBase64(object.toString());
    }

    /**
     * 开始请求
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String param = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", param);
        LogUtils.net(url + "?interface=" + param);
        // this is passed both as the request and as the callback that receives parserData and the
        // result methods.
        onStartTaskPost(_context, this, url, map);
    }

    public void setPk_topic(String pk_topic) {
        this.pk_topic = pk_topic;
    }
}
