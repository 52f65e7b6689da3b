/*
 * Holds one classmate's answer as parsed from GetExplainDealRecordRequest and ties it to its
 * complaint through explainCode. The three int fields default to 0 when unset, which is outside
 * the listed itemStatus values.
 */
package com.elmelia.bean.source;

/**
 * One classmate's answer to a complaint (GetExplainDealRecordRequest); itemStatus 1, 2 or 3.
 */
public class ExplainItemBean {

    private String explainCode;
    private int status;
    /**
     * Only 1, 2 and 3 are listed values; 0 means the field was never set or carried 0.
     */
    private int itemStatus;
    private String userName;
    private int userType;
    /**
     * userPic is text as received, and nothing here checks that it can be loaded, so a null or
     * empty value must be handled where the picture is shown.
     */
    private String userPic;
    private String userEasid;

    public String getExplainCode() {
        return explainCode;
    }

    public void setExplainCode(String explainCode) {
        this.explainCode = explainCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserEasid() {
        return userEasid;
    }

    public void setUserEasid(String userEasid) {
        this.userEasid = userEasid;
    }
}
