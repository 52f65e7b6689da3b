/*
 * Requests an SMS verification code for a phone number and a purpose, and returns the server's
 * "info" text. The caller sets the purpose with setSmsType, for example one of the three TYPE_SMS_
 * constants, and the number with setPhone. Both must be set before startRequest, since getParamStr
 * reads them when the body is built. The JSON body goes through Base64.getDoubleBase64 and is
 * posted under "interface" to Tools.getApiAddress. The outcome reaches the RequestListener, if
 * there is one, through requestSuccess or requestFailed.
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

public class GetSmsCodeRequest extends RequestBase implements RequestCallback, RequestParam {


    /**
     * The sms_type codes are four-digit strings sent verbatim; setSmsType accepts any string, so
     * these constants are not enforced.
     */
    public static final String TYPE_SMS_REG = "0001";               //注册、
    public static final String TYPE_SMS_RESETPWD = "0002";          //重置密码
    public static final String TYPE_SMS_BOUNDPHONE = "0003";        //绑定手机号

    private Context _context;
    private RequestListener requestListener;

    /**
     * Both fields start empty, so an unset value is sent as an empty string rather than being left
     * out.
     */
    private String smsType="";
    private String phone="";

    public GetSmsCodeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // On code 1 the result is the "info" string; any other code yields null.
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
        // A code other than 1 sets the error flag and shows the server message in a long Toast
        // tied to _context.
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
            json.put("Comm", "System_SendSmsVCode");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // The two caller values sit inside the nested Param object next to Source_PlatForm 2,
            // not at the top level beside Comm.
            json2.put("sms_type", smsType);
            json2.put("phone", phone);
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
     * Calling a setter after startRequest has no effect on the request already built.
     */
    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
