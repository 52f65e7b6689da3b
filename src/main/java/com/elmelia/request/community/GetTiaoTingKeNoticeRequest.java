/*
 * Asks the roll-call service for the T_S_TongZhi_Count value and passes on the reply's "type"
 * field as a String. getParamStr builds the command from the platform and the saved user key only,
 * so no setter has to run first. startRequest posts it double-encoded under "interface". On code
 * 1, parserData returns "type"; otherwise it returns null. A non-1 code appears as a Toast instead
 * of going to the listener.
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
 * 调停课通知请求，返回 type 字段
 *
 */
public class GetTiaoTingKeNoticeRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;


    public GetTiaoTingKeNoticeRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject json) throws JSONException {

        Tools.log(getClass().getSimpleName() + "\u8fd4\u56de\u53c2\u6570\uff1a" + json.toString());

        // 1 is the success code. Any other value returns null.
        if (responseCode == 1) {

            // optString gives "" when "type" is absent, and the value is returned as text without
            // any conversion.
            String type = json.optString("type");

            return type;

        }

        return  null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object o) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        if (code != 1) {
            // A failing code only shows the server message in a long Toast. The listener's
            // failBack is not called for it.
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
        // Returns false after handing errorInfo to any listener.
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
        // The command carries only platform 2 and the userKey, which defaults to "" when none is
        // saved.
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "T_S_TongZhi_Count");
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
        // Posts to the roll-call address and logs the full address with the encoded command.
        String url = Tools.getRollCallUrl();
        String paramStr = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", paramStr);
        LogUtils.net(url+"?interface="+paramStr);
        onStartTaskPost(_context, this, url, map);
    }
}
