/*
 * Posts a P_Log_Del call for the log key given to setPk_log and relays the result to a
 * RequestListener. setPk_log must be called before startRequest, which builds the request from
 * pk_log and the stored userKey. The request is encoded and posted as the interface form value to
 * the roll-call URL. parserData returns the info string only when the inherited responseCode is 1,
 * and handleCode shows a Toast for every other code.
 */
package com.elmelia.request.app.practice;

import android.content.Context;
import android.widget.Toast;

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

public class PLogDelRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PLogDelRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        // For any responseCode other than 1 the parsed result is null.
        if(responseCode==1){
            return 	json.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Code 1 gives false; any other code shows msg as a long Toast and gives true.
        boolean flag = true;
        if (code == 1) {
            flag = false;
        } else {
           Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String msg) {
        // Returns false in every case, whether or not a listener was given.
        if (requestListener != null) {
            requestListener.failBack(msg);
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
    public void uploadProgress(long total, long current) {
    }
    @Override
    public String getParamStr() {
        JSONObject json=new JSONObject();
        try {
            json.put("CommType","function");
            json.put("Comm", "P_Log_Del");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // If setPk_log was never called, pk_log is null and Android's JSONObject.put leaves
            // the key out, so the call goes without a log key.
            jsonParam.put("pk_log", pk_log);
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        // The whole request, not just Param, goes through Base64.getDoubleBase64, and the result
        // is the value startRequest posts under interface.
        String interfaces= Base64.getDoubleBase64(json.toString());
        return interfaces;
    }
    @Override
    public void startRequest() {
        String url= Tools.getRollCallUrl();
        String param=getParamStr();
        Map<String, String> map=new HashMap<>();
        map.put("interface", param);
        LogUtils.net(url+"?interface="+param);
        onStartTaskPost(_context, this, url, map);
    }
    /**
     * Read by getParamStr only when startRequest runs, so it must be set first.
     */
    private String pk_log;

    public void setPk_log(String pk_log) {
        this.pk_log = pk_log;
    }
}
