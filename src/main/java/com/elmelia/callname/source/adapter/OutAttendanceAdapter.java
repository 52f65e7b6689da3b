/*
 * Adapts a list of dated entries into timeline rows. A row shows a date header only when its date
 * differs from the previous row's date. A vertical line is stretched to cover either the header
 * plus the content, or the content alone. AbstractHolderAdapter calls buildConvertView and
 * buildHolder to create a row, and bindViewDatas to fill it with the entry at a position. The bind
 * step reads getListData() for the previous entry, so list order decides where headers appear.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.source.DateText;
import com.elmelia.callname.source.TimeFormat;

import java.util.List;

public class OutAttendanceAdapter extends AbstractHolderAdapter<DateText, OutAttendanceAdapter.OutAttendHolder> {

    public OutAttendanceAdapter(Context context) {
        super(context);
    }

    public OutAttendanceAdapter(Context context, List<DateText> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_time_line,null);
    }

    @Override
    public OutAttendHolder buildHolder(View convertView) {
        return new OutAttendHolder(convertView);
    }

    /**
     * Grouping example: for dates A, A, B, the rows at positions 0 and 2 show a header and
     * position 1 hides it. The date is compared with equals against the entry at position-1. The
     * list must therefore already be ordered by date for all entries of one day to fall under one
     * header.
     */
    @Override
    public void bindViewDatas(OutAttendHolder holder, DateText dataTimeTest, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        if (position == 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.dataTime.setText(TimeFormat.format("yyyy.MM.dd",dataTimeTest.getDate()));
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_content);
        } else {
            // A hidden header also leaves dataTime unwritten. That is harmless because the header
            // layout that holds it is GONE.
            if (dataTimeTest.getDate().equals(getListData().get(position-1).getDate())){
                holder.title.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.txt_date_content);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_content);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.dataTime.setText(TimeFormat.format("yyyy.MM.dd",dataTimeTest.getDate()));
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_content);
            }
        }
        // The altered params are set back so the alignment rules take effect. addRule replaces an
        // earlier value for the same verb, so a recycled row does not keep its old alignment.
        holder.line.setLayoutParams(layoutParams);
        holder.desc.setText(dataTimeTest.getText());
    }

    static class OutAttendHolder {
        TextView dataTime;
        TextView desc;
        RelativeLayout title;
        View line;

        public OutAttendHolder(View view) {
            dataTime = (TextView) view.findViewById(R.id.txt_date_time);
            desc = (TextView) view.findViewById(R.id.txt_date_content);
            title = (RelativeLayout) view.findViewById(R.id.rl_title);
            line = view.findViewById(R.id.v_line);
        }
    }
}
