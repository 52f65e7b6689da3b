package com.elmelia.bean.app;

import java.io.Serializable;

/**
 * One lesson type of the second classroom (GetLessonTypeRequest, RollCallTargetTypeRequest);
 * handed back to ChooseClassActivity as the "ClassTypeBean" extra.
 */
public class ClassTypeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type_pk;
    private String type_code;
    private String type_name;

    public String getType_pk() {
        return type_pk;
    }

    public void setType_pk(String type_pk) {
        this.type_pk = type_pk;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
