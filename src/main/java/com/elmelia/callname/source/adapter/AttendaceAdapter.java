/*
 * Binds SignCount records to attendance grid cells that show a person's avatar, name and class,
 * loading the avatars with Picasso. It inflates the same attendance_recode_gtid_item layout as
 * GridViewAdapter. It keeps its own copy of the context in mContext for Picasso, while resource
 * lookups use the inherited context field.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.source.SignCount;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 日常模式，考勤记录内层ListView Adapter
 */
public class AttendaceAdapter extends AbstractHolderAdapter<SignCount,AttendaceAdapter.AttendHolderView> {

    private Context mContext;

    public AttendaceAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public AttendaceAdapter(Context context, List<SignCount> listData) {
        super(context, listData);
        mContext = context;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.attendance_recode_gtid_item, null);
    }

    @Override
    public AttendHolderView buildHolder(View convertView) {
        return new AttendHolderView(convertView);
    }

    @Override
    public void bindViewDatas(AttendHolderView holder, SignCount signCount, int position) {

        // The item is read from listData by position rather than taken from the signCount
        // argument.
        SignCount signCount1 = listData.get(position);
        holder.className.setText(signCount1.getClassName());
        holder.personName.setText(signCount1.getUserName());
        String url = signCount1.getUserHead();
        // A null or empty head URL clears the image, sets cn as the background and starts no Picasso load. Otherwise Picasso
        // loads the URL and shows cn while loading and if the load fails.
        if (TextUtils.isEmpty(url)) {
            // Cancelling first keeps a load that was started earlier for this recycled view from
            // finishing later and covering the cleared image.
            Picasso.with(mContext).cancelRequest(holder.personIcon);
            holder.personIcon.setImageDrawable(null);
            holder.personIcon.setBackground(context.getResources().getDrawable(R.drawable.cn));
        } else {
            // Calling into on the same view replaces any Picasso request still pending for it, so
            // a reused cell ends up showing only its current URL.
            Picasso.with(mContext).load(signCount1.getUserHead()).placeholder(R.drawable.cn).error(R.drawable.cn).into(holder.personIcon);
        }
    }

    /**
     * Caches the avatar and the two text views of one grid cell.
     */
    static class AttendHolderView {
        CircleImageView personIcon;
        TextView personName;
        TextView className;

        public AttendHolderView(View view) {
            personIcon = (CircleImageView) view.findViewById(R.id.person_icon);
            personName = (TextView) view.findViewById(R.id.person_name);
            className = (TextView) view.findViewById(R.id.class_name);
        }
    }
}
