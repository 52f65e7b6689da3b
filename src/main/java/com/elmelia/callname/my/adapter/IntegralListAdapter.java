/*
 * Binds credit-detail rows of IntegralDetailListTwo items through the shared BaseAdapter, whose
 * fillViewData callback writes each item's name, date and earned credits into three text views.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;

import com.elmelia.bean.user.IntegralDetailListTwo;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter<IntegralDetailListTwo> {

    public IntegralListAdapter(Context mContext, List<IntegralDetailListTwo> data, int mLayoutId) {
        super(mContext, data, mLayoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        IntegralDetailListTwo bean = getItem(position);
        holder.setTextViewText(R.id.integral_list_detail_tv, bean.getItem_name());
        holder.setTextViewText(R.id.integral_list_time_tv,bean.getIntegral_date());
        // The amount always gets a plus and a space in front; for example, 5 shows as "+ 5".
        holder.setTextViewText(R.id.integral_list_count_tv,"+ "+bean.getIntegral());
    }
}
