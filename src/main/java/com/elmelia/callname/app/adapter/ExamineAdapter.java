/*
 * Shows leave requests for review as rows with the sender's avatar, name, leave date, reason and
 * leave type, and in one mode the review outcome as well. AbstractHolderAdapter inflates
 * examine_list_item, wraps it in an ExamineHolder and calls bindViewDatas for each position. The
 * status passed to the first constructor picks the mode for the whole list.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.source.LeaveBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AbstractHolderAdapter;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 请假审核Adapter
 */
public class ExamineAdapter extends AbstractHolderAdapter<LeaveBean,ExamineAdapter.ExamineHolder> {
    /**
     * Only the value 2 makes bindViewDatas show the outcome; the listData constructor leaves this
     * at 0, so its rows hide the outcome.
     */
    private int apply_status;
    public ExamineAdapter(Context context, int status) {
        super(context);
        apply_status = status;
    }

    public ExamineAdapter(Context context, List<LeaveBean> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.examine_list_item,null);
    }

    @Override
    public ExamineHolder buildHolder(View convertView) {
        return new ExamineHolder(convertView);
    }

    @Override
    public void bindViewDatas(ExamineHolder holder, LeaveBean leaveBean, int position) {
        LeaveBean item = listData.get(position);
        String head = item.getSenderHead();
        // An empty head URL draws the avatar from the sender's name; otherwise the avatar is set
        // from the head URL.
        if (TextUtils.isEmpty(head)) {
            BaseActivity.setImageByName(context, holder.personIcon, item.getSender());
        } else {
            BaseActivity.setImageView(context, holder.personIcon, item.getSenderHead());
        }
        holder.personName.setText(item.getSender());
        holder.time.setText(item.getLeaveDate());
        holder.personDesc.setText(item.getReason());
        // Type 0 shows R.string.bingjia and type 1 shows R.string.shijia; for any other type the
        // text is left as it was.
        if (item.getType() == 0) {
            holder.pleaseReason.setText(context.getResources().getString(R.string.bingjia));
        } else if (item.getType() == 1) {
            holder.pleaseReason.setText(context.getResources().getString(R.string.shijia));
        }
        // In mode 2, status 2 shows R.string.agreed in color_00c921 and status 3 shows
        // R.string.refuse in color_f05555. In any other mode the status is INVISIBLE, which keeps
        // its space in the row.
        if (apply_status == 2) {
            holder.status.setVisibility(View.VISIBLE);
            if (item.getStatus() == 2) {
                holder.status.setText(context.getResources().getString(R.string.agreed));
                holder.status.setTextColor(context.getResources().getColor(R.color.color_00c921));
            } else if (item.getStatus() == 3) {
                holder.status.setText(context.getResources().getString(R.string.refuse));
                holder.status.setTextColor(context.getResources().getColor(R.color.color_f05555));
            }
        } else {
            holder.status.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds the six row views once per inflated row, so later binds reuse them.
     */
    static class ExamineHolder {
        CircleImageView personIcon;
        TextView personName;
        TextView time;
        TextView personDesc;
        TextView pleaseReason;
        TextView status;

        public ExamineHolder(View view){
            personIcon = (CircleImageView) view.findViewById(R.id.person_icon);
            personName = (TextView) view.findViewById(R.id.person_name);
            time = (TextView) view.findViewById(R.id.time);
            personDesc = (TextView) view.findViewById(R.id.person_desc);
            pleaseReason = (TextView) view.findViewById(R.id.please_reason);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
