/*
 * Fetches one user's profile and maps it onto a UserBean. The caller picks the target with
 * setUserCode and setEasid before startRequest. getParamStr adds the stored "userKey" preference,
 * and the body is posted to Tools.getRollCallUrl rather than the general API address. parserData
 * copies the "detail" object field by field; missing strings default to empty and missing numbers
 * to 0. handleCode shows errors as a Toast, and results and failures go to the RequestListener,
 * which may be null.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.UserBean;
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

public class GetUserDetailRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Both stay null until their setters run; org.json's put with a null value removes the key, so
     * an unset field is left out of the request entirely.
     */
    private String userCode;
    private String easid;

    public GetUserDetailRequest(Context context, RequestListener requestListener) {
        this._context = context;
        this.requestListener = requestListener;
    }

    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jsonObject.toString());
        // Returns a bean only when the code is 1 and a "detail" object exists; otherwise it
        // returns null.
        if (responseCode == 1) {
            JSONObject jo = jsonObject.optJSONObject("detail");
            if(jo!=null){
                UserBean bean=new UserBean();
                String user_code=jo.optString("user_code","");
                String user_name=jo.optString("user_name","");
                String user_pic=jo.optString("user_pic","");
                String easid=jo.optString("easid","");
                String userpk =jo.optString("userpk","");
                String sex=jo.optString("sex","");
                // optInt without a default gives 0 when is_friends is missing, and that becomes
                // false below.
                int is_friends=jo.optInt("is_friends");
                String signed=jo.optString("signature","");
                // The server's "signature" field feeds the bean's signed property.
                String birthday=jo.optString("birthday","");
                String user_email=jo.optString("user_email","");
                String user_phone=jo.optString("user_phone","");
                String team_name=jo.optString("team_name","");
                String year=jo.optString("year","");
                String group_name=jo.optString("group_name","");
                String org_name=jo.optString("org_name","");
                String qualification=jo.optString("qualification","");
                // user_type and integral also default to 0 when absent; user_type becomes the
                // bean's user role.
                int userType=jo.optInt("user_type");
                int integral=jo.optInt("integral");


                bean.setUserCode(user_code);
                bean.setUserName(user_name);
                bean.setUserPic(user_pic);
                // The profile's easid value is stored through setUserKey.
                bean.setUserKey(easid);
                bean.setUserPk(userpk);
                bean.setSex(sex);
                // Only exactly 1 counts as a friend; 0, 2 or a missing value all give false.
                bean.setIs_friends(is_friends==1?true:false);
                bean.setSigned(signed);
                bean.setBirthday(birthday);
                bean.setUserEmail(user_email);
                bean.setUserPhone(user_phone);
                bean.setTeamName(team_name);
                // org_name and group_name go through setOrgNname and setGroupNname, spelled as
                // they are.
                bean.setOrgNname(org_name);
                bean.setGroupNname(group_name);
                bean.setYear(year);
                bean.setQualification(qualification);
                bean.setUserRole(userType);
                bean.setIntegral(integral);
                return bean;
            }
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object t) {

    }

    @Override
    public boolean handleCode(int responseCode, String message) {
        boolean error;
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
            json.put("Comm", "Member_DetailInfo");
            JSONObject json2 = new JSONObject();
            json2.put("Source_PlatForm", 2);
            // userKey is read from saved preferences while the body is built, with an empty string
            // as the default argument.
            json2.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            // The userCode field is sent under the key "userpk", not "user_code".
            json2.put("userpk", userCode);
            json2.put("easid", easid);
            json.put("Param", json2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + json.toString());
        return Base64.getDoubleBase64(json.toString());
    }

    @Override
    public void startRequest() {
        // Unlike the SMS and server-time requests, this one posts to the roll-call URL.
        String url = Tools.getRollCallUrl();
        String params = getParamStr();
        Map<String, String> param = new HashMap<>();
        param.put("interface", params);
        onStartTaskPost(_context, this, url, param);
    }

    /**
     * Sets the value that is sent as "userpk".
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setEasid(String easid) {
        this.easid = easid;
    }
}
