/*
 * Requests the integral commodity view for one community and parses the reply with GsonParse. The
 * caller sets the community id, then calls startRequest, which posts the encoded payload from
 * getParamStr with this object as the callback. On responseCode 1 the parsed result goes to the
 * listener through requestSuccess; failure tips go through requestFailed.
 */
package com.elmelia.request.user;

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

public class GetIntegralActivityCommodityRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as pk_community_id. If unset, it stays null and the key is left out of Param.
     */
    private String pk_community_id;

    public GetIntegralActivityCommodityRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        Object list = null;

        // Only responseCode 1 is parsed, and the whole reply text is handed to GsonParse; other
        // codes return null.
        if (responseCode == 1) {
            list = GsonParse.parseIntegralCommodity(jo.toString());
        }
        return list;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean isfinish = false;
        // A code other than 1 is toasted and reported as true; code 1 returns false silently.
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            isfinish = true;
        }
        return isfinish;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String tip) {
        // The tip goes to the listener only if one was given; false is returned either way.
        if (this.requestListener != null) {
            this.requestListener.failBack(tip);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (this.requestListener != null) {
            this.requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long transSize) {
    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();
        try {
            // 公共
            jo.put("CommType", "function");
            jo.put("Comm", "M_Integral_Commodity_View");

            // 传的参数
            JSONObject joParam = new JSONObject();
            joParam.put("Source_PlatForm", 2);
            joParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            joParam.put("pk_community_id", pk_community_id);

            jo.put("Param", joParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.net(jo.toString());
        // An exception while filling the object is printed, and whatever was put so far is still
        // encoded.
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        // The payload is built at this point, so setPk_community_id must already have been called.
        String interface_code = getParamStr();
        Map<String, String> params = new HashMap<>();
        params.put("interface", interface_code);
        LogUtils.net(url + "?interface=" + interface_code);
        onStartTaskPost(_context, this, url, params);
    }

    public void setPk_community_id(String pk_community_id) {
        this.pk_community_id = pk_community_id;
    }
}
