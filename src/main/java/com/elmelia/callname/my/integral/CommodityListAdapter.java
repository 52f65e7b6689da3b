/*
 * Binds each IntegralActivityListTwo in the given list to one row of the given layout, filling
 * only the row's name text view with the commodity name.
 */
package com.elmelia.callname.my.integral;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elmelia.bean.user.IntegralActivityListTwo;
import com.elmelia.callname.R;

import java.util.List;

public class CommodityListAdapter extends BaseQuickAdapter<IntegralActivityListTwo, BaseViewHolder> {

    public CommodityListAdapter(@LayoutRes int layoutResId, @Nullable List<IntegralActivityListTwo> data) {
        super(layoutResId, data);
    }

    /**
     * Called for each row as it is bound; no view other than integral_list_name_tv is set here.
     */
    @Override
    protected void convert(BaseViewHolder helper, IntegralActivityListTwo item) {

        helper.setText(R.id.integral_list_name_tv, item.getCommodity_name());
    }
}
