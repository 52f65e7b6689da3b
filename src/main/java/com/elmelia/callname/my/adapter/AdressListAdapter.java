/*
 * Supplies the rows of a friend list, one per UserBean, each showing an avatar and the user's name
 * with the user code in parentheses. getView inflates the row layout only when no recycled view is
 * passed in. It keeps the found child views in a ViewHolder stored as the view's tag, then has the
 * holder bind the item at that position. setList swaps the backing list and asks the list view to
 * redraw, and a null list yields zero rows.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 我的好友
 *
 */
public class AdressListAdapter extends BaseAdapter {

    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<UserBean> infoList = null;

    private Context context;

    /**
     * 构造函数
     */
    public AdressListAdapter(Context context,List<UserBean> list) {
        infoList = list;
        this.context = context;
    }


    /**
     * 设置列表
     */
    public void setList(List<UserBean> list) {
        this.infoList = list;
        // Without this call the attached list view keeps drawing rows from the previous list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList != null) {
            // position is not range-checked here; an index outside 0 to size-1 makes the List
            // throw.
            return infoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setList changes the list.
        return position;
    }
    /**
     * Overwritten on each getView call, so it only ever refers to the holder of the row bound
     * last.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        // Any exception while inflating or binding is caught and dropped, and convertView is
        // returned as it then stands.
        try {
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.activity_adress_list_adapter, null);

                viewHolder = new ViewHolder(convertView);

                // The tag lets a recycled row find its holder in the else branch without repeating
                // findViewById.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.updateView(position);
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder{
        private CircleImageView circleImageView;
        private TextView username;
        public ViewHolder(View convertView) {
            initView(convertView);
        }
        /**
         *初始化view
         */
        private void initView(View convertView) {
            circleImageView = (CircleImageView)convertView.findViewById(R.id.circle_imageview);
            username = (TextView)convertView.findViewById(R.id.username);
        }
        /**
         * 更新view
         */
        public void updateView(int position){
            UserBean com=infoList.get(position);
            // Example: name A with code 1001 shows as "A(1001)"; a null name or code prints as the
            // text null.
            username.setText(com.getUserName()+"("+com.getUserCode()+")");

            String url = com.getUserPic();
            // isEmpty is true for both null and "", so either falls back to the image chosen from
            // the user name; with a URL, Picasso shows the placeholder drawable while loading.
            if(!TextUtils.isEmpty(url)){
                Picasso.with(context).load(com.getUserPic())
                        .placeholder(R.drawable.cn)
                        .into(circleImageView);
            }else{
                BaseActivity.setImageByName(context,circleImageView,com.getUserName());
            }
        }
    }

}
