/*
 * Sends an Activity_Rally_Collect call for the single activity key set through setPk_anlaxy_rally
 * and reports the outcome to a RequestListener. startRequest builds the JSON envelope in
 * getParamStr, passes it through Base64.getDoubleBase64 and posts it as the interface field to
 * Tools.getApiAddress, with this object as callback. A responseCode of 1 yields the reply's info
 * text, which requestSuccess hands to the listener; failures reach it through requestFailed.
 */
package com.elmelia.request.app.activity;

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
 * 活动收藏
 */
public class ActivityRallyCollect extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public ActivityRallyCollect(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // Only responseCode 1 produces a result: the info string, or an empty string when info is
        // missing. Any other code gives null.
        if (responseCode == 1) {
            return data.optString("info").toString();
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object responseResult) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Any code other than 1 is shown as a toast and returns true; code 1 returns false
        // silently.
        boolean flag = true;
        if (code != 1) {
            Tools.Toast(msg, true);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorInfo) {
        // The listener is optional; without one the error is dropped, and the method returns false
        // either way.
        if (requestListener != null) {
            requestListener.failBack(errorInfo);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object responseResult) {
        if (requestListener != null) {
            requestListener.successBack(responseResult);
        }
    }

    @Override
    public void uploadProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Activity_Rally_Collect");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

            // If the key was never set it is null and put removes it, so Param then holds only the
            // platform and userKey.
            param.put("pk_anlaxy_rally", pk_anlaxy_rally);

            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();

        // The key is read when startRequest runs, so setPk_anlaxy_rally has to be called first.
        String param = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", param);
        onStartTaskPost(_context, this, url, map);
    }

    private String pk_anlaxy_rally;

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }
}
