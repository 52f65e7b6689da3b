package com.elmelia.bean.user;

/**
 * One organisation of the logged-in user (login reply "orgList").
 */
public class OrgBean {

    private String name;
    private String pk;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
