/*
 * Adapts a list of plain strings into rows, each showing the string as a class name beside a
 * smooth check box. Rows follow the AbstractHolderAdapter sequence: inflate a view, build a holder
 * from it, then bind.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.widget.smoothcheckbox.SmoothCheckBox;

import java.util.List;

public class ReleaseRangeAdapter extends AbstractHolderAdapter<String, ReleaseRangeAdapter.ReleaseHolder> {
    public ReleaseRangeAdapter(Context context) {
        super(context);
    }

    public ReleaseRangeAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.release_range_item,null);
    }

    @Override
    public ReleaseHolder buildHolder(View convertView) {
        return new ReleaseHolder(convertView);
    }

    /**
     * Only the name text is written per position. The holder's check box is not touched here, so
     * its state is whatever the row view already carries.
     */
    @Override
    public void bindViewDatas(ReleaseHolder holder, String className, int position) {
        holder.className.setText(className);
    }

    static class ReleaseHolder {
        SmoothCheckBox smoothCheckBox;
        TextView className;

        public ReleaseHolder(View view) {
            smoothCheckBox = (SmoothCheckBox) view.findViewById(R.id.smooth_checkbox);
            className = (TextView) view.findViewById(R.id.class_name);
        }
    }
}
