package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.callname.R;
import com.elmelia.callname.app.jiaoping.bean.KTBean;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/**
 * Indicator rows of the evaluation form: name and the summed score, or "请您打分" until the
 * indicator is scored. EvaluationActivity reads both texts back from the row views (a
 * LinearLayout with tv_name and tv_score) when it submits.
 */
public class EvaluationAdapter extends BaseAdapter<KTBean> {

    public EvaluationAdapter(Context context, List<KTBean> data) {
        super(context, data, R.layout.list_item_evaluation);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        KTBean item = getItem(position);
        String score = item.getPerce_score_string();
        holder.setTextViewText(R.id.tv_name, item.getName());
        holder.setTextViewText(R.id.tv_score, TextUtils.isEmpty(score) ? "请您打分" : score);
    }
}
