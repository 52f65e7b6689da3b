/*
 * Posts a new barrage text for the current user and returns the server's "info" reply. The caller
 * fills barrage and add_type through the setters before startRequest. getParamStr adds the saved
 * "userKey" preference, encodes the body with Base64.getDoubleBase64 and posts it to
 * Tools.getRollCallUrl under the key "interface". Error codes are reported through Tools.Toast
 * rather than an Android Toast built on _context. Results reach the RequestListener, which may be
 * null.
 */
package com.elmelia.request.user;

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

public class MemberAddBarrage extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Both stay null until set; org.json drops keys put with a null value, so an unset field is
     * missing from the request rather than sent empty.
     */
    private String barrage;
    private String add_type;

    public MemberAddBarrage(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        if(responseCode==1){
            // On code 1 the reply is the "info" string, which is empty when the key is missing;
            // otherwise the result is null.
            return jsonObject.optString("info").toString();
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
        if (responseCode != 1) {
            error = true;
            // Uses the shared Tools.Toast helper with the flag true, so _context is used only to
            // start the post.
            Tools.Toast(message, true);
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
            json.put("Comm", "Member_Add_Barrage");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json2.put("barrage", barrage);
            // add_type is sent as a string here, while MemberGetBarrage reads add_type back as an
            // int.
            json2.put("add_type", add_type);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();//http请求接口
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * The setters affect only the next call to startRequest.
     */
    public void setBarrage(String barrage) {
        this.barrage = barrage;
    }


    public void setAdd_type(String add_type) {
        this.add_type = add_type;
    }
}
