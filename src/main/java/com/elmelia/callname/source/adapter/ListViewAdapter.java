/*
 * Builds the outer attendance-record list. Each row holds one SplitArrayBean, shown as a label
 * naming its attendance state with a count, above a GridView of the people in that group.
 * bindViewDatas sets the label through setLabelByState. It also gives the row's grid a new
 * GridViewAdapter over the bean's SignCount list on every bind, so a recycled row never shows an
 * earlier group's people.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.elmelia.bean.source.SplitArrayBean;
import com.elmelia.callname.R;

import java.util.ArrayList;

/**
 * 日常模式，考勤记录外层ListView Adapter
 */
public class ListViewAdapter extends AbstractHolderAdapter<SplitArrayBean,ListViewAdapter.ListHolder> {


    private Context mContext;

    public ListViewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public ListViewAdapter(Context context, ArrayList<SplitArrayBean> listData) {
        super(context, listData);
        mContext = context;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
       return layoutInflater.inflate(R.layout.listview_item,null);
    }

    @Override
    public ListHolder buildHolder(View convertView) {
        return new ListHolder(convertView);
    }

    @Override
    public void bindViewDatas(ListHolder holder, SplitArrayBean splitArrayBean, int position) {

        // When the inflated row has no grid view, binding is skipped entirely, and the label is
        // left unset as well.
        if(holder.gridView != null){
            setLabelByState(splitArrayBean,holder);
            GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,splitArrayBean.getSignCounts());
            holder.gridView.setAdapter(gridViewAdapter);
        }
    }

    /**
     * The label text is the state's tab string, then the attendance count, then the frequency
     * string; for example, a LATE group with count 3 reads tab_late_1, then 3, then frequency. A
     * state with no case here leaves the label text unchanged.
     */
    private void setLabelByState(SplitArrayBean splitArrayBean, ListHolder holder){

        switch (splitArrayBean.getAttendState()){
            case NORMAL:
                holder.imageLabel.setText(mContext.getString(R.string.tab_normal_1) + splitArrayBean.getAttendNum()+mContext.getString(R.string.frequency));
                break;
            case PLEASEVACATION:
                holder.imageLabel.setText(mContext.getString(R.string.tab_leave) + splitArrayBean.getAttendNum()+mContext.getString(R.string.frequency));
                break;
            case LATE:
                holder.imageLabel.setText(mContext.getString(R.string.tab_late_1)+splitArrayBean.getAttendNum()+mContext.getString(R.string.frequency));
                break;
            case EARLYLEAVE:
                holder.imageLabel.setText(mContext.getString(R.string.tab_leave_early_1)+splitArrayBean.getAttendNum()+mContext.getString(R.string.frequency));
                break;
            case ABSENTEE:
                holder.imageLabel.setText(mContext.getString(R.string.tab_absenteeism_1)+splitArrayBean.getAttendNum()+mContext.getString(R.string.frequency));
                break;
        }
    }

    /**
     * Caches the label button and the group's grid for one row.
     */
    static class ListHolder{
        Button imageLabel;
        GridView gridView;
        public ListHolder(View view) {
            imageLabel = (Button) view.findViewById(R.id.listview_item_label);
            gridView = (GridView) view.findViewById(R.id.listview_item_gridview);
        }
    }
}
