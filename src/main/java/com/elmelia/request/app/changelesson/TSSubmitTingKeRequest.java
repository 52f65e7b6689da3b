/*
 * Submits the T_S_Submit_Tingke command for one syllabus entry with a tk_type string. Set both
 * values, then call startRequest, which encodes the JSON from getParamStr and posts it as the
 * "interface" form field. The reply's "info" text reaches the listener on success; failures reach
 * failBack, and non-1 codes show a toast.
 */
package com.elmelia.request.app.changelesson;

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

public class TSSubmitTingKeRequest extends RequestBase implements RequestCallback, RequestParam {
    /**
     * Both values are sent under keys named like the fields; null ones are dropped by put.
     */
    private String pk_anlaxy_syllabus;
    private String tk_type;
    private Context _context;
    private RequestListener requestListener;

    public TSSubmitTingKeRequest(Context _c, RequestListener _l) {
        _context = _c;
        requestListener = _l;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // A reply is parsed only for responseCode 1; "info" falls back to "" through optString,
        // and other codes give null.
        if (responseCode == 1) {
            return data.optString("info");
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object arg0) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        if (code == 1) {

            return false;
        } else {
            // Non-1 codes are shown to the user with the server message and answered with true.
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        // No callback happens when the listener is null; the return value is false either way.
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long total, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("CommType", "function");
            sendObj.put("Comm", "T_S_Submit_Tingke");
            JSONObject param = new JSONObject();
            // The same fixed platform value 2 and the stored userKey head the Param of every
            // command in this package.
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_syllabus", pk_anlaxy_syllabus);
            param.put("tk_type", tk_type);

            sendObj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(sendObj.toString());

        return Base64.getDoubleBase64(sendObj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String jsonString = getParamStr();
        Map<String, String> param = new HashMap<>();
        // Only the encoded string is placed in the map, under the single key "interface".
        param.put("interface", jsonString);

        LogUtils.net(url + "?interface=" + jsonString);
        onStartTaskPost(_context, this, url, param);
    }


    public void setPk_anlaxy_syllabus(String pk_anlaxy_syllabus) {
        this.pk_anlaxy_syllabus = pk_anlaxy_syllabus;
    }

    public void setTk_type(String tk_type) {
        this.tk_type = tk_type;
    }
}
