/*
 * Binds each evaluation row of JPListActivity. It sets the teacher, class name, class time and
 * organisation text views to empty strings on every bind, which also overwrites text left in a
 * recycled row.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Context;

import com.elmelia.bean.app.jiaoping.JPListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class JPListAdapter extends BaseAdapter<JPListBean> {

    public JPListAdapter(Context context, List<JPListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        final JPListBean item = getItem(position);

        holder.setTextViewText(R.id.jp_item_teacher_name,"");
        holder.setTextViewText(R.id.jp_item_class_name,"");
        holder.setTextViewText(R.id.jp_item_class_time,"");
        holder.setTextViewText(R.id.jp_item_class_org,"");

    }
}
