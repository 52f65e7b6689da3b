/*
 * Fills each row of the suspension list from TSTingkeListBean and colours a status label by
 * suspension type: permanent ("0") in red, temporary ("1") in green.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elmelia.bean.app.changelesson.TSTingkeListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/***
 * 停课列表
 */
public class TingKeListAdapter extends BaseAdapter<TSTingkeListBean> {
    public TingKeListAdapter(Context context, List<TSTingkeListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TSTingkeListBean item = getItem(position);
        holder.setTextViewText(R.id.title, item.getLesson_name());
        // The view with id teacher shows the lesson date, not a teacher name.
        holder.setTextViewText(R.id.teacher, item.getLesson_date());
        holder.setTextViewText(R.id.time, item.getBegin_time() + "-" + item.getEnd_time());
        holder.setTextViewText(R.id.class_room, item.getClass_room_name());

        // The switch on a String throws NullPointerException if getTk_type returns null.
        TextView status = (TextView) holder.findTheView(R.id.status);
        // Any value other than "0" or "1" matches no case, so the label keeps the text and colour
        // it already had.
        switch (item.getTk_type()) { //类型 0永久 1临时
            case "0":
                status.setText("永久停课");
                // Colours are ARGB ints with alpha 0xff, so the text is fully opaque.
                status.setTextColor(0xfffd0302);
                break;
            case "1":
                status.setText("临时停课");
                status.setTextColor(0xff00c921);
                break;
        }
    }
}
