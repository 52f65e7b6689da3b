/*
 * Asks the app API to join the current user to one rally, identified by the key given to
 * setPk_anlaxy_rally before startRequest. It follows the same flow as the other rally calls:
 * getParamStr builds the Activity_Rally_Join JSON, startRequest posts it as the "interface" field,
 * and results reach the optional RequestListener.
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

public class ActivityRallyJoin extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Must be set before startRequest; if it is null, the key is left out of Param.
     */
    private String pk_anlaxy_rally;

    public ActivityRallyJoin(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    /**
     * On code 1 returns the reply's "info" text, or "" when that key is missing; on any other code
     * returns null.
     */
    @Override
    public Object parserData(JSONObject requestData) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数：" + requestData.toString());
        return responseCode==1?requestData.optString("info").toString():null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object requestData) {

    }

    /**
     * Any code other than 1 is shown to the user as a toast and makes this return true.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Tools.Toast(responseMessage, true);
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    /**
     * Forwards the failure text to the listener when one is present, then returns false.
     */
    @Override
    public boolean requestFailed(String error) {
        if (requestListener != null)
            requestListener.failBack(error);
        return false;
    }

    @Override
    public void requestSuccess(Object requestData) {
        if (requestListener != null)
            requestListener.successBack(requestData);
    }

    @Override
    public void uploadProgress(long toatal, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Activity_Rally_Join");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            // userKey falls back to "" when no key has been stored in preferences.
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_rally",pk_anlaxy_rally);

            jsonObject.put("Param", param);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String param_request = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", param_request);

        onStartTaskPost(_context, this, url, param);
    }

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }
}
