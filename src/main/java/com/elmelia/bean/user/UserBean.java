/*
 * Describes a user as filled from server replies, and being Serializable it can be put in an
 * Intent extra or a Bundle. Most fields are text. userRole, integral, org_lev and audit_status are
 * ints and is_friends is a boolean, so they read as 0 or false when never set. The only behaviour
 * beyond plain accessors is setInited.
 */
package com.elmelia.bean.user;

import java.io.Serializable;

/**
 * A user: the logged-in user (UserLoginRequest, kept by DataMgr) or another member.
 * userRole 1 is a teacher, 2 a student; userKey is the chat id. The member lists also use
 * audit_status and pk_anlaxy_rally_user for a member's activity application.
 */
public class UserBean implements Serializable {

    /**
     * Fixed serialization version: changing it makes objects written under the old value fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String userPk;
    private String userCode;
    private String userName;
    private String userPic;
    private String userKey;
    private String userAuth;
    private String userType;
    /**
     * An unset userRole reads as 0, which is neither the teacher value 1 nor the student value 2,
     * so checks against those values treat such a user as neither role.
     */
    private int userRole;
    private String userPhone;
    private String userEmail;
    private String sex;
    private String birthday;
    private String signed;
    private String teamName;
    /**
     * Keep these names as spelled; under name-based JSON mapping a renamed field is no longer
     * filled.
     */
    private String orgNname;
    private String groupNname;
    private String groupId;
    private String pk_group;
    private String year;
    private String qualification;
    /**
     * Unlike the text points in the list beans, integral is an int and can be used in arithmetic
     * directly; it is 0 until set.
     */
    private int integral;
    private String clientId;
    private String faceid;
    /**
     * The boolean's accessor is isIs_friends, the bean-style getter for a field named is_friends;
     * it is false until set.
     */
    private boolean is_friends;
    private int org_lev;
    private String new_join;
    /**
     * initUser is text: setInited writes "1", and any other value, null included, is kept exactly
     * as received.
     */
    private String initUser;
    /**
     * orgs may be null when none were set; getOrgs hands out the stored array itself, so changing
     * its elements changes this bean.
     */
    private OrgBean[] orgs;
    /**
     * audit_status and pk_anlaxy_rally_user are only given for member-list entries; otherwise they
     * stay at 0 and null.
     */
    private int audit_status;
    private String pk_anlaxy_rally_user;

    public String getUserPk() {
        return userPk;
    }

    public void setUserPk(String userPk) {
        this.userPk = userPk;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOrgNname() {
        return orgNname;
    }

    public void setOrgNname(String orgNname) {
        this.orgNname = orgNname;
    }

    public String getGroupNname() {
        return groupNname;
    }

    public void setGroupNname(String groupNname) {
        this.groupNname = groupNname;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPk_group() {
        return pk_group;
    }

    public void setPk_group(String pk_group) {
        this.pk_group = pk_group;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFaceid() {
        return faceid;
    }

    public void setFaceid(String faceid) {
        this.faceid = faceid;
    }

    public boolean isIs_friends() {
        return is_friends;
    }

    public void setIs_friends(boolean is_friends) {
        this.is_friends = is_friends;
    }

    public int getOrg_lev() {
        return org_lev;
    }

    public void setOrg_lev(int org_lev) {
        this.org_lev = org_lev;
    }

    public String getNew_join() {
        return new_join;
    }

    public void setNew_join(String new_join) {
        this.new_join = new_join;
    }

    public String getInitUser() {
        return initUser;
    }

    public void setInitUser(String initUser) {
        this.initUser = initUser;
    }

    public OrgBean[] getOrgs() {
        return orgs;
    }

    public void setOrgs(OrgBean[] orgs) {
        this.orgs = orgs;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getPk_anlaxy_rally_user() {
        return pk_anlaxy_rally_user;
    }

    public void setPk_anlaxy_rally_user(String pk_anlaxy_rally_user) {
        this.pk_anlaxy_rally_user = pk_anlaxy_rally_user;
    }

    /**
     * Marks the user as set up (initUser "1") once the password or the own details were changed.
     */
    public void setInited() {
        // Only this object's field changes; nothing here saves the user or tells the server.
        this.initUser = "1";
    }
}
