/*
 * Sends a trial-application form (phone, name and school) to the API address and passes the
 * server's reply to a listener. startRequest builds the body through getParamStr, so the three
 * setters must be called first. Any field that is still null at that point is dropped from Param,
 * because org.json's put removes a key whose value is null. A reply with code 1 is reduced to its
 * "info" string and handed to the listener's successBack. Any other code is shown to the user as a
 * long toast, and transport failures reach failBack.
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

public class AppForUseRequest extends RequestBase implements RequestCallback, RequestParam {

    /**
     * Serves both as the toast host in handleCode and as the context passed to the inherited
     * onStartTaskPost.
     */
    private Context _context;
    private RequestListener requestListener;
    private String phone,name,school;

    public AppForUseRequest(Context context, RequestListener listener){
        this._context = context;
        this.requestListener = listener;
    }

    /**
     * The encoded JSON travels as the single form field "interface" of a POST, not as part of the
     * URL.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context,this, url, param);
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        return responseCode == 1 ? jsonObject.optString("info") : null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    /**
     * Any code other than 1 is reported only through the toast, and the method returns true; the
     * listener hears nothing on this path.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    /**
     * The listener is null-checked, so a request built without one still runs and simply drops the
     * callback; the method returns false on every path.
     */
    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null) {
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    /**
     * Source_PlatForm is fixed at 2, and the wrapper names the command "Organization_Trial_App"
     * with CommType "function". If building the JSON throws, the error is printed and the partly
     * built object is still encoded and returned.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Organization_Trial_App");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("trial_cont", phone);
            paramObject.put("trial_name",name );
            paramObject.put("trial_group",school );
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * 设置电话号 可写
     *
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 设置姓名 可写
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置学校 可写
     *
     * @param school
     */
    public void setSchool(String school) {
        this.school = school;
    }
}
