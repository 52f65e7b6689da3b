/*
 * Binds each AttendanceModificationClassBean to a row, writing its lesson name, tName, be_time and
 * dormName into the title, teacher, time and class_room text views through the base adapter's
 * holder.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;

import com.elmelia.bean.app.AttendanceModificationClassBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class AttendanceModificationAdapter extends BaseAdapter<AttendanceModificationClassBean>{

    public AttendanceModificationAdapter(Context context, List<AttendanceModificationClassBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        // All four text views are rewritten on every bind, so a recycled row does not keep text
        // from its earlier item.
        AttendanceModificationClassBean bean = getItem(position);
        holder.setTextViewText(R.id.title,bean.getLesson_name());
        holder.setTextViewText(R.id.teacher,bean.gettName());
        holder.setTextViewText(R.id.time,bean.getBe_time());
        holder.setTextViewText(R.id.class_room,bean.getDormName());
    }
}
