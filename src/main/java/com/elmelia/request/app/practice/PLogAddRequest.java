/*
 * Sends one P_Log_Add call to the URL from Tools.getRollCallUrl and hands the outcome to a
 * RequestListener. A caller builds the object with a Context and a listener, calls the setters for
 * the log fields, then calls startRequest. getParamStr reads the fields only at that moment, so a
 * setter called afterwards does not reach the request. The fields are wrapped with CommType, Comm,
 * a fixed Source_PlatForm of 2 and the stored userKey, passed through Base64.getDoubleBase64, and
 * posted as the single form value "interface". When the response code is 1, parserData returns the
 * info string, and requestSuccess and requestFailed relay results to the listener.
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PLogAddRequest extends RequestBase implements RequestCallback, RequestParam{
    private Context 	   _context;
    private RequestListener requestListener;

    public PLogAddRequest(Context context,RequestListener requestListener) {
        this._context=context;
        this.requestListener=requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+json.toString());
        // responseCode is a field inherited from RequestBase and is not assigned in this class;
        // for any value but 1 the parsed result is null.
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
        // Code 1 gives false with no toast; any other code shows msg in a long Toast on _context
        // and gives true. The Toast needs a context that can show UI.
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
        // The listener is optional, and the method returns false whether or not a listener is set.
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
            json.put("Comm", "P_Log_Add");
            JSONObject jsonParam=new JSONObject();
            jsonParam.put("Source_PlatForm",2);
            // The userKey is read from preferences each time the parameters are built, so a key
            // stored after this object was created is still sent.
            jsonParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // Android's JSONObject.put removes the key when the value is null, so a String field
            // whose setter was never called is left out of Param entirely.
            jsonParam.put("note", note);
            jsonParam.put("work_date", work_date);
            jsonParam.put("url_list", Tools.getListString(url_list));
            jsonParam.put("file_url", file_url);
            jsonParam.put("file_name", file_name);
            jsonParam.put("file_size", file_size);
            jsonParam.put("pk_ex", pk_ex);
            // Param is nested as an object inside the outer JSON, next to CommType and Comm,
            // rather than merged into it.
            json.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The readable JSON is logged before encoding; the encoded form is what gets posted.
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
        // this is passed as the callback argument, so the response is tied to this object's
        // RequestCallback methods.
        onStartTaskPost(_context, this, url, map);
    }
    /**
     * All fields stay null until their setters run, and startRequest reads them when it builds
     * Param.
     */
    private String pk_ex;
    private String note;
    private String work_date;
    private List<String> url_list;
    private String file_url;
    private String file_name;
    private String file_size;

    public void setPk_ex(String pk_ex) {
        this.pk_ex = pk_ex;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setWork_date(String work_date) {
        this.work_date = work_date;
    }
    /**
     * The list is kept by reference, so changes the caller makes to it before startRequest still
     * show up in url_list.
     */
    public void setUrl_list(List<String> url_list) {
        this.url_list = url_list;
    }
    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
