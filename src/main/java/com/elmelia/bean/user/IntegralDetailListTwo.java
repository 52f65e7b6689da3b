/*
 * Holds one row of the points detail list that Gson fills under integral_list; all three fields
 * are text.
 */
package com.elmelia.bean.user;

/**
 * One points entry (Gson): what it was for, when, and how many points.
 */
public class IntegralDetailListTwo {

    private String item_name;
    private String integral_date;
    /**
     * integral is a String, so parse it before adding rows: "5" + "10" as text gives "510", not
     * 15.
     */
    private String integral;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getIntegral_date() {
        return integral_date;
    }

    public void setIntegral_date(String integral_date) {
        this.integral_date = integral_date;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
