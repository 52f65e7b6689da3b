/*
 * Asks the API for face data tied to a device, using the stored userKey and the device id set
 * through setDeviceId. startRequest encodes the payload from getParamStr and posts it with this
 * object as the callback. On success, parserData reads the "info" string from the reply. The
 * listener then receives it through requestSuccess, or a failure tip through requestFailed.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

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

public class GetFaceRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as phone_code. When never set it stays null, and org.json removes a key put with a null
     * value, so Param then has no phone_code.
     */
    private String deviceId;

    public GetFaceRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        String info = null;

        // optString returns "" when "info" is absent; any responseCode other than 1 yields null.
        if (responseCode == 1) {
            info = jo.optString("info");
        }
        return info;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean isfinish = false;
        // Only code 1 passes silently; any other code shows msg as a long toast and returns true.
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            isfinish = true;
        }
        return isfinish;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String tip) {
        if (this.requestListener != null) {
            this.requestListener.failBack(tip);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (this.requestListener != null) {
            this.requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long transSize) {
    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();
        try {
            // 公共
            jo.put("CommType", "function");
            jo.put("Comm", "Member_Get_Face");

            // 传的参数
            JSONObject joParam = new JSONObject();
            joParam.put("Source_PlatForm", 2);
            // The key is read from preferences on every build and defaults to an empty string when
            // none is stored.
            joParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            joParam.put("phone_code", deviceId);

            jo.put("Param", joParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        // The payload is built at call time, so setDeviceId must be called before startRequest.
        String interface_code = getParamStr();
        Map<String, String> params = new HashMap<>();
        params.put("interface", interface_code);
        onStartTaskPost(_context, this, url, params);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
