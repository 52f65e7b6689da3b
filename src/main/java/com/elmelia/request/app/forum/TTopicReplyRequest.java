/*
 * Fetches one page of replies for a forum topic. The caller sets pk_topic and page, then calls
 * startRequest. startRequest builds a JSON command in getParamStr, encodes it, and posts it
 * through onStartTaskPost with this object as the callback. The response JSON comes back to
 * parserData, which converts the data array with GsonParse only when responseCode is 1. handleCode
 * shows a toast for any other code, and requestSuccess and requestFailed pass the outcome to the
 * optional listener.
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

public class TTopicReplyRequest extends RequestBase implements RequestCallback,
        RequestParam {

    private Context _context;

    private RequestListener requestListener;

    private String pk_topic;
    /**
     * Sent as a JSON number; it stays 0 if setPage is never called.
     */
    private int page;

    public TTopicReplyRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        Object results = null;
        // responseCode is set by RequestBase; any value other than 1 leaves the result null.
        if (responseCode == 1) {
            results = GsonParse.parseTTopicReply(json.optJSONArray("data")
                    .toString());
        }
        return results;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object e) {

    }

    @Override
    public boolean handleCode(int code, String errorMsg) {
        // Any code but 1 shows the server's message as a long toast and returns true; code 1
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
            object.put("Comm", "T_Topic_Reply");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // If pk_topic is still null, org.json's put removes the key, so the request carries no
            // topic field at all.
            param.put("pk_topic", pk_topic);
            param.put("page", page);
            // Page size is fixed at 10 per request.
            param.put("pagesize", 10);
            object.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
        // Only the plain JSON is logged above; what Base64.getDoubleBase64 returns for it is what
        // gets sent.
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
        // The parameters are read at this moment, so setPk_topic and setPage must be called before
        // startRequest.
        onStartTaskPost(_context, this, url, map);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPk_topic(String pk_topic) {
        this.pk_topic = pk_topic;
    }
}
