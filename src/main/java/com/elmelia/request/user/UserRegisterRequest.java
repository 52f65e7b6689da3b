/*
 * Sends a member-registration call and reports the result. Callers fill the fields through the
 * setters. startRequest then reads them through getParamStr, wraps the encoded JSON as the single
 * "interface" form value and posts it with the inherited onStartTaskPost. On the reply, parserData
 * yields the server's "info" string for code 1. handleCode shows a toast for any other code, and
 * requestSuccess or requestFailed forward the outcome to the listener. The setters must run before
 * startRequest, because the fields are only read while the request is being built.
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

/**
 * 用户注册
 *
 */
public class UserRegisterRequest extends RequestBase implements
        RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Any field whose setter was never called is still null when getParamStr runs; on Android,
     * putting a null value into org.json removes that key, so it is left out of "Param".
     */
    private String userCode, userPassword, username, sex, birthday, smsCode;
    /**
     * Defaults to 0 when setUserType is not called.
     */
    private int userType;


    public UserRegisterRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        // responseCode comes from RequestBase: a code of 1 yields the "info" text (an empty string
        // if that key is absent), and any other code yields null.
        if (responseCode == 1) {
            return jo.optString("info");
        } else {
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {


    }

    @Override
    public boolean handleCode(int code, String message) {
        // For every code other than 1, the server message is shown as a long toast and true is
        // returned; code 1 returns false with no toast.
        if (code != 1) {
            Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }
        // The error text reaches the listener when one is set, and false is returned in both
        // cases.
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null) {
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long arg0, long arg1) {

    }

    @Override
    public String getParamStr() {
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("CommType", "function");
            postParam.put("Comm", "Member_Register");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("user_code", userCode);
            param.put("user_password", userPassword);
            param.put("user_type", userType);
            param.put("sex", sex);
            param.put("birthday", birthday);
            param.put("sms_code", smsCode);
            param.put("user_code", userCode);
            param.put("user_name", username);
            postParam.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The log gets a masked copy, so the plain password never reaches the log output.
        Tools.log("request:" + toLogString(postParam));
        return Base64.getDoubleBase64(postParam.toString());
    }

    /**
     * The JSON is reparsed into a separate object so that masking "user_password" leaves postParam
     * untouched; if parsing fails, an empty string is logged instead.
     */
    private static String toLogString(JSONObject postParam) {
        try {
            JSONObject logParam = new JSONObject(postParam.toString());
            JSONObject param = logParam.optJSONObject("Param");
            if (param != null && param.has("user_password")) {
                param.put("user_password", "******");
            }
            return logParam.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void startRequest() {
        String urlString = Tools.getApiAddress();
        String params = getParamStr();
        Map<String, String> myParam = new HashMap<String, String>();
        myParam.put("interface", params);
        // The form map holds only the "interface" entry, which carries the encoded request.
        this.onStartTaskPost(_context, this, urlString, myParam);
    }


    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

}
