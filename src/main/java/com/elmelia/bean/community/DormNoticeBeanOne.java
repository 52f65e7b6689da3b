package com.elmelia.bean.community;

import java.util.List;

/**
 * Gson wrapper of the dorm notice list: the notices sit under "noticeList".
 */
public class DormNoticeBeanOne {

    private List<DormNoticeBean> noticeList;

    public List<DormNoticeBean> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<DormNoticeBean> noticeList) {
        this.noticeList = noticeList;
    }
}
