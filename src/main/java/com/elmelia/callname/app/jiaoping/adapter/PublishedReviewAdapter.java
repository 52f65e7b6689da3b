/*
 * Fills each evaluation row from a map in fillViewData, the util.BaseAdapter hook it overrides
 * with the holder and position of the row to bind. CompleteReviewAdapter reuses it unchanged.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Rows of the evaluation list (E_Question_List): course, teacher, class group and the period
 * "startdate~enddate".
 */
public class PublishedReviewAdapter extends BaseAdapter<Map<String, Object>> {

    public PublishedReviewAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, R.layout.list_item_review);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        Map<String, Object> item = getItem(position);
        // Each value is cast to CharSequence, so these keys must hold strings or be absent; a
        // number would throw ClassCastException.
        holder.setTextViewText(R.id.tv_course_name, (CharSequence) item.get("course_name"));
        holder.setTextViewText(R.id.tv_user_name, (CharSequence) item.get("user_name"));
        holder.setTextViewText(R.id.tv_group_name, (CharSequence) item.get("group_name"));
        // Concatenation keeps a missing end visible, e.g. an absent enddate yields
        // "startvalue~null".
        holder.setTextViewText(R.id.tv_date, item.get("startdate") + "~" + item.get("enddate"));
    }
}
