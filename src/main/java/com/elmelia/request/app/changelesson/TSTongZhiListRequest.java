/*
 * Sends the 通知 list query with the command T_S_Tongzhi_List for the user whose key is stored in
 * preferences. It parses the "tongzhiList" array of the reply through GsonParse. startRequest
 * builds the payload with getParamStr and posts it to the roll-call URL. The reply is handled by
 * parserData and handleCode. requestSuccess and requestFailed pass it on to the RequestListener
 * given at construction. Unlike the 听课 list, this query takes no page parameters.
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
 * 通知列表查询
 */
public class TSTongZhiListRequest extends RequestBase implements RequestCallback, RequestParam {
    private RequestListener requestListener;
    private Context _context;

    public TSTongZhiListRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        Object result = null;
        // responseCode is inherited, and only 1 yields a parsed list. An absent array becomes
        // "[]", so the list is empty instead of null.
        if (responseCode == 1) {
            JSONArray tongzhiList = jsonObject.optJSONArray("tongzhiList");
            result = GsonParse.parseTSTongZhiList(tongzhiList != null ? tongzhiList.toString() : "[]");
        }
        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag = false;
        // Non-1 codes show the server's msg in a long Toast and return true.
        if (code != 1) {
            flag = true;
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // Returns false after passing msg on. With a null listener, the failure message is
        // delivered nowhere.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object o) {
        if (requestListener != null) {
            requestListener.successBack(o);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "T_S_Tongzhi_List");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // An empty string is sent when no userKey has been stored yet.
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        // The JSON is logged in plain form before it is encoded. If a put threw, the object built
        // so far is still encoded and returned.
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String json = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", json);
        LogUtils.net(url + "?interface=" + json);
        onStartTaskPost(_context, this, url, param);
    }
}
