/*
 * Gathers a query's filter as five strings. One screen fills them and the next reads them back
 * after the object travels through an intent extra; any filter left unset stays null.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

/**
 * The filter of an attendance query (term dates, class, student, lesson), passed between the
 * statistics screens as the "ATTEND_FIND_TAG" extra.
 */
public class AttendFindInfo implements Serializable {

    /**
     * Fixed so the serialized form stays readable when fields are added; new fields then arrive as
     * null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Start and end are kept as text, so the caller must parse them before any range check or
     * ordering.
     */
    private String startTime;
    private String endTime;
    private String classId;
    private String studentPk;
    private String sourceCode;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentPk() {
        return studentPk;
    }

    public void setStudentPk(String studentPk) {
        this.studentPk = studentPk;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
}
