/*
 * Binds each PNoticeBean to a notice list row (avatar, user name, time and title) through the base
 * adapter's view holder.
 */
package com.elmelia.callname.app.notice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elmelia.bean.app.notice.PNoticeBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 实习公示列表适配器
 *
 */

class PNoticeListAdapter extends BaseAdapter<PNoticeBean> {

    PNoticeListAdapter(Context context, List<PNoticeBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {

        PNoticeBean bean = getItem(position);

        // A non-empty user_pic is loaded with Picasso; otherwise BaseActivity.setImageByName draws
        // from the user name. This is the same rule the detail screen applies, so a row and its
        // detail page pick the same avatar source.
        ImageView imageView = (ImageView) holder.findTheView(R.id.p_notice_list_icon);
        //判断是直接加载网络资源还是通过文字获取
        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            Picasso.with(mContext).load(bean.getUser_pic()).into(imageView);
        } else {
            BaseActivity.setImageByName(mContext, imageView, bean.getUser_name());
        }

        holder.setTextViewText(R.id.p_notice_list_name, bean.getUser_name());
        holder.setTextViewText(R.id.p_notice_list_time, bean.getTs());
        holder.setTextViewText(R.id.p_notice_list_title, bean.getTitle());

    }
}
