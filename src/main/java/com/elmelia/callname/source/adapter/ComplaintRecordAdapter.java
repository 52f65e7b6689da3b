/*
 * Lists the individual responses to an absence complaint. Each row shows a person's avatar, their
 * name and a status label whose text and colour depend on the item's status and user type. getView
 * inflates shensu_jilu_adapter for each new row and reuses the ViewHolder stored in the tag of
 * recycled rows. updateView then reads infoList by position. setList swaps the list and asks the
 * view to redraw. The resend action calls back into LookAbsentActivity, so the adapter's context
 * must be that activity.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.source.ExplainItemBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.LookAbsentActivity;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class ComplaintRecordAdapter  extends BaseAdapter {

    private List<ExplainItemBean> infoList = null;
    /**
     * Refers to the holder of the row most recently built or reused. Each getView call sets it
     * before using it, so it carries nothing from one call to the next.
     */
    private ViewHolder viewHolder;
    private Context context;

    public ComplaintRecordAdapter(Context context, List<ExplainItemBean> infolist) {
        this.infoList = infolist;
        this.context = context;
    }

    public void setList(List<ExplainItemBean> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList != null)
            return infoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup praent) {

        // Exceptions thrown while inflating or binding are caught here, and the row is returned in
        // whatever state it had reached.
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.shensu_jilu_adapter, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.updateView(position);
        } catch (Exception e) {

        }
        return convertView;
    }


    private class ViewHolder {

        private TextView status_name;
        private CircleImageView circleImageView;
        private TextView name;

        public ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            circleImageView = (CircleImageView) convertView.findViewById(R.id.circle_imageview);
            name = (TextView) convertView.findViewById(R.id.name);
            status_name = (TextView) convertView.findViewById(R.id.status_name);

        }

        public void updateView(final int position) {
            final ExplainItemBean bean = infoList.get(position);
            String url = bean.getUserPic();
            // With no picture URL, the avatar is drawn from the user's name through
            // BaseActivity.setImageByName; otherwise the URL is loaded.
            if (TextUtils.isEmpty(url))
                BaseActivity.setImageByName(context, circleImageView, bean.getUserName());
            else
                BaseActivity.setImageView(context, circleImageView, url);
            name.setText(bean.getUserName());

            // Clearing the listener first keeps a recycled row from carrying over the resend
            // handler of an item it showed earlier.
            status_name.setOnClickListener(null);
            // Status 1 and status 2 show fixed labels. Status 3 with user type 1 shows the ybh
            // label in red. Status 3 with any other user type shows a green resend label, the only
            // clickable case. Any other status leaves the text and colour from the row's previous
            // use.
            if (bean.getItemStatus() == 1) {
                //待处理
                status_name.setText(context.getResources().getString(R.string.dty));
                status_name.setTextColor(context.getResources().getColor(R.color.color_555555));
            } else if (bean.getItemStatus() == 2) {
                //已处理
                status_name.setText(context.getResources().getString(R.string.yty));
                status_name.setTextColor(context.getResources().getColor(R.color.divider_color));
            } else if (bean.getItemStatus() == 3) {

                if (bean.getUserType() == 1) {
                    status_name.setText(context.getResources().getString(R.string.ybh));
                    status_name.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    status_name.setText(context.getResources().getString(R.string.chongf));
                    status_name.setTextColor(context.getResources().getColor(R.color.color_00c921));
                    status_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            //重发
                            ((LookAbsentActivity) context).Resend(bean.getExplainCode());
                        }
                    });

                }
            }
        }

    }

}
