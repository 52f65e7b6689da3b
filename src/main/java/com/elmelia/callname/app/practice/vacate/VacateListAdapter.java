/*
 * Binds one leave application to a list row: avatar, name, date, reason, a fixed caption and a
 * colored status label.
 */
package com.elmelia.callname.app.practice.vacate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 学生请假列表适配器
 *
 */
class VacateListAdapter extends BaseAdapter<PABTBean> {

    /**
     * 构造函数
     *
     * @param context
     * @param data
     * @param layoutId
     */
    VacateListAdapter(Context context, List<PABTBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        final PABTBean bean = getItem(position);
        ImageView imageView = (ImageView) holder.findTheView(R.id.abt_person_icon);
        // A non-empty picture URL is loaded with Picasso; otherwise BaseActivity.setImageByName
        // fills the avatar from the user's name.
        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            Picasso.with(mContext).load(bean.getUser_pic()).into(imageView);
        } else {
            BaseActivity.setImageByName(mContext, imageView, bean.getUser_name());
        }
        holder.setTextViewText(R.id.abt_person_name, bean.getUser_name());
        // The time column shows the lesson date, not the begin or end date of the leave.
        holder.setTextViewText(R.id.abt_time, bean.getLesson_date());
        holder.setTextViewText(R.id.abt_person_desc, bean.getNote());
        holder.setTextViewText(R.id.abt_info, "请假申请");

        TextView abt_status = (TextView) holder.findTheView(R.id.abt_status);
        // These are the same codes as on the detail screen: 0 is pending in gray, 1 is approved in
        // green and 2 is rejected in orange. Any other code leaves abt_status untouched.
        switch (bean.getOr()) {
            case "0":
                abt_status.setTextColor(0xff666666);
                abt_status.setText("待审批");
                break;
            case "1":
                abt_status.setTextColor(0xff00c921);
                abt_status.setText("已通过");
                break;
            case "2":
                abt_status.setTextColor(0xffff9600);
                abt_status.setText("未通过");
                break;

            default:
                break;
        }
    }


}
