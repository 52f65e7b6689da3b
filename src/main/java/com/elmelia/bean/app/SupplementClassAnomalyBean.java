package com.elmelia.bean.app;

import java.util.List;

/**
 * Gson wrapper of the attendance-anomaly list: the items sit under "list".
 */
public class SupplementClassAnomalyBean {

    private List<SupplementClassAnomalyItem> list;

    public List<SupplementClassAnomalyItem> getList() {
        return list;
    }

    public void setList(List<SupplementClassAnomalyItem> list) {
        this.list = list;
    }
}
