/*
 * Binds each map of the given list to one lesson row, reusing recycled row views through a holder
 * stored in the view's tag so the four TextViews are looked up once per view. The list is kept by
 * reference and read live by getCount and getView, so a caller that changes it must call
 * notifyDataSetChanged for the rows to follow. SignOutAdapter reuses it unchanged.
 */
package com.elmelia.callname.app.daiqian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;

import java.util.List;
import java.util.Map;

/**
 * Lesson rows of the proxy sign-in list: name, date and time, teacher and classroom, read from
 * the keys lesson_name, lesson_date, begin_time, end_time, teacher_name and classRoom_name.
 */
public class SignInAdapter extends BaseAdapter {
    List<Map<String, Object>> data;
    LayoutInflater inflater;

    public SignInAdapter(Context context, List<Map<String, Object>> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves with its row when items are added or
        // removed above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when no recycled one is offered, and its holder goes into
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dq_lesson, null);
            holder = new ViewHolder();
            holder.tv_lesson_name = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            holder.tv_lesson_time = (TextView) convertView.findViewById(R.id.tv_lesson_time);
            holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            holder.tv_classroom_name = (TextView) convertView.findViewById(R.id.tv_classroom_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = data.get(position);
        // String.valueOf turns an absent key into the text "null" rather than throwing.
        holder.tv_lesson_name.setText(String.valueOf(item.get("lesson_name")));
        // Date and times are joined with a space and a dash, e.g. begin_time "08:00" and end_time
        // "09:40" end in "08:00-09:40"; an absent key shows as "null" inside the text.
        holder.tv_lesson_time.setText(item.get("lesson_date") + " " + item.get("begin_time") + "-" + item.get("end_time"));
        holder.tv_teacher_name.setText(String.valueOf(item.get("teacher_name")));
        holder.tv_classroom_name.setText(String.valueOf(item.get("classRoom_name")));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_lesson_name;
        TextView tv_lesson_time;
        TextView tv_teacher_name;
        TextView tv_classroom_name;
    }
}
