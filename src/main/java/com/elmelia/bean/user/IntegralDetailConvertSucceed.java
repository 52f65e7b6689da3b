/*
 * Holds what the server returns once an exchange has been submitted, as Gson fills it: the
 * commodity's name and picture address, the points it cost, a place, contact and telephone, the
 * user's exchange time and remarks. All fields are Strings and stay null when the reply omits
 * their key.
 */
package com.elmelia.bean.user;

/**
 * Gson reply after an exchange was submitted. commodity_source is a number as text.
 */
public class IntegralDetailConvertSucceed {

    /**
     * With Gson's default naming these field names are the JSON keys, so a renamed field is no
     * longer filled.
     */
    private String commodity_name;
    /**
     * exchange_credits is text; parse it before use in sums, e.g. Integer.parseInt("50") gives 50,
     * while null or empty text throws.
     */
    private String exchange_credits;
    private String commodity_source;
    private String get_community_place;
    private String telephone;
    private String contacts;
    private String user_exchange_time;
    private String remarks;
    private String logo_picture_url;

    /**
     * The accessors only store and return; no trimming or conversion happens here.
     */
    public String getCommodity_name() {
        return commodity_name;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public String getExchange_credits() {
        return exchange_credits;
    }

    public void setExchange_credits(String exchange_credits) {
        this.exchange_credits = exchange_credits;
    }

    public String getCommodity_source() {
        return commodity_source;
    }

    public void setCommodity_source(String commodity_source) {
        this.commodity_source = commodity_source;
    }

    public String getGet_community_place() {
        return get_community_place;
    }

    public void setGet_community_place(String get_community_place) {
        this.get_community_place = get_community_place;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getUser_exchange_time() {
        return user_exchange_time;
    }

    public void setUser_exchange_time(String user_exchange_time) {
        this.user_exchange_time = user_exchange_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLogo_picture_url() {
        return logo_picture_url;
    }

    public void setLogo_picture_url(String logo_picture_url) {
        this.logo_picture_url = logo_picture_url;
    }
}
