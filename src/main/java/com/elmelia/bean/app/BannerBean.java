/*
 * Carries one banner as three strings and an int, read back unchanged through its accessors.
 */
package com.elmelia.bean.app;

/**
 * One banner of the apps tab (GetAppBannerRequest): picture, caption and the link it opens.
 */
public class BannerBean {

    private String pic_url;
    private String show_text;
    private String link_url;
    /**
     * if_default is a primitive int, so it reads 0 when unset. The class gives no value a meaning
     * of its own and leaves that to callers.
     */
    private int if_default;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getIf_default() {
        return if_default;
    }

    public void setIf_default(int if_default) {
        this.if_default = if_default;
    }
}
