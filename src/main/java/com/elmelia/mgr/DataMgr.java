/*
 * Keeps process-wide session state in one lazily created instance: the logged-in user, a
 * PowerMession object and a class list. Setting the user also stores its code and picture in
 * preferences. That lets getLoginUserCode fall back to the stored code whenever no user is held in
 * memory.
 */
package com.elmelia.mgr;

import android.text.TextUtils;

import com.elmelia.bean.app.PowerMession;
import com.elmelia.bean.user.ClassBean;
import com.elmelia.bean.user.UserBean;
import com.solrotec.utils.ToolsPreferences;

import java.util.ArrayList;

public class DataMgr {

    private static DataMgr singleton;
    private UserBean loginUser;
    private PowerMession mession;
    private ArrayList<ClassBean> myClass = new ArrayList<>();

    /**
     * Builds the instance on the first call; every later call returns that same object.
     */
    public static DataMgr getInstance() {
        if (singleton == null) {
            singleton = new DataMgr();
        }
        return singleton;
    }

    public UserBean getLoginUser() {
        return loginUser;
    }

    /**
     * user must not be null, because its code and picture are read and persisted right after it is
     * kept in memory.
     */
    public void setLoginUser(UserBean user) {
        loginUser = user;
        ToolsPreferences.setPreferences("LOGINUSER_CODE", user.getUserCode());
        ToolsPreferences.setPreferences("user_picture", user.getUserPic());
    }


    public String getLoginUserCode() {
        // With no user in memory this returns the persisted code, or an empty string if none was
        // ever stored.
        return loginUser != null ? loginUser.getUserCode() : ToolsPreferences.getPreferences("LOGINUSER_CODE", "");
    }

    public String getLoginUserPk() {
        return loginUser != null ? loginUser.getUserPk() : "";
    }

    public String getAlaId() {
        if (loginUser != null) {
            return loginUser.getGroupId() == null ? "" : loginUser.getGroupId();
        }
        return "";
    }


    public boolean isBoundDevice() {
        return loginUser != null && !TextUtils.isEmpty(loginUser.getClientId());
    }



    /**
     * A teacher means a userRole of exactly 1; with no user held, the result is false.
     */
    public boolean isTeacherLogin() {
        return loginUser != null ? loginUser.getUserRole() == 1 : false;
    }

    public ArrayList<ClassBean> getMyClass() {
        return myClass;
    }

    public void setMyClass(ArrayList<ClassBean> myClass) {
        this.myClass = myClass;
    }

    public PowerMession getMession() {
        return mession;
    }

    public void setMession(PowerMession mession) {
        this.mession = mession;
    }

    public boolean isFaceMessionOpen(){
        return mession!=null&&mession.isEnable_face();
    }
}
