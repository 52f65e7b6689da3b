/*
 * Loads one page of issue details for the record named by pk, as a list of JPIssueDetailBean.
 * Callers set pk and page, then call startRequest, which encodes the command from getParamStr and
 * posts it. When responseCode is 1, parserData uses a Gson TypeToken so the data array becomes a
 * typed List rather than raw maps. handleCode toasts error codes, and the listener receives either
 * the list or the failure message.
 */
package com.elmelia.request.app.jiaoping;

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

public class JPIssueListRequest extends RequestBase implements RequestCallback,
        RequestParam {

    private Context _context;

    private RequestListener requestListener;
    private String pk;
    /**
     * Held as a String, so it is sent as a JSON string: setPage("2") gives "page":"2", not 2.
     */
    private String page;

    public JPIssueListRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        Object results = null;
        if (responseCode == 1) {
            // The anonymous TypeToken subclass keeps the generic List element type at runtime;
            // without it Gson would produce a list of generic maps.
            results = new com.google.gson.Gson().fromJson(json.optJSONArray("data")
                    .toString(), new com.google.gson.reflect.TypeToken<java.util.List<com.elmelia.bean.app.jiaoping.JPIssueDetailBean>>() {}.getType());
        }
        return results;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object e) {

    }

    @Override
    public boolean handleCode(int code, String errorMsg) {
        // A non-1 code shows the server's message as a long toast and returns true; code 1 returns
        // false.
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
            object.put("Comm", "P_TongZhiList");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // A null pk or page is dropped from Param by org.json's put rather than sent as null.
            param.put("pk", pk);
            param.put("page", page);
            // Fixed at 10 items per page.
            param.put("pagesize", 10);
            object.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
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
        // pk and page are read when getParamStr runs, so set both before this call.
        onStartTaskPost(_context, this, url, map);
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
