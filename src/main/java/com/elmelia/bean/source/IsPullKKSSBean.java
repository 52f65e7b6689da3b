package com.elmelia.bean.source;

/**
 * Gson reply telling whether the term calendar was already pulled: "true" or "false" in info.
 */
public class IsPullKKSSBean {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
