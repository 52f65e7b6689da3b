package com.elmelia.callname.source;

import java.util.Date;

/**
 * One dated entry of a timeline: its date and its text.
 */
public class DateText {
    private Date date;
    private String text;

    public DateText(Date date, String text) {
        this.date = date;
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }
}
