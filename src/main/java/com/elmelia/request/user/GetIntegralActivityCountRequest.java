/*
 * Asks the server how many points-exchange activities there are for the user whose key is stored
 * in preferences. startRequest builds the payload with getParamStr and posts it through the
 * inherited onStartTaskPost. parserData turns a reply with code 1 into the result of
 * GsonParse.parseIntegralActivityCount, and handleCode toasts the message for any other code. The
 * success and failure callbacks pass results on to the optional RequestListener.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.util.GsonParse;
import com.elmelia.util.LogUtils;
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
 * 功 能：获取积分兑换活动的数量
 */
public class GetIntegralActivityCountRequest extends RequestBase implements RequestCallback, RequestParam{

    /**
     * Used for the error toast in handleCode and passed to onStartTaskPost as the request's
     * context.
     */
    private Context _context;
    private RequestListener requestListener;

    public GetIntegralActivityCountRequest(Context context , RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // responseCode is an inherited field read here; any value other than 1 gives null rather
        // than a parsed object.
        if (responseCode == 1){
            return GsonParse.parseIntegralActivityCount(jObject.toString());
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // Code 1 returns false with no toast; every other code shows responseMsg as a long toast
        // and returns true.
        boolean flag = true;
        switch(responseCode){
            case 1:
                flag = false;
                break;
            default:
                Toast.makeText(_context, responseMsg, Toast.LENGTH_LONG).show();
                break;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // With no listener the failure message is dropped; false is returned either way.
        if(requestListener != null){
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        if(requestListener != null){
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long uploadPercent) {

    }

    @Override
    public String getParamStr() {
        // Payload shape: CommType and Comm at the top, with platform and userKey inside Param;
        // userKey is an empty string when none is stored. If building throws, the trace is printed
        // and the partly built object is still encoded.
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "M_Integral_Score_Num");
            JSONObject oObject = new JSONObject();
            oObject.put("Source_PlatForm", 2);
            oObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            object.put("Param", oObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String api = Tools.getApiAddress();
        String interFaceStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", interFaceStr);
        // This url is only logged; the real call posts to api with the encoded payload as the
        // "interface" form field.
        String url = api + "?interface=" + interFaceStr;
        LogUtils.net(url);
        onStartTaskPost(_context, this, api, map);
    }
}
