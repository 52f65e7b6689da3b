/*
 * Resets a member's password with the command "Member_ForgetPassWord", using the phone, new
 * password, SMS code and user code. These are posted to the API address as the encoded "interface"
 * field. Each value comes from its setter and is read only when startRequest calls getParamStr;
 * any value still null is dropped from Param. Code 1 yields the "info" string for successBack,
 * other codes are toasted, and transport failures go to failBack. No userKey is read from
 * preferences, so nothing here depends on a stored login.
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

public class ForgotPasswordRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    /**
     * All four fields start null. setPhoneNumber fills phone, and getUserCode returns whatever
     * setUserCode last stored, or null.
     */
    private String phone, passWord,  smsCode,userCode;

    public ForgotPasswordRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    /**
     * Returns "info" ("" if absent) for code 1, and null otherwise.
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
     * Returns true for any code other than 1, after showing the server message as a toast.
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
     * The listener is optional, and the method returns false on every path.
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
     * Source_PlatForm is fixed at 2. Of the four user values, the password goes under "password"
     * and the code under "sms_code".
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Member_ForgetPassWord");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("phone", phone);
            paramObject.put("password", passWord);
            paramObject.put("sms_code", smsCode);
            paramObject.put("user_code", userCode);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the request carries the new password, so only the command name is logged
        Tools.log("request:" + jsonObject.optString("Comm"));
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    /**
     * getParamStr runs here, so every setter must be called before this method.
     */
    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context,this, url, param);
    }

    /**
     * 设置电话号 可写
     *
     * @param phone
     */
    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    /**
     * 设置密码 可写
     *
     * @param passWord
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * 设置验证码 可写
     *
     * @param smsCode
     */
    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * The only getter in the class; the other fields can be written but not read back.
     */
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
