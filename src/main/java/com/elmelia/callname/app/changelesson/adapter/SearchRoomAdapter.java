/*
 * Lists classrooms as "room (organization)" and offers a SearchRoomAutoFilter so a filtering view
 * can narrow the list.
 */
package com.elmelia.callname.app.changelesson.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.elmelia.bean.app.changelesson.TSClassRoomListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

/***
 * 课室列表
 */
public class SearchRoomAdapter extends BaseAdapter<TSClassRoomListBean> implements Filterable {
    public SearchRoomAdapter(Context context, List<TSClassRoomListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TSClassRoomListBean item = getItem(position);
        // A room "A101" in organization "North" shows as "A101(North)".
        holder.setTextViewText(R.id.room_name, item.getClass_room_name() + "(" + item.getOrg_name() + ")");
    }

    /**
     * Each call makes a new filter bound to this adapter, so the filter keeps no state between
     * calls.
     */
    @Override
    public Filter getFilter() {
        return new SearchRoomAutoFilter(this);
    }
}
