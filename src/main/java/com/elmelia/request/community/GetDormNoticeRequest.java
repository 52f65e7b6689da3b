/*
 * Fetches the current dorm notice text from the roll-call service. getParamStr builds the
 * RollCall_Dorm_Notice command from the platform and the saved user key only, so startRequest can
 * be called right after construction. startRequest posts the command double-encoded under
 * "interface". On code 1, parserData returns the reply's "info" value as a String. A failing code
 * is shown to the user as a Toast rather than passed to the listener.
 */
package com.elmelia.request.community;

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

/**
 * 得到寝室公告内容
 *
 */
public class GetDormNoticeRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;


    public GetDormNoticeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        // Only code 1 yields a value; every other code returns null.
        if (responseCode == 1) {

            // optString returns "" when "info" is missing, so a successful reply with no notice
            // still gives the listener a non-null String.
            String notice = json.optString("info");

            return notice;

        }

        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        if (code != 1) {
            // A non-1 code only shows the server message in a long Toast. requestFailed is not
            // called, so the listener gets no failBack for it.
            Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorInfo) {
        if (requestListener != null) {
            requestListener.failBack(errorInfo);
        }
        // Returns false after forwarding errorInfo to any listener.
        return false;
    }

    @Override
    public void requestSuccess(Object mResult) {
        if (requestListener != null) {
            requestListener.successBack(mResult);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        // Param carries platform 2 and the saved userKey, which falls back to "" when none is
        // stored. No notice id or page is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "RollCall_Dorm_Notice");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Posts to the roll-call address and logs the address with the encoded command for
        // debugging.
        String url = Tools.getRollCallUrl();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        LogUtils.net(url+"?interface="+paramStr);
        onStartTaskPost(_context, this, url, map);
    }
}
