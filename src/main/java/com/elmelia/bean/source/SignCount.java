/*
 * Counts sign outcomes for one subject (a user, a lesson or a day) as five ints, plus text that
 * identifies the subject. Each isXxx() method turns a count into a flag with a greater-than-zero
 * test, while the getters return the raw number.
 */
package com.elmelia.bean.source;

import java.io.Serializable;

/**
 * Sign counts of a user, a lesson or a day: absences, late, leaves, normal and early leaves.
 * On a day each count is 0 or 1, and isXxx() tells whether it is above 0.
 */
public class SignCount implements Serializable {

    /**
     * Fixed so serialized copies survive field changes.
     */
    private static final long serialVersionUID = 1L;

    private String userCode;
    private String userHead;
    private String userName;
    private String className;
    private String countDate;
    /**
     * score is text, unlike the int counts, so it is shown as received.
     */
    private String score;
    private int absent;
    private int late;
    private int leave;
    private int common;
    private int leaveBefore;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCountDate() {
        return countDate;
    }

    public void setCountDate(String countDate) {
        this.countDate = countDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public int getLate() {
        return late;
    }

    public void setLate(int late) {
        this.late = late;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public int getLeaveBefore() {
        return leaveBefore;
    }

    public void setLeaveBefore(int leaveBefore) {
        this.leaveBefore = leaveBefore;
    }

    /**
     * A count of 2 gives true, the same as 1, while 0 or a negative count gives false. So a day
     * row reads as a flag, and a user row reads as any absence at all.
     */
    public boolean isAbsent() {
        return absent > 0;
    }

    public boolean isLate() {
        return late > 0;
    }

    public boolean isLeave() {
        return leave > 0;
    }

    public boolean isCommon() {
        return common > 0;
    }

    /**
     * Reads leaveBefore with the same test: 1 or more gives true, and 0 gives false.
     */
    public boolean isBefore() {
        return leaveBefore > 0;
    }
}
