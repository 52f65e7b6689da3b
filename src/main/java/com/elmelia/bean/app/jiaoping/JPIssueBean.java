package com.elmelia.bean.app.jiaoping;

import java.io.Serializable;

/**
 * One opinion group of the teaching evaluation (its pk and title), handed to JPIssueFragment.
 */
public class JPIssueBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pk;
    private String name;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JPIssueBean(String pk, String name) {
        this.pk = pk;
        this.name = name;
    }
}
