/*
 * Requests the list of forum topic types. startRequest builds the T_Topic_Type command in
 * getParamStr, which carries only the platform value and the stored userKey. It posts that command
 * to the API address with this object as the callback. When responseCode is 1, parserData returns
 * the result of GsonParse.parseTTopicType on the data array, and requestSuccess or requestFailed
 * hands the outcome to the listener if one was given.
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

public class TTopicTypeRequest extends RequestBase implements RequestCallback,
        RequestParam {

    /**
     * Used both to show error toasts and as the context for the posted task.
     */
    private Context _context;

    /**
     * May be null; each forwarding callback checks it first.
     */
    private RequestListener requestListener;

    public TTopicTypeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        Object results = null;
        // For codes other than 1 the result is null and no parsing happens.
        if (responseCode == 1) {
            results = GsonParse.parseTTopicType(json.optJSONArray("data")
                    .toString());
        }
        return results;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object e) {

    }

    @Override
    public boolean handleCode(int code, String errorMsg) {
        // A toast with the server's message appears for every non-1 code, and true is returned
        // only in that case.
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
            object.put("Comm", "T_Topic_Type");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // When no userKey has been stored, an empty string is sent instead.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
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
        // The encoded command travels as the single form field interface.
        map.put("interface", param);
        LogUtils.net(url + "?interface=" + param);
        onStartTaskPost(_context, this, url, map);
    }

}
