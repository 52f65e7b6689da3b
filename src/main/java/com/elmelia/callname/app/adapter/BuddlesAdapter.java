/*
 * Shows one bubble per SignCount in a list, with a short date label and one marker view for each
 * attendance state. AbstractHolderAdapter drives each row: buildConvertView inflates
 * bubble_list_item, buildHolder wraps it in a BuddleHolder, and bindViewDatas fills it for the
 * position. changeState then shows only the markers whose flags are set on the SignCount.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.source.SignCount;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AbstractHolderAdapter;

import java.util.List;

public class BuddlesAdapter extends AbstractHolderAdapter<SignCount,BuddlesAdapter.BuddleHolder> {

    private OnClickBuddleItemListener onClickBuddleItemListener;

    public BuddlesAdapter(Context context) {
        super(context);
    }

    public BuddlesAdapter(Context context, List<SignCount> listData) {
        super(context, listData);
    }

    public void setOnClickBuddleItemListener(OnClickBuddleItemListener onClickBuddleItemListener) {
        this.onClickBuddleItemListener = onClickBuddleItemListener;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.bubble_list_item,null);
    }

    @Override
    public BuddleHolder buildHolder(View convertView) {
        return new BuddleHolder(convertView);
    }

    @Override
    public void bindViewDatas(BuddleHolder holder, SignCount signCount, int position) {
        // A count date that splits on '-' into three parts is shortened to its second and third
        // parts joined by '/', so 'A-03-08' shows as '03/08'. Any other shape is shown unchanged.
        String[] datas = signCount.getCountDate().split("-");
        if (datas.length == 3){
            holder.date.setText(datas[1] + "/" + datas[2]);
        } else {
            holder.date.setText(signCount.getCountDate());
        }
        changeState(signCount,holder);
        if (onClickBuddleItemListener != null) {
            holder.absentee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Every marker is set in both branches because holders are reused across positions. INVISIBLE
     * rather than GONE keeps each hidden marker's space, so hiding one does not shift the others.
     * Several flags can be true at once, and each then shows its own marker.
     */
    private void changeState(SignCount buddleState, BuddleHolder holder) {
        if (buddleState.isCommon()){
            holder.normal.setVisibility(View.VISIBLE);
        } else {
            holder.normal.setVisibility(View.INVISIBLE);
        }
        if (buddleState.isLate()){
            holder.late.setVisibility(View.VISIBLE);
        } else {
            holder.late.setVisibility(View.INVISIBLE);
        }
        if (buddleState.isBefore()){
            holder.earlyLeave.setVisibility(View.VISIBLE);
        } else {
            holder.earlyLeave.setVisibility(View.INVISIBLE);
        }
        if (buddleState.isLeave()){
            holder.pleaseVacation.setVisibility(View.VISIBLE);
        } else {
            holder.pleaseVacation.setVisibility(View.INVISIBLE);
        }
        if (buddleState.isAbsent()){
            holder.absentee.setVisibility(View.VISIBLE);
        } else {
            holder.absentee.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the date label and the five state markers once per inflated row, so rebinding skips
     * findViewById.
     */
    public static class BuddleHolder {
        TextView date;
        View normal;
        View late;
        View earlyLeave;
        View pleaseVacation;
        View absentee;

        public BuddleHolder(View view) {
            date = (TextView) view.findViewById(R.id.date_bubble);
            normal = view.findViewById(R.id.normal_item);
            late = view.findViewById(R.id.late_item);
            earlyLeave = view.findViewById(R.id.early_leave_item);
            pleaseVacation = view.findViewById(R.id.please_vacation_item);
            absentee = view.findViewById(R.id.absentee_item);
        }
    }

    public interface OnClickBuddleItemListener{
        public void onClickBuddleItem(BuddleHolder holder, SignCount buddleState, int position);
    }
}
