/*
 * Binds member rows: an avatar, the user name and the team name. setList swaps in the backing list
 * and redraws, and rows are reused through a ViewHolder kept in their tag. The avatar is loaded
 * from the user's picture URL when there is one; otherwise it is set from the user name.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class MemberAdapter extends BaseAdapter{
    private List<UserBean> infoList = null;
    private Context context;
    private ViewHolder viewHolder;
    public MemberAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference and redraws. The member screen passes its growing list
     * here after each page.
     */
    public void setList(List<UserBean> infoList){
        this.infoList = infoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return infoList!=null?infoList.size():0;
    }

    @Override
    public Object getItem(int i) {
        if (infoList != null){
            return infoList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            // A new row gets a holder stored in its tag; a recycled row reads its holder back from
            // the tag.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.two_class_member_adapter,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.updateView(position);
        }catch (Exception e){}
        return convertView;
    }
    private class ViewHolder{
        private CircleImageView imageView;
        private TextView username,class_name;
        private Button agree_btn;

        public ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            imageView = (CircleImageView) convertView.findViewById(R.id.circle_imageview);
            username = (TextView) convertView.findViewById(R.id.username);
            class_name = (TextView) convertView.findViewById(R.id.class_name);
            agree_btn = (Button) convertView.findViewById(R.id.agree_friend);
        }

        public void updateView(int position) {
            UserBean bean = infoList.get(position);
            username.setText(bean.getUserName());
            class_name.setText(bean.getTeamName());
            String url = bean.getUserPic();
            // With a null or empty picture URL, the user name goes to BaseActivity.setImageByName
            // in place of a URL load.
            if (TextUtils.isEmpty(url)){
                BaseActivity.setImageByName(context,imageView,bean.getUserName());
            }else{
                BaseActivity.setImageView(context,imageView,url);
            }
        }
    }
}
