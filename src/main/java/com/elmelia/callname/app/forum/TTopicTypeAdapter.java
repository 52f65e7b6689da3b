/*
 * Binds one topic-type card with its title, today's count, description, and a line showing the
 * total post count and the manager name. It loads the icon only when a URL is given. The
 * background cycles through five drawables by position. The last card gets a 10dp bottom margin,
 * and every other card restores the margin the layout first had.
 */
package com.elmelia.callname.app.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmelia.bean.app.topic.TTopicTypeBean;
import com.elmelia.callname.R;
import com.elmelia.util.AlUtils;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

class TTopicTypeAdapter extends BaseAdapter<TTopicTypeBean> {

    TTopicTypeAdapter(Context context, List<TTopicTypeBean> data, int layoutId){
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        TTopicTypeBean bean = getItem(position);

        if(bean != null) {

            holder.setTextViewText(R.id.item_sf_top_title, bean.getTopic_name());

            holder.setTextViewText(R.id.item_sf_top_num, bean.getToday_count());
            holder.setTextViewText(R.id.item_sf_content, bean.getTopic_text());
            holder.setTextViewText(R.id.item_sf_info, "发帖总数 : "+bean.getCount()+" | 管理员 : "+bean.getUser_name());

            ImageView imageView = holder.findTheView(R.id.item_sf_icon);
            if(!TextUtils.isEmpty(bean.getTopic_url())) {
                Picasso.with(mContext).load(bean.getTopic_url()).into(imageView);
            }
        }

        // The background and margin below are applied even when the item is null.
        View view = holder.findTheView(R.id.item_sf_layout);

        int resId = R.drawable.bg_school_forum_item_one;
        // Position modulo 5 picks the drawable. For example, position 7 gives 2, which selects the
        // third background.
        switch (position%5){
            case 0:
                resId = R.drawable.bg_school_forum_item_one;
                break;
            case 1:
                resId = R.drawable.bg_school_forum_item_two;
                break;
            case 2:
                resId = R.drawable.bg_school_forum_item_three;
                break;
            case 3:
                resId = R.drawable.bg_school_forum_item_four;
                break;
            case 4:
                resId = R.drawable.bg_school_forum_item_five;
                break;
        }

        view.setBackgroundResource(resId);

        LinearLayout.LayoutParams bean1 = (LinearLayout.LayoutParams)view.getLayoutParams();
        // The first bind of a view saves its layout's bottom margin in a tag, so later binds of
        // that recycled view can restore it.
        Object baseMargin = view.getTag(R.id.item_sf_layout);
        if(baseMargin == null){
            baseMargin = bean1.bottomMargin;
            view.setTag(R.id.item_sf_layout, baseMargin);
        }
        // A view that was last and is now reused higher in the list gets the saved margin back
        // instead of keeping 10dp.
        bean1.bottomMargin = position == getCount()-1 ? AlUtils.dp2px(10) : (Integer) baseMargin;
        view.setLayoutParams(bean1);

    }

}
