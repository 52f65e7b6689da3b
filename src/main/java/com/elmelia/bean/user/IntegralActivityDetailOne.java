package com.elmelia.bean.user;

/**
 * Gson wrapper of a points activity's detail: it sits under "activityView".
 */
public class IntegralActivityDetailOne {

    private IntegralActivityDetailTwo activityView;

    public IntegralActivityDetailTwo getActivityView() {
        return activityView;
    }

    public void setActivityView(IntegralActivityDetailTwo activityView) {
        this.activityView = activityView;
    }
}
