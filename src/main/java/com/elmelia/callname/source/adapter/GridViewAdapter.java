/*
 * Binds SignCount records to grid cells that show an avatar and the person's name and class. These
 * cells form the inner grid of each attendance group built by ListViewAdapter. It uses the same
 * cell layout as AttendaceAdapter, but binds the item passed in. It also shows app_icon rather
 * than cn while an avatar loads or after the load fails.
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

import java.util.ArrayList;

/**
 * 日常模式，考勤记录Grid Adapter
 */
public class GridViewAdapter extends AbstractHolderAdapter<SignCount,GridViewAdapter.GridHolder> {

    private Context mContext;

    public GridViewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public GridViewAdapter(Context context, ArrayList<SignCount> listData) {
        super(context, listData);
        mContext = context;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.attendance_recode_gtid_item,null);
    }

    @Override
    public GridHolder buildHolder(View convertView) {
        return new GridHolder(convertView);
    }

    @Override
    public void bindViewDatas(GridHolder holder, SignCount signCount, int position) {

        holder.personName.setText(signCount.getUserName());
        holder.className.setText(signCount.getClassName());
        String url = signCount.getUserHead();

        // With an empty URL, any Picasso load still running for this recycled view is cancelled,
        // so it cannot cover the cleared image. The cn drawable is then set as the background.
        if(TextUtils.isEmpty(url)) {
            Picasso.with(mContext).cancelRequest(holder.personIcon);
            holder.personIcon.setImageDrawable(null);
            holder.personIcon.setBackground(context.getResources().getDrawable(R.drawable.cn));
        } else {
             // Loading into the same view replaces that view's earlier pending request, so a
             // reused cell shows only the current person's avatar.
             Picasso.with(mContext)
                    .load(signCount.getUserHead())
                    .error(R.drawable.app_icon)
                    .placeholder(R.drawable.app_icon)
                    .into(holder.personIcon);
        }
    }

    /**
     * Caches the avatar and the two text views of one grid cell.
     */
    static class GridHolder{
        CircleImageView personIcon;
        TextView personName,className;

        public GridHolder(View view) {
            personIcon = (CircleImageView) view.findViewById(R.id.person_icon);
            personName = (TextView) view.findViewById(R.id.person_name);
            className = (TextView) view.findViewById(R.id.class_name);
        }
    }

}
