/*
 * Asks the server for version information about this client and turns the reply into a VersionBean
 * for a RequestListener. getParamStr sends the stored user key plus device details read from Build
 * and Tools. startRequest posts that payload to the address from Tools.getRollCallUrl. parserData
 * reads the nested "versionInfo" object only when responseCode is 1. handleCode both toasts any
 * other code and routes it through requestFailed, so the listener hears about server-side errors
 * as well as transport ones.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.elmelia.bean.app.VersionBean;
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
 * @used 版本检查
 */
public class CheckVersionRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public CheckVersionRequest(Context con, RequestListener requestListener) {
        this._context = con;
        this.requestListener = requestListener;
    }


    @Override
    public Object parserData(JSONObject json) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + json.toString());
        switch (this.responseCode) {
            case 1:
                // If "versionInfo" is missing or is not an object, optJSONObject gives null. The
                // method then falls to the final return null even though the code was 1.
                JSONObject jsonObject = json.optJSONObject("versionInfo");
                if (jsonObject != null) {
                    VersionBean bean = new VersionBean();
                    int version_type = jsonObject.optInt("version_type");//应用类型
                    // "is_force_update" decides a forced update, while "is_update" below decides
                    // whether any update exists.
                    int is_update = jsonObject.optInt("is_force_update");//是否强制更新(1强制）
                    String version = jsonObject.optString("version");//应用版本号
                    String api_url = jsonObject.optString("api_url");//API地址
                    String clinet_url = jsonObject.optString("clinet_url");
                    String version_info = jsonObject.optString("version_info");//详情
                    String force_group = jsonObject.optString("force_group");
                    int isUpdate=jsonObject.optInt("is_update");//是否有更新
                    // Only exactly 1 counts as true. A value of 0 or 2, or a missing key (optInt
                    // then gives 0), makes the flag false.
                    bean.setIs_update(isUpdate==1);
                    bean.setForce_group(force_group);
                    bean.setIntroduce(version_info);
                    bean.setApiUrl(api_url);
                    bean.setVersionType(version_type);
                    bean.setForceUpdate(is_update==1);
                    // optString gives "" for a missing key, so toLowerCase is never called on
                    // null. For example, "V2.1" is stored as "v2.1".
                    bean.setVersionName(version.toLowerCase());
                    bean.setApiUrl(api_url);
                    bean.setClinet_url(clinet_url);
                    return bean;
                }
                break;
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {
    }

    @Override
    public boolean handleCode(int resultCode, String msg) {
        switch (resultCode) {
            case 1:
                break;
            default:
                Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
                // This error path also reaches the listener through requestFailed, after the
                // toast. Its boolean result is ignored and true is returned here.
                requestFailed(msg);
                return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {
    }

    @Override
    public boolean requestFailed(String msg) {
        // The listener may be null. In that case the failure is dropped silently and true is still
        // returned.
        if (null != requestListener) {
            requestListener.failBack(msg);
        }
        return true;
    }

    @Override
    public void requestSuccess(Object data) {
        if (null != requestListener) {
            requestListener.successBack(data);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long finishedSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject jsonAll = new JSONObject();
        JSONObject jsonParam;
        try {
            jsonAll.put("CommType", "function");
            jsonAll.put("Comm", "System_GetVersion");
            jsonParam = new JSONObject();
            jsonParam.put("userKey",ToolsPreferences.getPreferences("userKey",""));
            jsonParam.put("Source_PlatForm", 2);
            jsonParam.put("package_name", "");//包名
            // The OS release string, the device model and Build.VERSION.SDK are read at build time
            // and describe the device making the call.
            jsonParam.put("os_verson", Build.VERSION.RELEASE);//操作系统版本号
            jsonParam.put("client_version", Tools.getVersionName());//客户端版本号
            jsonParam.put("ios_type", "");//ios类型
            // The client identifier comes from Tools.getIMEI and is sent as given.
            jsonParam.put("clinet_id",Tools.getIMEI());//客户端标识码
            jsonParam.put("phone_type", Build.MODEL);//机型
            jsonParam.put("api_version", Build.VERSION.SDK);//api_version
            jsonAll.put("Param", jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jsonAll.toString());
        return Base64.getDoubleBase64(jsonAll.toString());
    }

    @Override
    public void startRequest() {
        // This posts to the roll-call address, not the AppConstant.TEST_SERVER address that
        // RequestTest uses.
        String url = Tools.getRollCallUrl();
        String requestStr = getParamStr();
        Map<String, String> params = new HashMap<String, String>();
        params.put("interface", requestStr);
        onStartTaskPost(_context, this, url, params);
    }
}
