/*
 * Asks the server to check a user code and send an SMS for it, and returns the server's "info"
 * text. The caller sets userCode with setUserCode before startRequest, because getParamStr reads
 * the field at the moment the body is built; if it is never set it goes out as an empty string.
 * The body is posted under the form key "interface" to Tools.getApiAddress. Results and failures
 * go to the RequestListener, which may be null.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSmsCodeByUserRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Starts as an empty string, so the user_code key is in every request even if setUserCode was
     * never called.
     */
    private String userCode="";

    public GetSmsCodeByUserRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // Only code 1 yields a result; the "info" string is returned as it is, and a missing key
        // gives an empty string through optString.
        if (responseCode == 1) {
            String info = jsonObject.optString("info");
            return info;
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
        // Any code other than 1, including 0, is treated as an error and shown as a long Toast.
        if (responseCode != 1) {
            error = true;
            Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
        } else {
            error = false;
        }
        return error;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String message) {
        if (null != requestListener) {
            requestListener.failBack(message);
        }
        // Returns false after notifying the listener; a null listener is skipped and is not an
        // error.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (null != requestListener) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long run) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Member_CheckUserAndSendSms");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // Sent under the snake-case key user_code, unlike the userKey name used by the member
            // requests.
            json2.put("user_code", userCode);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log(json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();//http请求接口
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * Must run before startRequest to have any effect on the request that is sent.
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
