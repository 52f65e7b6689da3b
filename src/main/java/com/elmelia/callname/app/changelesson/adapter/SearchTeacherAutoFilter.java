package com.elmelia.callname.app.changelesson.adapter;

import com.elmelia.bean.app.changelesson.TSTeacherListBean;

/**
 * Narrows the teacher list of SearchTeacherAdapter to the teachers whose name or code holds the
 * typed text.
 */
public class SearchTeacherAutoFilter extends ListAutoFilter<TSTeacherListBean> {

    public SearchTeacherAutoFilter(SearchTeacherAdapter adapter) {
        super(adapter);
    }

    @Override
    boolean matches(TSTeacherListBean item, String key) {
        return contains(item.getTeacher_name(), key) || contains(item.getTeacher_code(), key);
    }

    @Override
    String textOf(TSTeacherListBean item) {
        return item.getTeacher_name();
    }
}
