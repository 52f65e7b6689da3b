package com.elmelia.bean.app;

import java.util.List;

/**
 * Gson wrapper of the anomaly-type list: the items sit under "list".
 */
public class SupplementClassAnomaly2Bean {

    private List<SupplementClassAnomaly2Item> list;

    public List<SupplementClassAnomaly2Item> getList() {
        return list;
    }

    public void setList(List<SupplementClassAnomaly2Item> list) {
        this.list = list;
    }
}
