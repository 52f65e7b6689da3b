package com.elmelia.bean.app;

import java.util.List;

/**
 * Gson wrapper of the term-name reply: the items sit under "list".
 */
public class AllSourceNameBean {

    private List<AllSourceNameItem> list;

    public List<AllSourceNameItem> getList() {
        return list;
    }

    public void setList(List<AllSourceNameItem> list) {
        this.list = list;
    }
}
