/*
 * Fetches the current user's dormitory sign-in item from the roll-call server. getParamStr sends
 * only the command name, platform 2 and the stored userKey, and the result is passed through
 * Base64.getDoubleBase64 and posted as the "interface" field. On responseCode 1, parserData copies
 * the item's timing and key fields into a DormBean for the listener. It also saves pk_building
 * into preferences as a side effect, so other code can read that building key later.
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
 * Needs no caller-set state; it can be started right after construction.
 */
public class RollCallDormItem extends RequestBase implements RequestCallback, RequestParam {

    private Context _context ;
    private RequestListener requestListener;
    public RollCallDormItem(Context context, RequestListener listener){
        this._context = context;
        this.requestListener=listener;
    }
    @Override
    public Object parserData(JSONObject object) throws JSONException {

        Tools.log(this.getClass().getSimpleName()+"返回参数："+object.toString());
        if (responseCode == 1){
            // optInt returns 0 when sign_type is missing or not numeric, so a 0 here may mean
            // either case.
            int sign_type= object.optInt("sign_type");
            String begin_time=object.optString("begin_time");
            String end_time=object.optString("end_time");
            String sign_time = object.optString("sign_time");
            String pk_sign_item = object.optString("pk_sign_item");
            String uuid = object.optString("uuid");
            String pk_building = object.optString("pk_building");
            // Stored in preferences rather than on the bean; each successful parse overwrites the
            // previous value, and a missing key stores "".
            ToolsPreferences.setPreferences("pk_building",pk_building);
            DormBean dormBean = new DormBean();
            dormBean.setSign_type(sign_type);
            dormBean.setBegin_time(begin_time);
            dormBean.setEnd_time(end_time);
            dormBean.setSign_time(sign_time);
            dormBean.setPk_sign_item(pk_sign_item);
            // uuid is kept only by this request; the sign-in reply parsed in RollCallDormSign
            // carries no uuid.
            dormBean.setUuid(uuid);
            return dormBean;
        }
        // Any non-1 responseCode gives a null result.
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Non-1 codes are shown through Tools.Toast with the server message and reported as
        // handled by returning true.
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
        // Always returns false after notifying the listener, if there is one.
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
            jo.put("Comm", "RollCall_Dorm_Item");

            JSONObject param = new JSONObject();
            // The platform id 2 is the same in every request here.
            param.put("Source_PlatForm", 2);

            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            jo.put("Param", param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        // Reads the roll-call base URL on each start, so a change to that URL takes effect on the
        // next call.
        String requestUrl = Tools.getRollCallUrl();
        String param = getParamStr();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("interface", param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
    }
}
