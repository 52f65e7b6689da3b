/*
 * Loads one page of the users joined to a rally through the Activity_Rally_Join_User_List call and
 * maps each entry to a UserBean. It reads the same fields and builds the same beans as
 * ActivityRallyJoinList, differing only in the call name sent in Comm. The caller sets the rally
 * key and page, calls startRequest, and receives the list or the failure text through the optional
 * RequestListener.
 */
package com.elmelia.request.app.activity;

import android.content.Context;

import com.elmelia.bean.user.UserBean;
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

public class ActivityRallyJoinUserList extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;

    /**
     * Read when getParamStr runs; a null value removes the key from Param.
     */
    private String pk_anlaxy_rally;
    /**
     * If it is never set, page 0 is requested.
     */
    private int page_num;

    public ActivityRallyJoinUserList(Context context, RequestListener requestListener) {
        _context = context;
        this.requestListener = requestListener;
    }

    /**
     * Returns a List of UserBean only on code 1 with a "list" array present. An empty array gives
     * an empty list, and a missing array or any other code gives null.
     */
    @Override
    public Object parserData(JSONObject requestData) throws JSONException {
        Tools.log(getClass().getSimpleName()+"返回参数：" + requestData.toString());
        if(responseCode==1){
            List<UserBean> list=new ArrayList<>();
            JSONArray listArray=requestData.optJSONArray("list");
            if(listArray!=null){
                for(int i=0;i<listArray.length();i++){
                    JSONObject obj=listArray.optJSONObject(i);
                    // The entry's rally key goes into the bean's group key.
                    String pk_group=obj.optString("pk_anlaxy_rally");
                    String pk_anlaxy_rally_user=obj.optString("pk_anlaxy_rally_user");
                    int audit_status=obj.optInt("audit_status");
                    // easid fills the bean's userKey.
                    String easid=obj.optString("easid");
                    String user_name=obj.optString("user_name");
                    String team_name=obj.optString("team_name");
                    String user_pic=obj.optString("user_pic");

                    UserBean b=new UserBean();
                    b.setPk_anlaxy_rally_user(pk_anlaxy_rally_user);
                    b.setPk_group(pk_group);
                    b.setAudit_status(audit_status);
                    b.setUserKey(easid);
                    b.setUserName(user_name);
                    b.setTeamName(team_name);
                    b.setUserPic(user_pic);

                    list.add(b);
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object requestData) {

    }

    /**
     * Codes other than 1 are shown as a toast and return true; code 1 returns false.
     */
    @Override
    public boolean handleCode(int responseCode, String responseMessage) {
        if (responseCode != 1) {
            Tools.Toast(responseMessage, true);
            return true;
        }
        return false;
    }

    @Override
    public void requestCancel() {

    }

    /**
     * Gives the error to the listener, if there is one, and returns false.
     */
    @Override
    public boolean requestFailed(String error) {
        if (requestListener != null)
            requestListener.failBack(error);
        return false;
    }

    @Override
    public void requestSuccess(Object requestData) {
        if (requestListener != null)
            requestListener.successBack(requestData);
    }

    @Override
    public void uploadProgress(long toatal, long current) {

    }

    @Override
    public String getParamStr() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CommType", "function");
            jsonObject.put("Comm", "Activity_Rally_Join_User_List");

            JSONObject param = new JSONObject();
            param.put("Source_PlatForm", 2);
            param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            param.put("pk_anlaxy_rally",pk_anlaxy_rally);
            // For example, setPage_num(3) sends "page_num":3 alongside the rally key.
            param.put("page_num", page_num);

            jsonObject.put("Param", param);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Tools.log("request:" + jsonObject.toString());
        return Base64.getDoubleBase64(jsonObject.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        String param_request = getParamStr();
        Map<String, String> param = new HashMap<>();
        // The whole request travels as the single form field "interface", posted to the address
        // from Tools.getApiAddress.
        param.put("interface", param_request);

        onStartTaskPost(_context, this, url, param);
    }

    public void setPk_anlaxy_rally(String pk_anlaxy_rally) {
        this.pk_anlaxy_rally = pk_anlaxy_rally;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
}
