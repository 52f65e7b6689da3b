/*
 * Fills each indicator row from a map in fillViewData, the util.BaseAdapter hook it overrides;
 * CompleteDetailsEndAdapter reuses it unchanged.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Indicator rows of an evaluation (second_result_list): code, name and score.
 */
public class ReviewDetailsAdapter extends BaseAdapter<Map<String, Object>> {

    public ReviewDetailsAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, R.layout.list_item_review_details);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        Map<String, Object> item = getItem(position);
        // The casts require code, name and score to be strings when present; a numeric score would
        // throw ClassCastException here.
        holder.setTextViewText(R.id.tv_code, (CharSequence) item.get("code"));
        holder.setTextViewText(R.id.tv_name, (CharSequence) item.get("name"));
        holder.setTextViewText(R.id.tv_score, (CharSequence) item.get("score"));
    }
}
