/*
 * Fills each indicator row of the teacher's own results from a map in fillViewData, the
 * util.BaseAdapter hook it overrides, using its own row layout.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;

import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Indicator rows of the teacher's own results (MY_Question_Info): code, name, score and the
 * teacher's score on it (pece_score).
 */
public class TeachQualityDetailsAdapter extends BaseAdapter<Map<String, Object>> {

    public TeachQualityDetailsAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data, R.layout.list_item_teach_quality_details);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        Map<String, Object> item = getItem(position);
        // All four keys must map to strings or nothing, since each is cast to CharSequence and a
        // number throws ClassCastException.
        holder.setTextViewText(R.id.tv_code, (CharSequence) item.get("code"));
        holder.setTextViewText(R.id.tv_name, (CharSequence) item.get("name"));
        holder.setTextViewText(R.id.tv_score, (CharSequence) item.get("score"));
        holder.setTextViewText(R.id.tv_pece_score, (CharSequence) item.get("pece_score"));
    }
}
