package com.elmelia.bean.app;

/**
 * One new-student guide entry (GetRookieGuideRequest): its pk and the page url it opens.
 */
public class RookieBean {

    private String pk_info;
    private String url;

    public String getPk_info() {
        return pk_info;
    }

    public void setPk_info(String pk_info) {
        this.pk_info = pk_info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
