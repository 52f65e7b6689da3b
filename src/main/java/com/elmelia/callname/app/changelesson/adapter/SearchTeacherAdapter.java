/*
 * Lists teachers as name, code in brackets and organization, and offers a SearchTeacherAutoFilter
 * so a filtering view can narrow the list.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.elmelia.bean.app.changelesson.TSTeacherListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/***
 * 教师列表
 */
public class SearchTeacherAdapter extends BaseAdapter<TSTeacherListBean> implements Filterable {
    public SearchTeacherAdapter(Context context, List<TSTeacherListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TSTeacherListBean item = getItem(position);
        // No space or separator follows the bracket, so name "Li", code "T07" and organization
        // "Math" show as "Li(T07)Math".
        holder.setTextViewText(R.id.room_name, item.getTeacher_name() + "(" + item.getTeacher_code() + ")" + item.getOrganize_name());
    }

    /**
     * A new filter bound to this adapter is made on every call.
     */
    @Override
    public Filter getFilter() {
        return new SearchTeacherAutoFilter(this);
    }
}
