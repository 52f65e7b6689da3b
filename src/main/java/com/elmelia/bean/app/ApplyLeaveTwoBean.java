/*
 * Holds one leave request: reason, sick details, request and leave dates, applicant name, type and
 * approval status. It carries its approval history as a list of ApplyLeaveThreeBean entries in
 * record_list. All dates are plain strings, and nothing here parses or orders them.
 */
package com.elmelia.bean.app;

import java.util.List;

public class ApplyLeaveTwoBean {
    /**
     * sick_date : 20170509
     * reason : 发烧
     * ask_date : 20170509
     * begin_date : 20170509
     * end_date : 20170509
     * approve_status : 1
     * pk_anlaxy_leave : BFE404A1EF7182744E315A163F63DC6E
     * leave_type : 1
     * record_list : [{"approval_date":"20170509","role_name":"校长","approval_remarks":"同意","approval_status":"1"}]
     */

    private String sick;
    /**
     * sick_date is one of the sample keys above, but sick itself is not.
     */
    private String sick_date;
    private String reason;
    private String ask_date;
    private String begin_date;
    private String end_date;
    private String user_name;
    /**
     * An int code with no meaning defined in this class; an unset value reads 0.
     */
    private int approve_status;
    private String pk_anlaxy_leave;
    private int leave_type;
    /**
     * Null until setRecord_list is called. Both accessors pass the list object through without
     * copying, so the caller and this bean share it.
     */
    private List<ApplyLeaveThreeBean> record_list;

    public String getSick() {
        return sick;
    }

    public void setSick(String sick) {
        this.sick = sick;
    }

    public String getSick_date() {
        return sick_date;
    }

    public void setSick_date(String sick_date) {
        this.sick_date = sick_date;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAsk_date() {
        return ask_date;
    }

    public void setAsk_date(String ask_date) {
        this.ask_date = ask_date;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(int approve_status) {
        this.approve_status = approve_status;
    }

    public String getPk_anlaxy_leave() {
        return pk_anlaxy_leave;
    }

    public void setPk_anlaxy_leave(String pk_anlaxy_leave) {
        this.pk_anlaxy_leave = pk_anlaxy_leave;
    }

    public int getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(int leave_type) {
        this.leave_type = leave_type;
    }

    public List<ApplyLeaveThreeBean> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<ApplyLeaveThreeBean> record_list) {
        this.record_list = record_list;
    }
}
