/*
 * Shows a list of keyword strings handed in through setList. Until then the list is null and the
 * adapter reports no rows, so getView is only asked for positions of a list that has been set.
 * Rows are recycled by reusing convertView.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;

import java.util.List;

/**
 * Binds the stored search keywords to search_history_item, one TextView per row. Shared by the
 * activity and second-classroom search screens.
 */
public class HistoryAdapter extends BaseAdapter {
    private List<String> infoList = null;
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifyDataSetChanged makes the list
     * view ask getCount again and rebind its rows.
     */
    public void setList(List<String> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list (before setList, or after setList(null)) counts as zero rows.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return infoList != null ? infoList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_history_item, null);
        }
        ((TextView) convertView.findViewById(R.id.history_text)).setText(infoList.get(position));
        return convertView;
    }
}
