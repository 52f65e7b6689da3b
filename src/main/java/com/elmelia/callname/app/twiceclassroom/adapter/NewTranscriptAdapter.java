/*
 * Lists the semesters of the transcript, one TextView per map, reusing inflated rows.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;

import java.util.List;
import java.util.Map;

/**
 * Semester rows of the transcript screen: each map's seme_name on one line. The list is the
 * caller's own instance, so rows it appends show after notifyDataSetChanged.
 */
public class NewTranscriptAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;

    public NewTranscriptAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_transcript_item, null);
        }
        // A missing seme_name key, or a null value, shows as empty text; any other value goes
        // through toString.
        Object name = data.get(position).get("seme_name");
        ((TextView) convertView.findViewById(R.id.seme_name)).setText(name == null ? "" : name.toString());
        return convertView;
    }
}
