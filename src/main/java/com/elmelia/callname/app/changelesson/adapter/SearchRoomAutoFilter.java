package com.elmelia.callname.app.changelesson.adapter;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;

/**
 * Narrows the room list of SearchRoomAdapter to the rooms whose name or organisation holds the
 * typed text.
 */
public class SearchRoomAutoFilter extends ListAutoFilter<TSClassRoomListBean> {

    public SearchRoomAutoFilter(SearchRoomAdapter adapter) {
        super(adapter);
    }

    @Override
    boolean matches(TSClassRoomListBean item, String key) {
        return contains(item.getClass_room_name(), key) || contains(item.getOrg_name(), key);
    }

    @Override
    String textOf(TSClassRoomListBean item) {
        return item.getClass_room_name();
    }
}
