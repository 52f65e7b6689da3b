/*
 * Loads one user's medal list as MetalBean objects. The caller sets user_pk with setUser_pk before
 * startRequest. getParamStr adds the saved "userKey" preference, and the body is posted to
 * Tools.getRollCallUrl under the form key "interface". On code 1 parserData walks the "medal_list"
 * array in order and builds one bean per element. The list, or a failure message, goes to the
 * RequestListener if one was given.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.MetalBean;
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

public class GetUserMedalRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Null until setUser_pk runs; org.json removes a key put with a null value, so the request
     * would then carry no user_pk at all.
     */
    private String user_pk;

    public GetUserMedalRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        if(responseCode==1){
            // The list is created before the array check, so code 1 with no "medal_list" still
            // returns an empty list, never null.
            ArrayList<MetalBean> list=new ArrayList<>();
            JSONArray jsons = jsonObject.optJSONArray("medal_list");
            if(jsons!=null){
                // Beans keep the server's order; for an array of three medals the list holds three
                // beans at indices 0 to 2.
                for (int i = 0; i <jsons.length() ; i++) {
                    JSONObject jo = jsons.optJSONObject(i);
                    // optString without a default yields an empty string for any missing medal
                    // field.
                    String medal_code=jo.optString("medal_code");
                    String medal_name=jo.optString("medal_name");
                    String medal_pic=jo.optString("medal_pic");
                    String medal_url=jo.optString("medal_url");
                    String medal_date=jo.optString("medal_date");
                    MetalBean bean=new MetalBean();
                    bean.setMedalCode(medal_code);
                    bean.setMedalDate(medal_date);
                    bean.setMedalPic(medal_pic);
                    bean.setMedalName(medal_name);
                    bean.setMedalUrl(medal_url);
                    list.add(bean);
                }
            }
            return list;
        }
        // Any code other than 1 gives null.
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
        // Error codes are shown as a long Android Toast with the server message.
        if (responseCode != 1) {
            error = true;
            Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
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
        // Returns false after passing the message to the listener, if one was given.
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
            json.put("Comm", "Member_Get_UserMedal");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // userKey is read from preferences again on each call, so a changed stored key is used
            // by the next request.
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            json2.put("user_pk", user_pk);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log(json.toString());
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

    /**
     * Must be called before startRequest, because the field is read only while the body is built.
     */
    public void setUser_pk(String user_pk) {
        this.user_pk = user_pk;
    }
}
