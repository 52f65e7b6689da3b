/*
 * Shows one transcript detail per map in a plain list, reading two keys from each map. Values of
 * any type are shown through toString, and a missing key shows as empty text.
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
 * Transcript detail rows: the assessed item's name (item_name) and the credit earned for it
 * (user_credit).
 */
public class DetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, read on every call.
     */
    private List<Map<String, Object>> data;

    public DetailsAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
            convertView = View.inflate(context, R.layout.details_item, null);
        }
        // A map without either key gives an empty cell rather than the text "null".
        Map<String, Object> map = data.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(valueOf(map.get("item_name")));
        ((TextView) convertView.findViewById(R.id.user_credit)).setText(valueOf(map.get("user_credit")));
        return convertView;
    }

    private static String valueOf(Object o) {
        // Non-string values such as an Integer 3 show as "3".
        return o == null ? "" : o.toString();
    }
}
