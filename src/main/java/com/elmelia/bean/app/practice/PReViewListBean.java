/*
 * Holds one review as three text fields that Gson fills by field name, so user_name, review_date
 * and note must keep the JSON key spelling; a key missing from the reply leaves its field null.
 */
package com.elmelia.bean.app.practice;

/**
 * One review of an internship log (Gson, "data").
 */
public class PReViewListBean {

    private String user_name;
    private String review_date;
    private String note;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReview_date() {
        return review_date;
    }

    public void setReview_date(String review_date) {
        this.review_date = review_date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
