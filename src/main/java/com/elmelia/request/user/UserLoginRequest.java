/*
 * Logs a user in and turns the server's reply into a UserBean that becomes the app's current user.
 * Callers set the user code, password and device id, then call startRequest. startRequest posts
 * the encoded "Member_Login" envelope as field "interface" to Tools.getRollCallUrl, with the
 * progress-dialog flag off. On response code 1 parserData copies the user fields and the optional
 * orgList into the bean. It then saves the token, user code, pk, name, sex and picture to
 * preferences and registers the bean with DataMgr. The saved "userKey" is what the other requests
 * in this package send. Codes other than 1 go only to the listener's failBack, with no toast.
 */
package com.elmelia.request.user;

import android.content.Context;

import com.elmelia.bean.user.OrgBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.mgr.DataMgr;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRequest extends RequestBase implements RequestCallback, RequestParam {

    private Context _context;
    private RequestListener requestListener;

    /**
     * Sent as "userid".
     */
    private String userCode;
    /**
     * Sent as "userpwd" inside the encoded payload.
     */
    private String userPwd;
    /**
     * Sent as "client_local_id".
     */
    private String deviceId;

    public UserLoginRequest(Context context, RequestListener requestListener) {
        super();
        _context = context;
        this.requestListener = requestListener;
        // Cleared in the constructor so it is already false when startRequest runs.
        isShowProgressdialog = false;
    }

    @Override
    public Object parserData(JSONObject jsonobj) throws JSONException {
        Tools.log(this.getClass().getSimpleName() + "返回参数：" + jsonobj.toString());
        Object result = null;
        // Any other code returns null without touching preferences or DataMgr, so values stored by
        // an earlier login remain.
        if (this.responseCode == 1) {
            UserBean data = new UserBean();
            // "user_singlekey" becomes the bean's user key. The "userKey" preference is taken from
            // "token" instead.
            String usersign = jsonobj.optString("user_singlekey", "");
            String birthday = jsonobj.optString("birthday", "");
            String sex = jsonobj.optString("sex", "");
            String user_auth = jsonobj.optString("user_auth", "");
            // optInt gives 0 when the field is missing or not numeric; for example, a reply
            // without "user_role" sets role 0.
            int user_role = jsonobj.optInt("user_role");
            String user_type = jsonobj.optString("user_type");

            String user_code = jsonobj.optString("user_code", "");
            String user_name = jsonobj.optString("user_name", "");
            String initUser = jsonobj.optString("initUser", "");
            String user_phone = jsonobj.optString("user_phone", "");
            String token = jsonobj.optString("token", "");
            // Without a default, optString still returns "" for a missing field.
            String pk_user = jsonobj.optString("pk_user");
            String user_pic = jsonobj.optString("user_pic", "");
            String group_name = jsonobj.optString("group_name", "");
            jsonobj.optString("group_easid", "");
            String client_id = jsonobj.optString("client_id", "");
            String face_id = jsonobj.optString("face_id", "");
            String pk_group = jsonobj.optString("pk_group");

            String new_join = jsonobj.optString("new_join");

            // As with user_role, a missing "org_lev" gives 0.
            int org_lev = jsonobj.optInt("org_lev");
            data.setOrg_lev(org_lev);
            data.setNew_join(new_join);

            // The group id is a fixed constant, not a value read from the reply.
            data.setGroupId("5f7c75dbf2790c65def1851e399ee0b7");
            data.setClientId(client_id);
            data.setPk_group(pk_group);

            data.setUserPk(pk_user);
            data.setBirthday(birthday);
            data.setSex(sex);
            data.setUserAuth(user_auth);
            data.setUserCode(user_code);
            data.setUserName(user_name);
            data.setInitUser(initUser);
            data.setUserPhone(user_phone);
            data.setUserRole(user_role);
            data.setUserKey(usersign);
            data.setUserType(user_type);
            data.setUserPic(user_pic);
            data.setGroupNname(group_name);
            data.setFaceid(face_id);
            JSONArray arr = jsonobj.optJSONArray("orgList");
            // When "orgList" is missing or is not an array, setOrgs is never called.
            if (arr != null) {
                // The array is sized to the list, so each org entry fills one slot in order; for
                // example, two entries fill ob[0] and ob[1].
                OrgBean[] ob = new OrgBean[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    // getJSONObject throws JSONException if an entry is not an object. That ends
                    // parsing before any preference or DataMgr write, because those steps come
                    // after this loop.
                    JSONObject o = arr.getJSONObject(i);
                    String name = o.optString("orgName");
                    String pk = o.optString("orgPk");
                    ob[i] = new OrgBean();
                    ob[i].setName(name);
                    ob[i].setPk(pk);
                }
                data.setOrgs(ob);
            }
            // Stores "token" under "userKey", the key the other requests read to authenticate.
            ToolsPreferences.setPreferences("userKey",token);
            ToolsPreferences.setPreferences("userCode",user_code);
            ToolsPreferences.setPreferences("userPk",pk_user);
            ToolsPreferences.setPreferences("user_name",user_name);
            ToolsPreferences.setPreferences("user_sex",sex);
            ToolsPreferences.setPreferences("user_picture", user_pic);

            // Makes the bean the shared logged-in user as well as returning it as the result.
            DataMgr.getInstance().setLoginUser(data);
            result = data;
        }

        return result;
    }

    @Override
    public void requestParserFinishedOnAysncTask(Object obj) {

    }

    @Override
    public boolean handleCode(int code, String message) {
        boolean result = true;
        // Unlike most requests here, a non-1 code shows no toast and is reported only through the
        // listener.
        if (code != 1) {
            requestFailed(message);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void requestCancel() {

    }

    @Override
    public boolean requestFailed(String errorMsg) {
        if (requestListener != null) {
            requestListener.failBack(errorMsg);
        }
        // Always returns false after notifying the listener, if there is one.
        return false;
    }

    @Override
    public void requestSuccess(Object object) {
        if (requestListener != null) {
            requestListener.successBack(object);
        }
    }

    @Override
    public void uploadProgress(long length, long laength) {
    }

    @Override
    public String getParamStr() {
        JSONObject _jo = new JSONObject();
        try {
            _jo.put("CommType", "function");
            _jo.put("Comm", "Member_Login");
            JSONObject _jorequest = new JSONObject();
            _jorequest.put("Source_PlatForm", 2);
            _jorequest.put("userid", userCode);
            _jorequest.put("userpwd", userPwd);
            _jorequest.put("client_local_id", deviceId);
            _jo.put("Param", _jorequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the payload carries the password, so only the command is logged
        Tools.log("request:Member_Login");
        return Base64.getDoubleBase64(_jo.toString());
    }

    public void startRequest() {
        String url = Tools.getRollCallUrl();
        String parame = getParamStr();
        Map<String, String> param = new HashMap<String, String>();
        param.put("interface", parame);
        // Logs only the address through LogUtils.net, not the parameters.
        LogUtils.net(url);
        onStartTaskPost(_context, this, url, param);
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
