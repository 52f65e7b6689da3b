/*
 * Sends a P_Work_Out call for the work key given to setPk_work and reports the outcome to a
 * RequestListener. startRequest builds the request JSON, encodes it with Base64.getDoubleBase64
 * and posts it under the interface form key to the roll-call URL. A response with an inherited
 * responseCode of 1 yields its info string. Other codes yield null and, through handleCode, show
 * their message as a Toast.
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

public class PWorkOutRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PWorkOutRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        // responseCode comes from RequestBase; only the value 1 gives the info string, and every
        // other value gives null.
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
        // false for code 1; for any other code, msg is shown as a long Toast and true is returned.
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
        // Returns false in every case, listener or not.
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
            json.put("Comm", "P_Work_Out");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // pk_work is read here, at startRequest time; if it is null, JSONObject.put leaves the
            // key out of Param.
            jsonParam.put("pk_work", pk_work);
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        String interfaces= Base64.getDoubleBase64(json.toString());
        return interfaces;
    }
    @Override
    public void startRequest() {
        String url= Tools.getRollCallUrl();
        String param=getParamStr();
        Map<String, String> map=new HashMap<>();
        map.put("interface", param);
        // The logged line joins the URL and the encoded parameter for reading, but the request is
        // posted with the map.
        LogUtils.net(url+"?interface="+param);
        onStartTaskPost(_context, this, url, map);
    }
    /**
     * Must be set with setPk_work before startRequest for the key to be sent.
     */
    private String pk_work;

    public void setPk_work(String pk_work) {
        this.pk_work = pk_work;
    }
}
