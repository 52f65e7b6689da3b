/*
 * Draws one approval step per row of a leave-application timeline from ApplyLeaveThreeBean items.
 * Each row shows the approver text, the approval date and the remarks, and tints its centre block
 * by approval status. The top block and the bottom block and line are adjusted so that the first
 * and last rows close off the timeline. Views come from BaseViewHolder.findTheView, and the base
 * adapter supplies getItem and getCount.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.ApplyLeaveThreeBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class ApplyLeaveAdapter extends BaseAdapter<ApplyLeaveThreeBean>{

    public ApplyLeaveAdapter(Context context, List<ApplyLeaveThreeBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        View top_item = holder.findTheView(R.id.v_apply_leave_top_item);
        View center_item = holder.findTheView(R.id.v_apply_leave_center_item);
        View bottom_item = holder.findTheView(R.id.v_apply_leave_bottom_item);
        View line = holder.findTheView(R.id.v_apply_leave_line);
        TextView tv_apply_leave_teacher_name = (TextView) holder.findTheView(R.id.tv_apply_leave_teacher_name);
        TextView tv_apply_leave_status = (TextView) holder.findTheView(R.id.tv_apply_leave_status);
        TextView tv_apply_leave_info = (TextView) holder.findTheView(R.id.tv_apply_leave_info);
        int count = getCount();
        ApplyLeaveThreeBean bean = getItem(position);
        tv_apply_leave_status.setText(bean.getApproval_date());
        String content;
        // Without a user name only the approval name is shown; otherwise the approval name follows
        // in brackets, so user name 'X' and approval name 'Y' give 'X(Y)'.
        if (TextUtils.isEmpty(bean.getUser_name())){
            content = bean.getApproval_name();
        } else {
            content = bean.getUser_name() + "(" + bean.getApproval_name() + ")";
        }
        tv_apply_leave_teacher_name.setText(content);
        tv_apply_leave_info.setText(bean.getApproval_remarks());
        // Statuses 0, 1 and 2 get the yellow, green and red backgrounds; any other value falls
        // back to gray.
        switch (bean.getApproval_status()){
            case 0:
                center_item.setBackgroundResource(R.drawable.bg_apply_leave_yellow);
                break;
            case 1:
                center_item.setBackgroundResource(R.drawable.bg_apply_leave_green);
                break;
            case 2:
                center_item.setBackgroundResource(R.drawable.bg_apply_leave_red);
                break;
            default:
                center_item.setBackgroundResource(R.drawable.bg_apply_leave_gray);
                break;
        }
        // The top block's layout background is saved once per view as a tag under its own id. A
        // recycled view that was white at position 0 can then get its original background back.
        if (top_item.getTag(R.id.v_apply_leave_top_item) == null){
            top_item.setTag(R.id.v_apply_leave_top_item, new Drawable[]{top_item.getBackground()});
        }
        // Only the first row gets a white top block. When the list has a single item, the last-row
        // check below overrides the visibility set here.
        if (position == 0){
            top_item.setBackgroundResource(R.color.white);
            bottom_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            top_item.setBackgroundDrawable(((Drawable[]) top_item.getTag(R.id.v_apply_leave_top_item))[0]);
        }
        // The last row hides the bottom block and the line so the timeline ends there; with a
        // count of 3, positions 0 and 1 keep them and position 2 drops them.
        if (position == count - 1){
            bottom_item.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            bottom_item.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }
}
