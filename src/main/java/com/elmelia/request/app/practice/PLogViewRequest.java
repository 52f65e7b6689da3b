/*
 * Fetches one log's details with a P_Log_View call and gives the parsed result to a
 * RequestListener. After setPk_log, startRequest encodes the command, a fixed Source_PlatForm of
 * 2, the stored userKey and pk_log, and posts them as the interface form field. When the response
 * code is 1, parserData converts the data object with GsonParse.parsePLogView, and requestSuccess
 * passes that object to successBack. Any other code makes handleCode show the message in a Toast.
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

import org.json.JSONException;
import org.json.JSONObject;

public class PLogViewRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PLogViewRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        if(responseCode==1){
            // data must be a JSON object here, because its toString text is what
            // GsonParse.parsePLogView receives.
            return 	GsonParse.parsePLogView(json.optJSONObject("data").toString());
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean flag = true;
        // Only code 1 skips the Toast and gives false; any other code gives true.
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
            json.put("Comm", "P_Log_View");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // A null pk_log is dropped by JSONObject.put, so setPk_log is needed for the server to
            // see a log key.
            jsonParam.put("pk_log", pk_log);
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
        LogUtils.net(url+"?interface="+param);
        // The logged URL and query string are only for reading; the parameters go out in a POST
        // body map.
        onStartTaskPost(_context, this, url, map);
    }
    /**
     * Read when startRequest builds the parameters; a later setPk_log call affects only the next
     * startRequest.
     */
    private String pk_log;

    public void setPk_log(String pk_log) {
        this.pk_log = pk_log;
    }
}
