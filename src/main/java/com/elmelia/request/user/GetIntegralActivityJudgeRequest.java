/*
 * Asks the server to judge whether an item can be exchanged for points, for the item, community
 * and source set through the three setters. Those setters must run before startRequest, since
 * getParamStr copies the fields into the Param object when the request starts. The encoded payload
 * is posted under the "interface" key to the address from Tools.getApiAddress. A reply with code 1
 * becomes the result of GsonParse.parseIntegralDetailJudge; other codes raise a toast. Outcomes
 * are forwarded to the RequestListener when one was supplied.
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
 * 功 能：积分兑换商品时的相关判定
 */

public class GetIntegralActivityJudgeRequest extends RequestBase implements RequestCallback, RequestParam{

    /**
     * Context for the toast in handleCode and for onStartTaskPost.
     */
    private Context _context;
    private RequestListener requestListener;
    /**
     * Null until set; they are read only when getParamStr builds the payload.
     */
    private String pk_item_code,pk_community_id,commodity_source;

    public GetIntegralActivityJudgeRequest(Context context, RequestListener requestListener){
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jObject) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jObject.toString());
        // The inherited responseCode decides parsing: 1 is parsed, any other value gives null.
        if (responseCode == 1){
            return GsonParse.parseIntegralDetailJudge(jObject.toString());
        }else{
            return null;
        }
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMsg) {
        // The flag is false only for code 1; any other code toasts responseMsg for
        // Toast.LENGTH_LONG and yields true.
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
        // Forwards the message when a listener exists and returns false regardless.
        if(requestListener != null){
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object data) {
        // When no listener was given, the parsed result is discarded.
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
            object.put("Comm", "M_Integral_Judge_Exchange");
            JSONObject oObject = new JSONObject();
            oObject.put("Source_PlatForm", 2);
            oObject.put("userKey", ToolsPreferences.getPreferences("userKey",""));
            // A null field is dropped from Param, because Android's JSONObject.put removes the key
            // for a null value.
            oObject.put("pk_item_code", pk_item_code);
            oObject.put("pk_community_id", pk_community_id);
            oObject.put("commodity_source", commodity_source);
            object.put("Param", oObject);
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.net(object.toString());
        // The JSON text is logged before encoding; the encoded string is what gets posted.
        return Base64.getDoubleBase64(object.toString());
    }

    @Override
    public void startRequest() {
        String api = Tools.getApiAddress();
        String interFaceStr = getParamStr();
        Map<String, String> map = new HashMap<>();
        map.put("interface", interFaceStr);
        // Only logged; the request is sent by onStartTaskPost with the form map.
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
