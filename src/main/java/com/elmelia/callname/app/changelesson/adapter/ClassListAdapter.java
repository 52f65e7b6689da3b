/*
 * Fills each row of the course list from a TSCourseListBean, showing lesson name, teacher, time
 * span and classroom.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;

import com.elmelia.bean.app.changelesson.TSCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/***
 * 调换课类表
 */
public class ClassListAdapter extends BaseAdapter<TSCourseListBean> {
    public ClassListAdapter(Context context, List<TSCourseListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * Uses the bean's text as it comes; a null field shows as whatever setTextViewText does with
     * null.
     */
    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TSCourseListBean item = getItem(position);
        holder.setTextViewText(R.id.title, item.getLesson_name());
        holder.setTextViewText(R.id.teacher, item.getTeacher_name());
        // Begin and end are joined with a hyphen, e.g. "08:00" and "09:40" give "08:00-09:40".
        holder.setTextViewText(R.id.time, item.getBegin_time() + "-" + item.getEnd_time());
        holder.setTextViewText(R.id.class_room, item.getClass_room_name());
    }
}
