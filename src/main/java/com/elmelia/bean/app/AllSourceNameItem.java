/*
 * Holds one lesson's name and key as a plain pair of strings.
 */
package com.elmelia.bean.app;

/**
 * 资源库类型总名称Item
 */

public class AllSourceNameItem {

    /**
     * lesson_name : 111
     * pk_anlaxy_lesson : D59DA58DCED17EB1F8A3BEA7F3CC22BA
     */

    private String lesson_name;
    /**
     * Both fields stay null until their setters are called; there is no constructor logic or
     * validation.
     */
    private String pk_anlaxy_lesson;

    public String getPk_anlaxy_lesson() {
        return pk_anlaxy_lesson;
    }

    public void setPk_anlaxy_lesson(String pk_anlaxy_lesson) {
        this.pk_anlaxy_lesson = pk_anlaxy_lesson;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }
}
