/*
 * Sends an app change for the current user to the general API address, not to the roll-call URL.
 * The caller sets appId and operate, then calls startRequest. That method builds the
 * Organization_App_Update command, passes it through Base64.getDoubleBase64, posts it as
 * "interface" and logs the encoded parameter. On responseCode 1, parserData rebuilds the user's
 * app list from the reply's "apps" array into AppBean objects. The listener receives that list
 * through requestSuccess.
 */
package com.elmelia.request.app;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.app.AppBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户应用
 */
public class UpdateAppInfoRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;
    private String appId;   //应用id
    /**
     * Has no default other than Java's 0, so 0 is sent when setOperate is never called; the
     * meaning of each value is decided by the server.
     */
    private int operate;    //操作类型

    public UpdateAppInfoRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject object) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + object.toString());
        // Starts as null so that a non-1 responseCode returns null; on success it is always a
        // list, even when "apps" is absent.
        ArrayList<AppBean> applist = null;
        if (responseCode == 1) {
            applist = new ArrayList<>();
            JSONArray apps = object.optJSONArray("apps");
            // A missing "apps" gives an empty list here, unlike the other list requests, which
            // return null in that case.
            if (apps != null) {
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject appObj = apps.optJSONObject(i);
                    String app_code = appObj.optString("app_code");
                    String app_name = appObj.optString("app_name");
                    int app_type = appObj.optInt("app_type");
                    int app_kind = appObj.optInt("app_kind");
                    int app_template_type = appObj.optInt("app_template_type");
                    String app_url = appObj.optString("app_url");
                    String app_head_pic = appObj.optString("app_head_pic");
                    int if_need_student_no = appObj.optInt("if_need_student_no");
                    int if_need_bind_phone = appObj.optInt("if_need_bind_phone");
                    // if_defalt is read under that exact key; a missing key gives 0 and so
                    // hasChecked false.
                    int if_defalt = appObj.optInt("if_defalt");
                    String appid = appObj.optString("appid");
                    AppBean appBean = new AppBean();
                    appBean.setAppKind(app_kind);
                    appBean.setAppCode(app_code);
                    appBean.setAppId(appid);
                    appBean.setAppType(app_type);
                    appBean.setAppTempLateType(app_template_type);
                    appBean.setAppUrl(app_url);
                    appBean.setAppHeadUrl(app_head_pic);
                    // The three flags are the integer equals 1, so for example if_defalt 1 gives
                    // true, while 0, 2 or a missing key gives false.
                    appBean.setHasChecked(if_defalt == 1);
                    appBean.setNeedBound(if_need_bind_phone == 1);
                    appBean.setNeedNo(if_need_student_no == 1);
                    appBean.setAppName(app_name);
                    applist.add(appBean);
                }
            }
        }
        // The list keeps the reply's order, and duplicate appids are kept as separate beans.
        return applist;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object data) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Non-1 codes raise a long toast on _context and return true.
        if (code != 1) {
            Toast.makeText(_context, msg, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String msg) {
        if (requestListener != null) {
            requestListener.failBack(msg);
        }
        // Returns false after forwarding the message to the listener.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (requestListener != null) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long len, long count) {

    }

    @Override
    public String getParamStr() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("CommType", "function");
            jo.put("Comm", "Organization_App_Update");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("appid", appId);
            // operate is an int and is always present in Param; appid is omitted if it was never
            // set.
            param.put("operate", operate);

            jo.put("Param", param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        // Tools.getApiAddress() rather than the roll-call URL, so this request targets the other
        // backend entry point.
        String requestUrl = Tools.getApiAddress();
        String param = getParamStr();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("interface", param);
        onStartTaskPost(_context, this, requestUrl, paramMap);
        // Logged after the post has been handed off, and shows the encoded value rather than the
        // raw JSON.
        Tools.log("request:" + param);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

}
