/*
 * Supplies the rows of a pending-friend list, each showing a user's name, an avatar and an agree
 * button. getView inflates the row layout when no recycled view is given and keeps the found views
 * in a ViewHolder tagged on the row. It binds the item at that position, then sets a click
 * listener on the holder's button. The avatar comes from the picture URL through
 * BaseActivity.setImageView, or from the user name when there is no URL. The button's listener
 * only calls Tools.Toast and reads neither the position nor the user.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 *新好友
 *
 */
public class NewFriendAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows and getItem returns null.
     */
    private List<UserBean> infoList = null;

    private Context context;

    /**
     * 构造函数
     */
    public NewFriendAdapter(Context context,List<UserBean> list) {
        infoList = list;
        this.context = context;
    }


    /**
     * 设置列表
     */
    public void setList(List<UserBean> list) {
        this.infoList = list;
        // Without this call the list keeps showing rows built from the old list.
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
        // Positions serve as ids, so they are not stable across setList.
        return position;
    }
    /**
     * Reassigned on each getView call; the listener code after the try reads whatever it was last
     * set to.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.activity_new_friends_adapter, null);

                viewHolder = new ViewHolder(convertView);

                // Saves the holder on the view so recycling skips the findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Exceptions from binding, such as an out-of-range position, are caught and ignored.
            viewHolder.updateView(position);
        } catch (Exception e) {
        }
        // Set on every bind, replacing any listener a recycled row carried from an earlier item.
        viewHolder.agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Tools.Toast("同意好友请求", false);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private CircleImageView imageView;
        private TextView username;
        private Button agree_btn;
        public ViewHolder(View convertView) {
            initView(convertView);
        }
        /**
         *初始化view
         */
        private void initView(View convertView) {
            imageView = (CircleImageView)convertView.findViewById(R.id.circle_imageview);
            username = (TextView)convertView.findViewById(R.id.username);
            agree_btn = (Button)convertView.findViewById(R.id.agree_friend);
        }
        /**
         * 更新view
         */
        public void updateView(int position){
            UserBean com=infoList.get(position);
            // Only the name is shown here, without the user code used in the friend list rows.
            username.setText(com.getUserName());

            String url = com.getUserPic();
            // Both null and "" take the name-based branch.
            if(TextUtils.isEmpty(url))
                BaseActivity.setImageByName(context,imageView,com.getUserName());
            else
                BaseActivity.setImageView(context,imageView,url);
        }
    }

}
