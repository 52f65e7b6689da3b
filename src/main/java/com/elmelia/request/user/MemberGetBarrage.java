/*
 * Downloads the current user's barrage list as BarrageBean objects. It takes no caller input:
 * getParamStr sends only the command, Source_PlatForm 2 and the saved "userKey" preference. The
 * body is posted to Tools.getRollCallUrl under the form key "interface". On code 1 parserData maps
 * each entry of the "list" array in order. The result, or a failure message, goes to the
 * RequestListener if there is one, and error codes are shown through Tools.Toast.
 */
package com.elmelia.request.user;

import android.content.Context;

import com.elmelia.bean.user.BarrageBean;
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

public class MemberGetBarrage extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    public MemberGetBarrage(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        if(responseCode==1){
            // The list is returned only inside the array check, so code 1 without a "list" array
            // gives null, not an empty list; an empty array gives an empty list.
            List<BarrageBean> list=new ArrayList<>();
            JSONArray array =jsonObject.optJSONArray("list");
            if(array!=null){
                for (int i = 0; i <array.length() ; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    String user_name=obj.optString("user_name");
                    String add_time =obj.optString("add_time");
                    String class_name=obj.optString("class_name");
                    // add_type is read as an int, 0 when missing, while the other fields default
                    // to empty strings.
                    int add_type =obj.optInt("add_type");
                    String barrage=obj.optString("barrage");
                    BarrageBean bb=new BarrageBean();
                    bb.setAdd_time(add_time);
                    bb.setUser_name(user_name);
                    bb.setClass_name(class_name);
                    // Each entry copies five fields; an array of two entries yields two beans in
                    // the same order.
                    bb.setAdd_type(add_type);
                    bb.setBarrage(barrage);
                    list.add(bb);
                }
                return list;
            }
        }
        // Reached on any code other than 1, and on a success reply that has no "list".
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
        // Codes other than 1 flag an error and show the message through Tools.Toast with true.
        if (responseCode != 1) {
            error = true;
            Tools.Toast(message, true);
        } else {
            error = false;
        }
        return error;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String message) {
        if (null != requestListener) {
            requestListener.failBack(message);
        }
        // Returns false after forwarding the failure text to the listener, when one exists.
        return false;
    }

    @Override
    public void requestSuccess(Object result) {
        if (null != requestListener) {
            requestListener.successBack(result);
        }
    }

    @Override
    public void uploadProgress(long totalSize, long run) {

    }

    @Override
    public String getParamStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("CommType", "function");
            json.put("Comm", "Member_Get_Barrage");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // The user key is read from preferences each time the body is built, with an empty
            // string as the default argument.
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getRollCallUrl();//http请求接口
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }
}
