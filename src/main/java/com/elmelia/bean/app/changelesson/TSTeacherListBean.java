/*
 * Stores one teacher's pk, code, name and organization as strings. The class is Serializable, so a
 * whole instance can travel in an Intent extra.
 */
package com.elmelia.bean.app.changelesson;

import java.io.Serializable;

/**
 * One teacher of the teacher search (Gson, "teacherList"); passed on as the "TSTeacherListBean" extra.
 */
public class TSTeacherListBean implements Serializable {

    /**
     * Fixing serialVersionUID at 1 keeps the serialized form readable across changes that Java
     * treats as compatible, such as adding a field. Changing a field's type is not one of them.
     */
    private static final long serialVersionUID = 1L;

    private String pk_teacher;
    private String teacher_code;
    private String teacher_name;
    private String organize_name;

    public String getPk_teacher() {
        return pk_teacher;
    }

    public void setPk_teacher(String pk_teacher) {
        this.pk_teacher = pk_teacher;
    }

    public String getTeacher_code() {
        return teacher_code;
    }

    public void setTeacher_code(String teacher_code) {
        this.teacher_code = teacher_code;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getOrganize_name() {
        return organize_name;
    }

    public void setOrganize_name(String organize_name) {
        this.organize_name = organize_name;
    }
}
