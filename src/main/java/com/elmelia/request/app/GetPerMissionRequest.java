/*
 * Asks the server which features the user may use on a given device, and caches the answer in the
 * DataMgr singleton. getParamStr sends an "Organization_PowerCheck" command carrying userKey and
 * the device id as "phone_code", and startRequest posts it to Tools.getRollCallUrl. parserData
 * builds a PowerMession from "enable_face" and stores it with setMession before returning it.
 * Every failure path passes through requestFailed, which tells the listener and then clears the
 * cached value to null. setDeviceId must be called before startRequest.
 */
package com.elmelia.request.app;

import android.content.Context;

import com.elmelia.bean.app.PowerMession;
import com.elmelia.mgr.DataMgr;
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
 * 获取权限
 *
 *
 */
public class GetPerMissionRequest extends RequestBase implements RequestCallback,RequestParam{

    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as "phone_code". It is null if setDeviceId was never called, and in that case
     * org.json's put leaves the key out of Param.
     */
    private String deviceId;

    public GetPerMissionRequest(Context context,RequestListener l) {
        this._context = context;
        this.requestListener = l;
        isCancelDialog = false;
        isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject obj) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数："+obj.toString());

        Object object = null;
        if (responseCode == 1) {
            PowerMession mission  = new PowerMession();
            // Face is enabled only for exactly 1. A value of 0, any other number, or a missing key
            // (optInt gives 0) all give false.
            mission.setEnable_face(obj.optInt("enable_face")==1);
            // The value is cached before it is returned, so DataMgr holds it even when no listener
            // was supplied.
            DataMgr.getInstance().setMession(mission);
            object = mission;
        }

        return object;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int flag, String msg) {
        boolean isError = true;
        if (flag != 1) {
            // A flag other than 1 goes through requestFailed, so it also clears the cached
            // PowerMession.
            requestFailed(msg);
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
        // The cache is cleared after the listener is notified, so code inside failBack that reads
        // DataMgr still sees the previous value.
        DataMgr.getInstance().setMession(null);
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
            data_obj.put("Comm", "Organization_PowerCheck");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("phone_code",deviceId);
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
        String url = Tools.getRollCallUrl();
        String interface_ = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", interface_);
        onStartTaskPost(_context,
                this, url,
                param);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
