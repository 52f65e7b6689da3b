/*
 * Sends a P_Work_Sign call carrying a work key and a pk_anlaxy_addr value, and passes the result
 * to a RequestListener. Both setters should run before startRequest, which reads the two fields
 * once while building and encoding the request. The encoded JSON is posted as the interface form
 * value to the URL from Tools.getRollCallUrl. When the response code is 1 the result is the info
 * string; otherwise it is null, and handleCode shows the server message as a Toast.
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

public class PWorkSignRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PWorkSignRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        // Any responseCode other than 1 makes the parsed result null.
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
        boolean flag = true;
        // Code 1 gives false; every other code shows msg in a long Toast and gives true.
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
        // Returns false in every case, after passing msg to the listener if there is one.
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
            json.put("Comm", "P_Work_Sign");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Each of the two keys is dropped by JSONObject.put when its field is null, so setting
            // only one sends only that one.
            jsonParam.put("pk_work", pk_work);
            jsonParam.put("pk_anlaxy_addr", pk_anlaxy_addr);
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        // The full request object is encoded, and the result becomes the interface value in
        // startRequest.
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
     * Both fields are read only when getParamStr runs, so set them before startRequest.
     */
    private String pk_anlaxy_addr;
    private String pk_work;

    public void setPk_anlaxy_addr(String pk_anlaxy_addr) {
        this.pk_anlaxy_addr = pk_anlaxy_addr;
    }
    public void setPk_work(String pk_work) {
        this.pk_work = pk_work;
    }
}
