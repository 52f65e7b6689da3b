/*
 * Holds one topic's code, name, comment key and average score as plain strings, with getters and
 * setters and no checks.
 */
package com.elmelia.callname.app.jiaoping.bean;

/**
 * 课题BEAN
 *
 */
public class KTBean {

    private String code;//课题编码
    private String name;//课题名称
    private String pk_evaluation_comment_index;//意见评语主键

    private String perce_score_string;//平均分

    /**
     * Leaves every field null until a setter is called.
     */
    public KTBean() {
    }

    /**
     * perce_score_string is not set here and stays null until setPerce_score_string is called.
     */
    public KTBean(String code, String name, String pk_evaluation_comment_index) {
        this.code = code;
        this.name = name;
        this.pk_evaluation_comment_index = pk_evaluation_comment_index;
    }

    public String getPerce_score_string() {
        return perce_score_string;
    }

    public void setPerce_score_string(String perce_score_string) {
        this.perce_score_string = perce_score_string;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPk_evaluation_comment_index() {
        return pk_evaluation_comment_index;
    }

    public void setPk_evaluation_comment_index(String pk_evaluation_comment_index) {
        this.pk_evaluation_comment_index = pk_evaluation_comment_index;
    }
}
