package com.elmelia.bean.app;

/**
 * The splash screen picture (GetScreenRequest): whether to show it, its id and its url.
 */
public class SrceenBean {

    private boolean is_show;
    private String id;
    private String url;

    public boolean is_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
