/*
 * Submits a dormitory sign-in for one sign item at a given time. The caller sets pk_sign_item and
 * sign_time, usually from a DormBean returned by RollCallDormItem, and then calls startRequest.
 * That method builds the RollCall_Dorm_Sign command, passes it through Base64.getDoubleBase64 and
 * posts it as the "interface" field. On responseCode 1 the echoed sign state is parsed into a
 * DormBean for the listener.
 */
package com.elmelia.request.app;

import android.content.Context;

import com.elmelia.bean.app.DormBean;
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

/**
* 宿舍签到
*/
public class RollCallDormSign extends RequestBase implements RequestCallback, RequestParam {

    private Context _context ;
    private RequestListener requestListener;
    /**
     * Null until setPk_sign_item is called; if still null at startRequest, the key is left out of
     * Param.
     */
    private String pk_sign_item;
    /**
     * Sent exactly as given, with no format check in this class.
     */
    private String sign_time;
    public RollCallDormSign(Context context, RequestListener listener){
        this._context = context;
        this.requestListener=listener;
    }
    @Override
    public Object parserData(JSONObject object) throws JSONException {

        Tools.log(this.getClass().getSimpleName()+"返回参数："+object.toString());
        if (responseCode == 1){
            // These fields mirror RollCallDormItem's parse, but without uuid and without the
            // pk_building preference write.
            int sign_type= object.optInt("sign_type");
            String begin_time=object.optString("begin_time");
            String end_time=object.optString("end_time");
            String sign_time = object.optString("sign_time");
            String pk_sign_item = object.optString("pk_sign_item");
            DormBean dormBean = new DormBean();
            dormBean.setSign_type(sign_type);
            dormBean.setBegin_time(begin_time);
            dormBean.setEnd_time(end_time);
            dormBean.setSign_time(sign_time);
            dormBean.setPk_sign_item(pk_sign_item);
            return dormBean;
        }
        // A non-1 responseCode yields null, which is still what requestSuccess would pass on if it
        // were called.
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // A non-1 code shows the message and returns true; 1 returns false and shows nothing.
        if (code != 1) {
            Tools.Toast(msg, true);
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns false after passing the message to the listener.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long len, long count) {

    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("CommType", "function");
            jo.put("Comm", "RollCall_Dorm_Sign");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);

            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Both values are read at build time, so the setters must run before startRequest.
            param.put("pk_sign_item",pk_sign_item);
            param.put("sign_time",sign_time);
            jo.put("Param", param);

        } catch (Exception e) {
            // Printed only; the possibly incomplete body is still sent.
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String requestUrl = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> paramMap = new HashMap<>();
        // The same single "interface" form field as the other roll-call requests.
        paramMap.put("interface", param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
    }

    public void setPk_sign_item(String pk_sign_item) {
        this.pk_sign_item = pk_sign_item;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }
}
