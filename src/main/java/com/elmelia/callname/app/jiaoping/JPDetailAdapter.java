/*
 * Binds each detail row through the holder supplied by BaseAdapter. fillViewData fetches the item
 * at the given position and sets the row's name, code and score texts, all to "".
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Context;

import com.elmelia.bean.app.jiaoping.JPDetailListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class JPDetailAdapter extends BaseAdapter<JPDetailListBean> {


    /**
     * resId is the row layout that BaseAdapter inflates for each item.
     */
    public JPDetailAdapter(Context mContext, List<JPDetailListBean> mList, int resId) {
        super(mContext, mList, resId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        JPDetailListBean item = getItem(position);
        holder.setTextViewText(R.id.jp_detail_list_name, "");
        holder.setTextViewText(R.id.jp_detail_list_code, "");
        holder.setTextViewText(R.id.jp_detail_list_score, "");
    }
}
