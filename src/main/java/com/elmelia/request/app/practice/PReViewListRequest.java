/*
 * Requests the review list for one log with a P_ReView_List call and hands the parsed list to a
 * RequestListener. setPk_log must run before startRequest, because getParamStr reads pk_log when
 * it builds and encodes the request. When the response code is 1, parserData turns the data array
 * into the result through GsonParse.parsePReViewList. Other codes make the result null, and
 * handleCode shows their message in a Toast.
 */
package com.elmelia.request.app.practice;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PReViewListRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PReViewListRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        if(responseCode==1){
            // A code 1 response should hold data as a JSON array. optJSONArray gives null otherwise,
            // and that case is parsed as an empty list.
            JSONArray data = json.optJSONArray("data");
            return 	GsonParse.parsePReViewList(data == null ? "[]" : data.toString());
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag = true;
        // Code 1 gives false; any other code shows msg in a long Toast and gives true.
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
        // Returns false in every case, after passing msg to the listener if one exists.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        // object is whatever parserData produced, here the parsed review list.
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
            json.put("Comm", "P_ReView_List");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // If pk_log is null, the key is removed by JSONObject.put and the request carries only
            // Source_PlatForm and userKey.
            jsonParam.put("pk_log", pk_log);
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        // The encoded string from Base64.getDoubleBase64 is the value startRequest places under
        // interface.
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
        // this is passed as the callback argument, so the response is routed to this object's
        // parserData and request methods.
        onStartTaskPost(_context, this, url, map);
    }
    private String pk_log;

    public void setPk_log(String pk_log) {
        this.pk_log = pk_log;
    }
}
