package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

/**
 * One choice of the change/stop screens: its label, whether it is chosen (type 1) and a status code.
 */
public class HuankeStatusBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int type;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
