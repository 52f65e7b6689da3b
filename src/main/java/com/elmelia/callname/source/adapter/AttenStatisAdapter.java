/*
 * Shows one Source in each attendat_statis_list_item row, writing only its course name and teacher
 * name. buildConvertView inflates the row, and buildHolder caches its two TextViews in
 * AttendStatisHolder. bindViewDatas copies the two strings from the given item into those views.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.source.Source;
import com.elmelia.callname.R;

import java.util.List;

public class AttenStatisAdapter extends AbstractHolderAdapter<Source,AttenStatisAdapter.AttendStatisHolder> {

    public AttenStatisAdapter(Context context) {
        super(context);
    }

    public AttenStatisAdapter(Context context, List<Source> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.attendat_statis_list_item,null);
    }

    @Override
    public AttendStatisHolder buildHolder(View convertView) {
        return new AttendStatisHolder(convertView);
    }

    @Override
    public void bindViewDatas(AttendStatisHolder holder, Source sourceRealSign, int position) {
        holder.courceName.setText(sourceRealSign.getSourceName());
        holder.courceTeacher.setText(sourceRealSign.getTeacherName());
    }

    /**
     * Holds the two text views, found once for each inflated row, so that recycled rows skip
     * findViewById.
     */
    static class AttendStatisHolder{
        TextView courceName,courceTeacher;

        public AttendStatisHolder(View view) {
            courceName = (TextView) view.findViewById(R.id.cource_name);
            courceTeacher = (TextView) view.findViewById(R.id.cource_teacher);
        }
    }
}
