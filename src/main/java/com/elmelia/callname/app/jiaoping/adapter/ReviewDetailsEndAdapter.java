/*
 * Fills each sub-item row from a map in fillViewData, the util.BaseAdapter hook it overrides.
 * CompDetailsEndAdapter and TeachQualityCompleteAdapter reuse it with the same layout and keys.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Sub-item rows of one indicator: code, name, score, average (perce) and total score.
 */
public class ReviewDetailsEndAdapter extends BaseAdapter<Map<String, Object>> {

    public ReviewDetailsEndAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, R.layout.list_item_review_details_end);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        Map<String, Object> item = getItem(position);
        // Each of the five values must be a string or absent, since every CharSequence cast throws
        // on a number.
        holder.setTextViewText(R.id.tv_code, (CharSequence) item.get("code"));
        holder.setTextViewText(R.id.tv_name, (CharSequence) item.get("name"));
        holder.setTextViewText(R.id.tv_score, (CharSequence) item.get("score"));
        holder.setTextViewText(R.id.tv_perce, (CharSequence) item.get("perce"));
        holder.setTextViewText(R.id.tv_total_score, (CharSequence) item.get("total_score"));
    }
}
