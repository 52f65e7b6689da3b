/*
 * Binds a list of comments to rows showing the commenter's avatar, name, comment text and a
 * relative time. setList swaps in the list and redraws; getView inflates a row once, keeps its
 * ViewHolder in the view's tag and rebinds it for each position through updateView, which reads
 * infoList directly.
 */
package com.elmelia.callname.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.community.CommentBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.text.ParseException;
import java.util.List;

/**
 * 话题评论 的适配器
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Null until setList is called, and while null getCount reports 0 rows.
     */
    private List<CommentBean> infoList = null;   //适配器数据
    private Context context;
    /**
     * Holds only the holder bound most recently; each row's own holder lives in its view tag.
     */
    private ViewHolder viewHolder;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CommentBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList != null) {
            return infoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        // Any exception while inflating or binding is swallowed and the view is returned as it
        // stands, which is still null if a new row failed to inflate.
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.toppic_comment_adapter_layout, null);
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
        CircleImageView comment_user_pic;
        TextView comment_user_name;
        TextView toppic_comment;
        TextView toppic_time;

        public ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View v) {
            comment_user_pic = (CircleImageView) v.findViewById(R.id.comment_user_pic);
            comment_user_name = (TextView) v.findViewById(R.id.comment_user_name);
            toppic_comment = (TextView) v.findViewById(R.id.toppic_comment);
            toppic_time = (TextView) v.findViewById(R.id.toppic_time);
        }

        public void updateView(int position) {
            CommentBean cb = infoList.get(position);
            String url = cb.getUser_pic();
            // With no picture URL the avatar is drawn from the user name instead.
            if (TextUtils.isEmpty(url)) {
                BaseActivity.setImageByName(context,comment_user_pic,cb.getUser_name());
            } else {
                BaseActivity.setImageView(context, comment_user_pic,url );
            }

            comment_user_name.setText(cb.getUser_name());
            toppic_comment.setText(cb.getComm_value());
            // Cleared before parsing so a recycled row never keeps the previous comment's time.
            toppic_time.setText("");
            try {
                // If comm_time cannot be parsed, the time view is left empty.
                String time=Tools.showRuleTime(Tools.getLongTime(cb.getComm_time()),System.currentTimeMillis());
                toppic_time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
}
