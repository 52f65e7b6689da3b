/*
 * Sends a like for one head message and returns the server's "info" text. The message is
 * identified by the string given to setMessage, which getParamStr sends as "head_code" in an
 * "Organization_HeadMessage_Good" command. startRequest posts the encoded body to
 * Tools.getApiAddress. handleCode shows a Toast for any reply code other than 1, and with code 1
 * parserData yields the "info" string.
 */
package com.elmelia.request.app;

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
 * 点赞
 *
 *
 */
public class GoodHeadMsgRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;
    /**
     * Despite its name, this holds the head message code sent as "head_code". That is the same key
     * GetOwnMediaRequest reads into a HeadMessage's msgId.
     */
    private String message;

    public GoodHeadMsgRequest(Context context,RequestListener l) {
        this._context = context;
        this.requestListener = l;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+obj.toString());

        Object object = null;
        if (responseCode == 1) {
            // Returns "" rather than null when "info" is missing. null is returned only for codes
            // other than 1.
            object =   obj.optString("info");
        }
        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {
        boolean isError = true;
        // Returns true for an error. Any flag other than 1 shows msg in a long Toast, while flag 1
        // returns false.
        if (flag != 1) {
            Toast.makeText(_context,msg, Toast.LENGTH_LONG).show();
        } else {
            isError = false;
        }
        return isError;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String message) {
        if (requestListener != null) {
            requestListener.failBack(message);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object obj) {
        if (requestListener != null) {
            requestListener.successBack(obj);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject data_obj = new JSONObject();
        try {
            data_obj.put("CommType", "function");
            data_obj.put("Comm", "Organization_HeadMessage_Good");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // This value is read only when getParamStr runs, so setMessage must come before
            // startRequest. If it is null, the key is left out of Param.
            param.put("head_code",message);
            data_obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + data_obj.toString());
        String interface_base = Base64.getDoubleBase64(data_obj.toString());
        return interface_base;
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String interface_ = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", interface_);
        onStartTaskPost(_context,
                this, url,
                param);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
