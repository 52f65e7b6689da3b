/*
 * Holds one exchange record's detail as Gson fills it from the object found under
 * ConvertRecordDetailOne's exchangeRecordView. Every field is a String, so scores, times and codes
 * arrive exactly as sent and stay null when the reply leaves out a key. Nothing here parses or
 * checks them.
 */
package com.elmelia.bean.user;

/**
 * One exchange record's detail (Gson). commodity_source and status are numbers as text.
 */
public class ConvertRecordDetailTwo {

    /**
     * With Gson's default naming each field is filled from the JSON key of the same name, so
     * renaming a field leaves it null after parsing.
     */
    private String commodity_name;
    /**
     * cost_score is text; parse it before any arithmetic, e.g. Integer.parseInt("120") gives 120,
     * while null or empty text throws.
     */
    private String cost_score;
    private String commodity_source;
    private String status;
    private String place;
    private String exchange_time;
    private String remarks;
    private String contacts;
    private String telephone;
    private String exchange_date;
    private String order_code;
    private String commodity_log_pic;

    /**
     * The accessors do no conversion or checks: each returns what Gson or the last setter stored,
     * null included.
     */
    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getCost_score() {
        return cost_score;
    }

    public void setCost_score(String cost_score) {
        this.cost_score = cost_score;
    }

    public String getCommodity_source() {
        return commodity_source;
    }

    public void setCommodity_source(String commodity_source) {
        this.commodity_source = commodity_source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getExchange_date() {
        return exchange_date;
    }

    public void setExchange_date(String exchange_date) {
        this.exchange_date = exchange_date;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCommodity_log_pic() {
        return commodity_log_pic;
    }

    public void setCommodity_log_pic(String commodity_log_pic) {
        this.commodity_log_pic = commodity_log_pic;
    }
}
