package com.elmelia.bean.app;

import java.util.List;

/**
 * A second-classroom report list with the "show_get" text shown above it.
 */
public class ReportList {

    private String show_get;
    private List<ReportBean> list;

    public String getShow_get() {
        return show_get;
    }

    public void setShow_get(String show_get) {
        this.show_get = show_get;
    }

    public List<ReportBean> getList() {
        return list;
    }

    public void setList(List<ReportBean> list) {
        this.list = list;
    }
}
