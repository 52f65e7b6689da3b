/*
 * Holds one evaluation item as plain strings: its score, name, code, full value, total, average
 * and two keys. Nothing is parsed or checked, so the numeric fields keep whatever text the caller
 * passes. Any field can be replaced later through its setter.
 */
package com.elmelia.callname.app.jiaoping.bean;

/*每一个评价项的bean实体类*/
public class EvaitemBean {
    String score;//分数
    String name;//评价项名称
    String code;//评价项码值
    String value;//满分值
    String total_score;//总分
    String perce;//平均分
    String pk_index;//评价项主键
    String pk_questionnaire_index;//问卷项主键

    /**
     * The arguments follow the field order; all eight are Strings, so two swapped arguments still
     * compile and are stored in the wrong fields.
     */
    public EvaitemBean(String score, String name, String code, String value, String total_score, String perce, String pk_index, String pk_questionnaire_index) {
        this.score = score;
        this.name = name;
        this.code = code;
        this.value = value;
        this.total_score = total_score;
        this.perce = perce;
        this.pk_index = pk_index;
        this.pk_questionnaire_index = pk_questionnaire_index;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public void setPerce(String perce) {
        this.perce = perce;
    }

    public void setPk_index(String pk_index) {
        this.pk_index = pk_index;
    }

    public void setPk_questionnaire_index(String pk_questionnaire_index) {
        this.pk_questionnaire_index = pk_questionnaire_index;
    }

    public String getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getPerce() {
        return perce;
    }

    public String getPk_index() {
        return pk_index;
    }

    public String getPk_questionnaire_index() {
        return pk_questionnaire_index;
    }
}
