/*
 * Draws each status row as its name plus a check icon that shows only when the bean's type is 1,
 * which TingKeStatusActivity uses to mark the current choice.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elmelia.bean.app.changelesson.HuankeStatusBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/**
 * 临时调课和永久调课
 */
public class HuanKeStatusAdapter extends BaseAdapter<HuankeStatusBean> {
    public HuanKeStatusAdapter(Context context, List<HuankeStatusBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        HuankeStatusBean item = getItem(position);
        ImageView iv = ((ImageView) holder.findTheView(R.id.huanke_status_iv));
        // Any type other than 1 uses GONE rather than INVISIBLE, so the icon also frees its space
        // in the row.
        if (1 == item.getType()) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        holder.setTextViewText(R.id.huanke_status_tv, item.getName());
    }
}
