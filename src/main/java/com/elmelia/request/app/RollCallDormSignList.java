/*
 * Fetches the user's dormitory sign-in history between two dates. The caller sets begin_date and
 * end_date, then calls startRequest. It posts the RollCall_Dorm_Sign_List command, passed through
 * Base64.getDoubleBase64, as the "interface" field to the roll-call URL. It also logs both the raw
 * JSON and the full URL with the encoded parameter through LogUtils.net. On responseCode 1, each
 * entry of "list" becomes a SignDormBean holding the sign type and date, and the listener receives
 * that list.
 */
package com.elmelia.request.app;

import android.content.Context;

import com.elmelia.bean.app.SignDormBean;
import com.elmelia.util.LogUtils;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RollCallDormSignList extends RequestBase implements RequestCallback , RequestParam {

    private Context _context ;
    private RequestListener requestListener;
    /**
     * Passed through as given; there is no check that begin_date is not after end_date.
     */
    private String begin_date;
    private String end_date;
    public RollCallDormSignList(Context context, RequestListener listener){
        this._context = context;
        this.requestListener=listener;
    }
    @Override
    public Object parserData(JSONObject object) throws JSONException {

        Tools.log(this.getClass().getSimpleName()+"返回参数："+object.toString());
        if (responseCode == 1){
            List<SignDormBean> dataList = new ArrayList<>();
            // If "list" is missing, the method falls through to null, while an empty array returns
            // an empty list.
            JSONArray array = object.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // A missing sign_type becomes 0 and a missing sign_date becomes "", following
                    // the optInt and optString defaults.
                    int sign_type=jsonObject.optInt("sign_type");
                    String sign_date = jsonObject.optString("sign_date");
                    SignDormBean signDormBean = new SignDormBean();
                    signDormBean.setSign_type(sign_type);
                    signDormBean.setSign_date(sign_date);
                    dataList.add(signDormBean);
                }
                return dataList;
            }
        }
        // Also reached for every non-1 responseCode.
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Non-1 codes are shown through Tools.Toast and the method returns true.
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
        // Returns false after forwarding the message.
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
            jo.put("Comm", "RollCall_Dorm_Sign_List");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);

            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Dates are read when the body is built, so setting them after startRequest has no
            // effect on that request.
            param.put("begin_date",begin_date);
            param.put("end_date", end_date);

            jo.put("Param", param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the readable JSON before it is encoded, unlike the other requests, which use
        // Tools.log.
        LogUtils.net(jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String requestUrl = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("interface", param);
        // The logged URL joins the base URL and the encoded value with no escaping; only the map
        // below is actually posted.
        LogUtils.net(requestUrl + "?interface=" + param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
