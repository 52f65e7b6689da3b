/*
 * Binds a phone number to the logged-in member by posting the phone sign, the SMS code and the
 * userKey stored in preferences. Setters must run before startRequest, because getParamStr reads
 * the fields only then. A code-1 reply yields the "info" string for the listener's successBack.
 * Unlike its sibling requests, a non-1 code shows no toast; it is routed to requestFailed, so the
 * listener's failBack receives the server message.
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

public class BoundPhoneRequest extends RequestBase implements RequestCallback, RequestParam {

    /**
     * Only passed to onStartTaskPost; this class shows no toast.
     */
    private Context _context;
    private RequestListener requestListener;
    private String phoneSign,smsCode;

    public BoundPhoneRequest(Context context, RequestListener listener) {
        _context = context;
        requestListener = listener;
    }

    /**
     * Code 1 gives the "info" text ("" when absent), and any other code gives null.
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
     * Because this forwards to requestFailed, failBack fires with responseMessage for server-side
     * rejections as well as transport errors. The method returns true for those codes.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            requestFailed(responseMessage);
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
     * userKey is read from preferences when the body is built and defaults to "" when nothing is
     * stored, so the request still goes out without a saved key. phone_code carries whatever
     * setPhoneSign supplied.
     */
    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Member_BoundPhone");
            JSONObject paramObject = new JSONObject();
            paramObject.put("Source_PlatForm", 2);
            paramObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            paramObject.put("phone_code", phoneSign);
            // sms_code likewise comes from setSmsCode, and is left out when that was not called.
            paramObject.put("sms_code", smsCode);
            jsonObject.put("Param", paramObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    @Override
    public void startRequest() {
        // Unlike the other requests in these files, this one posts to the address from
        // getRollCallUrl rather than getApiAddress. The body is still the single "interface" form
        // field.
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String,String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context,this, url, param);
    }

    /**
     * 设置手机标识 可写
     *
     * @param phoneSign
     */
    public void setPhoneSign(String phoneSign) {
        this.phoneSign = phoneSign;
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
