package com.elmelia.bean.user;

import java.util.List;

/**
 * Gson wrapper of the points activity list: the items sit under "activtyList" (spelled so).
 */
public class IntegralActivityListOne {

    private List<IntegralActivityListTwo> activtyList;

    public List<IntegralActivityListTwo> getActivtyList() {
        return activtyList;
    }

    public void setActivtyList(List<IntegralActivityListTwo> activtyList) {
        this.activtyList = activtyList;
    }
}
