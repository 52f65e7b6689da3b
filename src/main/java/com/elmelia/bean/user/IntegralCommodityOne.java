package com.elmelia.bean.user;

/**
 * Gson wrapper of a commodity's detail: it sits under "commodityView".
 */
public class IntegralCommodityOne {

    private IntegralCommodityTwo commodityView;

    public IntegralCommodityTwo getCommodityView() {
        return commodityView;
    }

    public void setCommodityView(IntegralCommodityTwo commodityView) {
        this.commodityView = commodityView;
    }
}
