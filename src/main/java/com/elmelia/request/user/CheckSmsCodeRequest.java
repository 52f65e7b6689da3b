/*
 * Asks the server to verify an SMS code for a phone number under a given SMS type, using the
 * command "System_SmsVerify", and reports the outcome to a listener. The caller sets the type,
 * phone and code, then calls startRequest. startRequest encodes these values into the "interface"
 * POST field and sends it to the API address. A code-1 reply passes the "info" string to
 * successBack. Other codes are only toasted, and transport errors go to failBack.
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

public class CheckSmsCodeRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * smsType and phone start as "", so both keys are always present in Param. smsCode starts null
     * and stays out of Param until setSmsCode is given a value.
     */
    private String smsType = "", phone = "", smsCode;


    public CheckSmsCodeRequest(Context context, RequestListener listener) {
        _context = context;
        requestListener = listener;
    }

    /**
     * Returns "info" ("" when missing) for code 1, and null otherwise.
     */
    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        return responseCode == 1 ? jsonObject.optString("info") : null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    /**
     * Returns true for every code except 1, after showing the toast; the listener is not called
     * for these.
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
     * The listener call is null-safe, and the method returns false on every path.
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
     * Builds
     * {"CommType":"function","Comm":"System_SmsVerify","Param":{"Source_PlatForm":2,"sms_type":…,"phone":…,"sms_code":…}}.
     * The plain JSON is logged before it is passed through Base64.getDoubleBase64.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "System_SmsVerify");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("sms_type", smsType);
            paramObject.put("phone", phone);
            paramObject.put("sms_code", smsCode);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * The fields are read at this moment, so setter calls made after startRequest do not change a
     * request that is already sent.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * 设置短信类型 可写
     *
     * @param smsType
     */
    public void setSmsType(String smsType) {
        this.smsType = smsType;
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
     * 设置验证码 可写
     *
     * @param smsCode
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

}
