/*
 * Loads the detail of one points-exchange activity, chosen by item code, community id and
 * commodity source. Callers set those three strings through the setters before startRequest,
 * because getParamStr reads the fields at that moment to build the payload. The payload is passed
 * through Base64.getDoubleBase64 and posted under the "interface" key. A reply with code 1 is
 * parsed by GsonParse.parseIntegralActivityDetail. Other codes are toasted in handleCode, and
 * results or failures go to the optional RequestListener.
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

public class GetIntegralActivityDetailRequest extends RequestBase implements RequestCallback, RequestParam{

    private Context _context;
    private RequestListener requestListener;
    /**
     * Unset until the matching setter runs; they stay null if a setter is skipped.
     */
    private String pk_item_code,pk_community_id,commodity_source;

    public GetIntegralActivityDetailRequest(Context context, RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // Only code 1 is parsed; for any other value of the inherited responseCode the result is
        // null.
        if (responseCode == 1){
            return GsonParse.parseIntegralActivityDetail(jObject.toString());
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // Returns false for code 1; for any other code it shows responseMsg in a long toast and
        // returns true.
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
        // The listener is optional, so both callbacks check it; this one returns false in every
        // case.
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
        JSONObject object = new JSONObject();
        try {
            object.put("CommType", "function");
            object.put("Comm", "M_Integral_Activitys_View");
            JSONObject oObject = new JSONObject();
            oObject.put("Source_PlatForm", 2);
            oObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            // With Android's org.json, putting a null value removes the key, so an unset field is
            // left out of Param rather than sent as null.
            oObject.put("pk_item_code", pk_item_code);
            oObject.put("pk_community_id", pk_community_id);
            oObject.put("commodity_source", commodity_source);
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
        Map<String, String> map = new HashMap<>();
        map.put("interface", interFaceStr);
        // Built for logging only; onStartTaskPost receives api and the map, not this string.
        String url = api + "?interface=" + interFaceStr;
        LogUtils.net(url);
        onStartTaskPost(_context, this, api, map);
    }

    public void setPk_item_code(String pk_item_code) {
        this.pk_item_code = pk_item_code;
    }

    public void setPk_community_id(String pk_community_id) {
        this.pk_community_id = pk_community_id;
    }

    public void setCommodity_source(String commodity_source) {
        this.commodity_source = commodity_source;
    }
}
