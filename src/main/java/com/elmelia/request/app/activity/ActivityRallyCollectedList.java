/*
 * Requests one page of the user's collected activities through Activity_Rally_Collect_List and
 * turns the reply into a list of ActivityBean for a RequestListener. Callers set the page number
 * and optional filters, then call startRequest. startRequest serializes them in getParamStr,
 * passes the envelope through Base64.getDoubleBase64 and posts it under the interface field, with
 * this object as callback. parserData maps each element of the reply's list array onto a bean, and
 * requestSuccess hands that list to the listener.
 */
package com.elmelia.request.app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.bean.app.ActivityBean;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestCallback;
import com.solrotec.net.RequestListener;
import com.solrotec.net.RequestParam;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动收藏列表
 */
public class ActivityRallyCollectedList extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    public ActivityRallyCollectedList(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject data) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + data.toString());
        // A result is produced only when responseCode is 1 and the reply contains a list array. An
        // empty array gives an empty list, while a missing list or any other code gives null.
        if (responseCode == 1) {

            List<ActivityBean> mList = new ArrayList<ActivityBean>();

            JSONArray array = data.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject pic = array.optJSONObject(i);
                    // Reply keys do not all match the bean setters: type_name fills
                    // anlaxy_rally_name and user_name fills create_user. Missing string keys
                    // become empty strings and missing numbers become 0.
                    String pk_anlaxy_rally = pic.optString("pk_anlaxy_rally");
                    String anlaxy_rally_name = pic.optString("type_name");
                    String create_user = pic.optString("user_name");
                    String rally_name = pic.optString("rally_name");
                    String index_pic = pic.optString("index_pic");
                    int rally_status = pic.optInt("rally_status");
                    int is_audit = pic.optInt("is_audit");
                    String begin_in_date = pic.optString("begin_in_date");
                    String end_in_date = pic.optString("end_in_date");
                    String begin_date = pic.optString("begin_date");
                    String end_date = pic.optString("end_date");

                    ActivityBean banner = new ActivityBean();
                    banner.setCreate_user(create_user);
                    banner.setPk_anlaxy_rally(pk_anlaxy_rally);
                    banner.setAnlaxy_rally_name(anlaxy_rally_name);
                    banner.setRally_name(rally_name);
                    banner.setIndex_pic(index_pic);

                    banner.setRally_status(rally_status);
                    banner.setIs_audit(is_audit);
                    banner.setBegin_date(begin_date);
                    banner.setBegin_in_date(begin_in_date);
                    banner.setEnd_date(end_date);
                    banner.setEnd_in_date(end_in_date);

                    // Beans keep the reply's order, so each list index matches the array index it
                    // came from.
                    mList.add(banner);
                }
                return mList;
            }
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object responseResult) {

    }

    @Override
    public boolean handleCode(int code, String msg) {
        // Codes other than 1 are shown as a toast and return true; code 1 returns false.
        boolean flag = true;
        if (code != 1) {
            Tools.Toast(msg, true);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorInfo) {
        if (requestListener != null) {
            requestListener.failBack(errorInfo);
        }
        return false;
    }

    @Override
    public void requestSuccess(Object responseResult) {
        if (requestListener != null) {
            requestListener.successBack(responseResult);
        }
    }

    @Override
    public void uploadProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Activity_Rally_Collect_List");
            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));

            // page_num is an int and is sent as 0 when setPage_num was never called.
            param.put("page_num", page_num);
            // audit_status is added only when it is neither null nor empty, so an empty string
            // omits the filter instead of sending it.
            if (!TextUtils.isEmpty(audit_status))
                param.put("audit_status", "" + audit_status);
            // rally_status and pk_rally_type are put unconditionally, but a null value makes
            // JSONObject.put drop the key, so an unset filter is simply absent.
            param.put("rally_status", rally_status);

            param.put("pk_rally_type", pk_rally_type);

            json.put("Param", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Parameters are read from the fields when startRequest runs, so all setters must be
        // called before it.
        String url = Tools.getApiAddress();

        String param = getParamStr();
        Map<String, String> map = new HashMap<String, String>();
        map.put("interface", param);
        onStartTaskPost(_context, this, url, map);
    }

    private int page_num;

    private String audit_status;

    private String rally_status;

    private String pk_rally_type;

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public void setPk_rally_type(String pk_rally_type) {
        this.pk_rally_type = pk_rally_type;
    }

    public void setRally_status(String rally_status) {
        this.rally_status = rally_status;
    }
}
