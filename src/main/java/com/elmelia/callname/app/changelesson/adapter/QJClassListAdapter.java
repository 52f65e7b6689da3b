/*
 * Fills each row of a course list from TSQueryCourseListBean, using the same four view ids and
 * time format as ClassListAdapter but a different bean type.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;

import com.elmelia.bean.app.changelesson.TSQueryCourseListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/***
 * 调换课类表
 */
public class QJClassListAdapter extends BaseAdapter<TSQueryCourseListBean> {
    public QJClassListAdapter(Context context, List<TSQueryCourseListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TSQueryCourseListBean item = getItem(position);
        holder.setTextViewText(R.id.title, item.getLesson_name());
        holder.setTextViewText(R.id.teacher, item.getTeacher_name());
        // Begin and end are joined with a hyphen, so "10:00" and "11:40" appear as "10:00-11:40".
        holder.setTextViewText(R.id.time, item.getBegin_time() + "-" + item.getEnd_time());
        holder.setTextViewText(R.id.class_room, item.getClass_room_name());
    }
}
