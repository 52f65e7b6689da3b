/*
 * Asks the server for its current date and time and returns it as a number. startRequest builds
 * the body with getParamStr, stores it under the form key "interface" and posts it to
 * Tools.getApiAddress through the inherited onStartTaskPost, passing this object as the callback.
 * parserData converts the "info" string to a long only when the inherited responseCode is 1.
 * handleCode shows the server message for any other code. requestSuccess and requestFailed forward
 * to the RequestListener, which may be null.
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

public class GetServerTimeRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    public GetServerTimeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
        // Turns off the inherited isShowProgressdialog flag; no other class here sets it.
        this.isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // A code of 1 marks success; on any other code this returns null instead of a time.
        if (responseCode == 1) {
            String info = jsonObject.optString("info");
            // "info" is read with optString, so a missing key becomes an empty string before
            // Tools.getDateStringToLong converts it; the long is boxed to a Long on return.
            long time = Tools.getDateStringToLong(info);
            return time;
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
        // Returns true to flag an error for every code except 1, after showing the server's
        // message as a long Toast on _context.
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
        // Returns true, where the other requests here return false from requestFailed; the
        // listener is called either way.
        return true;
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
            json.put("Comm", "System_DateTime");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        // The body carries no caller input, only the command name and Source_PlatForm 2.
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
}
