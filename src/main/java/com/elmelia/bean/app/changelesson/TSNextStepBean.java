/*
 * Wraps a single judge_status string that is null until set and is not limited to any fixed set of
 * values.
 */
package com.elmelia.bean.app.changelesson;

public class TSNextStepBean {
    private String judge_status;

    public String getJudge_status() {
        return judge_status;
    }

    public void setJudge_status(String judge_status) {
        this.judge_status = judge_status;
    }
}
