/*
 * Reports a client error to the API server together with device details. The caller sets err_type
 * and err_info, then calls startRequest. That method builds the Organization_Add_Err_Logs command
 * with OS release, SDK level, model, app version and the IMEI from Tools, passes it through
 * Base64.getDoubleBase64 and posts it. On responseCode 1 the reply's "info" string is the result.
 * A non-1 code both shows a toast and reports a failure to the listener through requestFailed.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.os.Build;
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

/**
 * 上传错误日志
 */
public class UploadErrLogsRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as given; a value never set is left out of Param.
     */
    private String err_type;//错误类型
    private String err_info;//错误内容

    public UploadErrLogsRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject object) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
        if (responseCode == 1) {
            // optString returns "" when "info" is absent, so a successful reply always yields a
            // non-null string.
            return object.optString("info").toString();
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            // Calls requestFailed directly, so the listener's failBack runs with the server
            // message as well as the toast.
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
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns true, unlike the other requests here, which return false.
        return true;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long len, long count) {

    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("CommType", "function");
            jo.put("Comm", "Organization_Add_Err_Logs");

            JSONObject param = new JSONObject();
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("Source_PlatForm", 2);
            // package_name and ios_type are always sent as empty strings.
            param.put("package_name", "");
            param.put("os_verson", Build.VERSION.RELEASE);
            param.put("client_version", Tools.getVersionName());
            param.put("ios_type", "");
            // The device id comes from Tools.getIMEI() and is sent under the key "clinet_id"
            // exactly as spelled.
            param.put("clinet_id", Tools.getIMEI());
            param.put("phone_type", Build.MODEL);
            // Build.VERSION.SDK is the API level as a string, and Build.VERSION.RELEASE above is
            // the human-readable OS version.
            param.put("api_version", Build.VERSION.SDK);
            param.put("err_type", err_type);
            param.put("err_info", err_info);

            jo.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("UploadErrLogsRequest:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        // Posts to the general API address, like UpdateAppInfoRequest, not to the roll-call URL.
        String requestUrl = Tools.getApiAddress();
        String param = getParamStr();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("interface", param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
    }

    public void setErr_type(String err_type) {
        this.err_type = err_type;
    }

    public void setErr_info(String err_info) {
        this.err_info = err_info;
    }

}
