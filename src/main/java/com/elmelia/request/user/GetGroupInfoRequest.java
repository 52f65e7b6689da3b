/*
 * Loads one group's details and member list from the API. A caller sets the group id, then calls
 * startRequest, which posts the encoded payload from getParamStr. On a reply with responseCode 1,
 * parserData maps the top-level group fields into a GroupBean and each entry of group_members into
 * a UserBean member. The listener gets that bean through requestSuccess, or a tip through
 * requestFailed.
 */
package com.elmelia.request.user;

import android.content.Context;
import android.widget.Toast;

import com.elmelia.bean.user.GroupBean;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群信息请求
 */
public class GetGroupInfoRequest extends RequestBase implements RequestCallback, RequestParam {
    private Context _context;
    private RequestListener requestListener;
    /**
     * Sent as group_id. If left null, the key is dropped from Param, because org.json removes keys
     * put with a null value.
     */
    private String groupId;

    public GetGroupInfoRequest(Context context, RequestListener listener) {
        this._context = context;
        this.requestListener = listener;
    }

    @Override
    public Object parserData(JSONObject jo) throws JSONException {
        Tools.log(getClass().getSimpleName() + "返回参数：" + jo.toString());
        GroupBean bean = null;
        // Any responseCode other than 1 returns null instead of a bean.
        if (responseCode == 1) {
            bean = new GroupBean();
            // optString without a default gives "" for a missing field, so these four bean values
            // are never null.
            String groupid = jo.optString("group_id");
            String groupname = jo.optString("group_name");
            String groupInfo = jo.optString("group_info");
            String group_icon = jo.optString("group_icon");
            bean.setGroupId(groupid);
            bean.setGroupname(groupname);
            bean.setGroupInfo(groupInfo);
            bean.setImageurl(group_icon);
            JSONArray array = jo.optJSONArray("group_members");
            // The list is created even when group_members is missing, so setMemberList always
            // receives a list, which is empty in that case.
            ArrayList<UserBean> userBeans = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    String userCode = object.optString("user_code", "");
                    String userName = object.optString("user_name", "");
                    // The member's userKey is taken from the easid field, not from a field named
                    // userKey.
                    String userKey = object.optString("easid", "");
                    String userPk = object.optString("userpk", "");
                    String user_pic = object.optString("user_pic", "");
                    String sex = object.optString("sex", "");
                    int isfriend = object.optInt("is_friends", 0);
                    UserBean bean1 = new UserBean();
                    bean1.setUserCode(userCode);
                    bean1.setSex(sex);
                    bean1.setUserName(userName);
                    bean1.setUserKey(userKey);
                    bean1.setUserPk(userPk);
                    bean1.setUserPic(user_pic);
                    // Only is_friends equal to 1 counts as a friend; a missing field defaults to 0
                    // and so gives false.
                    bean1.setIs_friends(isfriend == 1);
                    // A missing user_role reads as 0.
                    bean1.setUserRole(object.optInt("user_role"));
                    userBeans.add(bean1);
                }
            }
            bean.setMemberList(userBeans);
        }
        return bean;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object object) {
    }

    @Override
    public boolean handleCode(int code, String msg) {
        boolean isfinish = false;
        // Codes other than 1 show msg as a long toast and return true; code 1 returns false.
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
        // The failure tip is forwarded only when a listener was supplied.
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
            jo.put("Comm", "Member_Get_Group");

            // 传的参数
            JSONObject joParam = new JSONObject();
            joParam.put("Source_PlatForm", 2);
            joParam.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
            joParam.put("group_id", groupId);

            jo.put("Param", joParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tools.log("request:" + jo.toString());
        return Base64.getDoubleBase64(jo.toString());
    }

    @Override
    public void startRequest() {
        String url = Tools.getApiAddress();
        // getParamStr reads groupId at this point, so setGroupId must be called first.
        String interface_code = getParamStr();
        Map<String, String> params = new HashMap<>();
        params.put("interface", interface_code);
        System.out.println("Member_Get_Group的interface=" + interface_code);
        onStartTaskPost(_context, this, url, params);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
