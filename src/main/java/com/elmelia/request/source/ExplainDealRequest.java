/*
 * Sends a decision on an appeal to the roll-call URL and returns the server's "info" text. The
 * caller sets the record id and the deal type, then calls startRequest. startRequest encodes them
 * in getParamStr and posts them as the "interface" field through RequestBase, with this object as
 * the callback. A code 1 reply yields the info string for requestSuccess. Other codes show a Toast
 * in handleCode.
 */
package com.elmelia.request.source;

import android.content.Context;
import android.widget.Toast;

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
 * 申诉处理
 */
public class ExplainDealRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    private String recordId;
    /**
     * Sent unchanged as "deal_type". If setDealType is never called, the int default of 0 is sent.
     */
    private int dealType;

    public ExplainDealRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        String info = null;
        if (responseCode == 1) {
            info = jsonObject.optString("info");
        }
        return info;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context, responseMessage, Toast.LENGTH_LONG).show();
        }
        return responseCode != 1;
    }

    @Override
    public void requestCancel() {

    }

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

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_Explain_Deal");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("record_id", recordId);
            param.put("deal_type", dealType);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }
}
