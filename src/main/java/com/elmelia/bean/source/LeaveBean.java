/*
 * Holds one leave request as parsed from LeaveRecordRequest. Dates and times are separate strings
 * that the caller shows or combines; status and type are ints that default to 0 when unset; the
 * sender's name and head picture come with the request.
 */
package com.elmelia.bean.source;

/**
 * One leave request (LeaveRecordRequest). start/end are the dates, sTime/eTime the times;
 * status is the approval state, type the leave type.
 */
public class LeaveBean {

    private String code;
    private int status;
    private int type;
    private String start;
    private String end;
    private String sTime;
    private String eTime;
    private String sender;
    private String senderHead;
    private String reason;
    private String leaveDate;
    private String leaveSick;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * The getter is spelled getsTime, not getSTime, so JavaBeans introspection names the property
     * sTime, matching the field. With getSTime it would derive the name STime instead.
     */
    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    /**
     * Follows the same spelling rule as getsTime: geteTime keeps the property named eTime.
     */
    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderHead() {
        return senderHead;
    }

    public void setSenderHead(String senderHead) {
        this.senderHead = senderHead;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLeaveSick() {
        return leaveSick;
    }

    public void setLeaveSick(String leaveSick) {
        this.leaveSick = leaveSick;
    }
}
