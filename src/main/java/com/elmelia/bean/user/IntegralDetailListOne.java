package com.elmelia.bean.user;

import java.util.List;

/**
 * Gson wrapper of the points detail list: the items sit under "integral_list".
 */
public class IntegralDetailListOne {

    private List<IntegralDetailListTwo> integral_list;

    public List<IntegralDetailListTwo> getIntegral_list() {
        return integral_list;
    }

    public void setIntegral_list(List<IntegralDetailListTwo> integral_list) {
        this.integral_list = integral_list;
    }
}
