/*
 * Holds one approval record for a leave request: date, approver role and names, remarks and an
 * integer status. ApplyLeaveTwoBean keeps a list of these.
 */
package com.elmelia.bean.app;

public class ApplyLeaveThreeBean {
    /**
     * approval_date : 20170509
     * role_name : 校长
     * approval_remarks : 同意
     * approval_status : 1
     */
    private String approval_date;
    private String role_name;
    private String approval_remarks;
    /**
     * Kept as an int; this class gives the values no meaning and does no range check.
     */
    private int approval_status;
    private String user_name;
    private String approval_name;

    /**
     * Returned as the raw text it was given, for example in the form shown above; nothing here
     * parses or checks the format.
     */
    public String getApproval_date() {
        return approval_date;
    }

    public void setApproval_date(String approval_date) {
        this.approval_date = approval_date;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getApproval_remarks() {
        return approval_remarks;
    }

    public void setApproval_remarks(String approval_remarks) {
        this.approval_remarks = approval_remarks;
    }

    public int getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getApproval_name() {
        return approval_name;
    }

    public void setApproval_name(String approval_name) {
        this.approval_name = approval_name;
    }
}
