/*
 * Fetches the current user's app list and caches it locally. On code 1, parserData stores the raw
 * reply JSON in preferences under a key built from "apps" and the user key. It also records
 * Tools.getCurrentDate under "today" and returns the same string to the listener. Each user key
 * therefore gets its own cached copy, while "today" is a single shared entry. A code other than 1
 * raises no toast and goes straight to requestFailed.
 */
package com.elmelia.request.app;

import android.content.Context;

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
 * @used 获取用户应用列表
 */
public class GetAppListRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public GetAppListRequest(Context con, RequestListener requestListener) {
        this._context = con;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        switch (this.responseCode) {
            case 1:
                String result = json.toString();
                // The cache key joins "apps" with the stored user key. For example, user key "u1"
                // gives the key "appsu1".
                ToolsPreferences.setPreferences("apps" + ToolsPreferences.getPreferences("userKey", ""), result);
                // Both writes happen only on code 1. A failed call leaves the previous cached list
                // and date in place.
                ToolsPreferences.setPreferences("today", Tools.getCurrentDate());
                // The caller receives the JSON text, not a parsed object.
                return result;
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {
    }

    @Override
    public boolean handleCode(int resultCode, String msg) {
        switch (resultCode) {
            case 1:
                break;
            default:
                // The listener gets msg through requestFailed, and true is returned. Nothing is
                // shown to the user from this class.
                requestFailed(msg);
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
        // This returns true even when there is no listener to notify.
        return true;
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
            jsonAll.put("Comm", "Organization_Get_User_Apps");
            jsonParam = new JSONObject();
            jsonParam.put("Source_PlatForm", 2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            jsonAll.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonAll.toString());
        return Base64.getDoubleBase64(jsonAll.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String requestStr = getParamStr();
        Map<String, String> params = new HashMap<String, String>();
        params.put("interface", requestStr);
        // The log line includes the encoded payload appended to the URL as a query string. The
        // actual request still sends it as a POST field.
        LogUtils.net(url + "?interface=" + requestStr);
        onStartTaskPost(_context, this, url, params);
    }
}
