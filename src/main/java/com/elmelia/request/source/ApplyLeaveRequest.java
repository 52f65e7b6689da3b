/*
 * Requests the details of one leave record from the roll-call URL and parses the reply with
 * GsonParse.parseApplyLeave. The caller sets the leave key, then calls startRequest. startRequest
 * builds the command in getParamStr, logs the full URL with the encoded field, and posts it
 * through RequestBase. Unlike the community requests, a failure code shows a Toast instead of
 * calling the listener. failBack is reached only through requestFailed.
 */
package com.elmelia.request.source;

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

/**
 * 请假详情请求
 */
public class ApplyLeaveRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    private String pk_anlaxy_leave;

    public ApplyLeaveRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        Object sr = null;
        if (responseCode == 1) {
            sr = GsonParse.parseApplyLeave(jsonObject.toString());
        }
        return sr;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Toast.makeText(_context,responseMessage,Toast.LENGTH_LONG).show();
        }
        return responseCode != 1;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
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
    public void uploadProgress(long totalSize, long currentSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommType", "function");
            obj.put("Comm", "RollCall_LeaveDetailsTo");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_leave", pk_anlaxy_leave);
            obj.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.net(obj.toString());
        return Base64.getDoubleBase64(obj.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", params);
        // Logs the same content the POST carries, in the form url plus "?interface=" plus the
        // encoded parameter, so the request can be traced.
        LogUtils.net(url + "?interface=" + params);
        super.onStartTaskPost(_context, this, url, param);
    }

    public void setPk_anlaxy_leave(String pk_anlaxy_leave) {
        this.pk_anlaxy_leave = pk_anlaxy_leave;
    }
}
