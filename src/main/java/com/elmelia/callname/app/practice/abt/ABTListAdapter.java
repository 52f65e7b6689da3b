/*
 * Binds each PABTBean to a row: avatar, user name, lesson date, note, and a coloured status label
 * chosen from the bean's or field. Rows come from getItem, so the rows follow the list the caller
 * passed in and refills in place.
 */
package com.elmelia.callname.app.practice.abt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.practice.PABTBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.BitmapUtils;

import java.util.List;

class ABTListAdapter extends BaseAdapter<PABTBean> {

    ABTListAdapter(Context context, List<PABTBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        PABTBean bean = getItem(position);
        ImageView imageView = (ImageView) holder.findTheView(R.id.abt_person_icon);
        // A non-empty picture URL is loaded by Picasso. Otherwise a default bitmap is built from
        // the user name, and a null bitmap clears the ImageView.
        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            Picasso.with(mContext).load(bean.getUser_pic()).into(imageView);
        } else {
            // Cancelling first stops an earlier Picasso load for a recycled row from replacing the
            // default image set below.
            Picasso.with(mContext).cancelRequest(imageView);
            Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(bean.getUser_name());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(null);
            }
        }
        holder.setTextViewText(R.id.abt_person_name, bean.getUser_name());
        holder.setTextViewText(R.id.abt_time, bean.getLesson_date());
        holder.setTextViewText(R.id.abt_person_desc, bean.getNote());
        TextView abt_status = (TextView) holder.findTheView(R.id.abt_status);
        // Codes "0", "1" and "2" each set their own text and colour (0xff666666, 0xff00c921,
        // 0xffff9600); any other value leaves the TextView's previous text and colour as they
        // were.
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
        }
    }
}
