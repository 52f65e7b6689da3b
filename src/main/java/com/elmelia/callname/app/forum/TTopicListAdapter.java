/*
 * Binds each post row in a topic list: a status label, a delete button shown by Is_del, the
 * avatar, a like checkbox with its count, and the text fields. One shared listener serves both the
 * row and the delete button. It reads the post from a view tag stored under the key
 * R.id.TTopicListAdapter and branches on the view id, either opening the detail screen or
 * confirming and sending a delete. A like tap sends a request, and on success the adapter flips
 * the bean's like flag and count locally, then refreshes the list.
 */
package com.elmelia.callname.app.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.topic.TTopicListBean;
import com.elmelia.callname.R;
import com.elmelia.request.app.forum.TTopicDelRequest;
import com.elmelia.request.app.forum.TTopicFabulousRequest;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.elmelia.util.NoDoubleClickListener;
import com.elmelia.util.ViewUtils;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.util.List;

class TTopicListAdapter extends BaseAdapter<TTopicListBean> {

    TTopicListAdapter(Context context, List<TTopicListBean> data, int layoutId){
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, final int position) {
        final TTopicListBean bean = getItem(position);

        if(bean != null) {

            // The status label's text, colour and icon come from Topic_type through setTopStatus.
            TextView top_status =holder.findTheView(R.id.item_sf_list_status);
            setTopStatus(top_status,bean.getTopic_type());

            TextView delete =holder.findTheView(R.id.item_sf_list_delete);
            // Is_del equal to "0" shows the delete button; any other value hides it.
            if(bean.getIs_del().equals("0")){
                delete.setVisibility(View.VISIBLE);
            }else{
                delete.setVisibility(View.GONE);
            }

            ImageView imageView = holder.findTheView(R.id.item_sf_list_icon);
            if(!TextUtils.isEmpty(bean.getUser_url())) {
                Picasso.with(mContext).load(bean.getUser_url()).into(imageView);
            }else{
                BaseActivity.setImageByName(mContext, imageView, bean.getUser_name());
            }

            CheckBox zan = holder.findTheView(R.id.item_sf_list_zan);
            // Is_fabulous equal to "0" means this user has liked the post, so the box is checked.
            zan.setChecked(bean.getIs_fabulous().equals("0")?true:false);
            zan.setText(bean.getFas_count());

            // The bean captured at bind time is the object requestFabulous later writes to.
            holder.findTheView(R.id.item_sf_list_zanl).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    requestFabulous(bean, position);
                }
            });

            holder.setTextViewText(R.id.item_sf_list_name, bean.getUser_name());
            holder.setTextViewText(R.id.item_sf_list_time, getReleaseTime(bean));
            holder.setTextViewText(R.id.item_sf_list_content, bean.getTopic_text());
            holder.setTextViewText(R.id.item_sf_list_class, bean.getTeam_name());
            holder.setTextViewText(R.id.item_sf_list_huifu, bean.getComment_count());

            // Both views store the current bean under the same tag key, which the shared listener
            // reads to find the post whose view was clicked.
            holder.findTheView(R.id.item_sf_list_layout).setTag(R.id.TTopicListAdapter,bean);
            holder.findTheView(R.id.item_sf_list_delete).setTag(R.id.TTopicListAdapter,bean);

            holder.findTheView(R.id.item_sf_list_layout).setOnClickListener(listener);
            holder.findTheView(R.id.item_sf_list_delete).setOnClickListener(listener);

        }

    }

    /**
     * One instance serves every row. A view whose tag is absent is ignored.
     */
    private NoDoubleClickListener listener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            final TTopicListBean bean = (TTopicListBean) v.getTag(R.id.TTopicListAdapter);
            if(bean != null){
                switch (v.getId()){
                    case R.id.item_sf_list_layout:
                        // The detail screen receives only the post's primary key, under "pk".
                        mContext.startActivity(new Intent(mContext, TTopicDetailActivity.class).putExtra("pk", bean.getPk_topic()));
                        break;
                    case R.id.item_sf_list_delete:
                        final MyAlertDialog ad = new MyAlertDialog(mContext);
                        ad.setTitle("删除通知");
                        ad.setMessage("您确定要删除本条帖子吗?");
                        ad.setRightButton(Tools.getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDelete(bean);
                                ad.dismiss();
                            }
                        });
                        ad.setLeftButton(Tools.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });
                        break;
                }
            }

        }
    };

    /**
     * Release_time is read as a number of seconds and turned into a relative label. For example,
     * 150 gives 150/60 = 2 minutes, and 7200 gives 2 hours. Values of zero, negative values, and
     * values of ten days or more keep Release_date. A non-numeric value is caught and also keeps
     * Release_date.
     */
    private String getReleaseTime(TTopicListBean bean){
        String time = bean.getRelease_date();
        try{
            long times = Long.parseLong(bean.getRelease_time());
            if(times < 1*60 && times > 0){
                time = times+"秒前";
            }else if(times > 1*60 && times < 1*60*60) {
                time = times / 60 + "分钟前";
            }else if(times > 1*60*60 && times < 1*60*60*24) {
                time = times / 60 / 60 + "小时前";
            }else if(times > 1*60*60*24 && times < 1*60*60*24*10) {
                time = times / 60 / 60 / 24 + "天前";
            }
        }catch (Exception e){

            e.printStackTrace();
        }

        return time;
    }

    /**
     * An empty or null status is treated as "3", the plain-post style. A value with no matching
     * case leaves the label as a previous bind set it.
     */
    private void setTopStatus(TextView topStatus, String status){
        if(TextUtils.isEmpty(status)){
            status = "3";
        }
        switch (status){
            case "0":
                topStatus.setText("置顶");
                topStatus.setTextColor(0xFFFF6666);
                ViewUtils.setTextViewDrawable(topStatus,R.drawable.zhiding,1,0.7f);
                break;
            case "1":
                topStatus.setText("精华");
                topStatus.setTextColor(0xFF00ABF8);
                ViewUtils.setTextViewDrawable(topStatus,R.drawable.jinghua,1,0.7f);
                break;
            case "2":
                topStatus.setText("热门");
                topStatus.setTextColor(0xFFFF683B);
                ViewUtils.setTextViewDrawable(topStatus,R.drawable.remen,1,0.7f);
                break;
            case "3":
                topStatus.setText("帖子");
                topStatus.setTextColor(0xFFCFCFCF);
                ViewUtils.setTextViewDrawable(topStatus,R.drawable.tiezi,1,0.7f);
                break;
        }
    }

    /**
     * The local toggle runs only after the server succeeds, so a failed request leaves the like
     * state and count unchanged.
     */
    private void requestFabulous(final TTopicListBean bean, final int position){
        UIUtil.showProgressDialog(mContext);

        TTopicFabulousRequest request = new TTopicFabulousRequest(mContext, new RequestListener() {

            @Override
            public void successBack(Object object) {
                // If Fas_count is not numeric, the count starts from 1 before the toggle.
                int count  = 1;
                try{
                    count = Integer.parseInt(bean.getFas_count());
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The code flips the flag and moves the count one step. For example, count "5"
                // with Is_fabulous "1" becomes "6" with "0".
                if(bean.getIs_fabulous().equals("0")) {
                    count--;
                    bean.setIs_fabulous("1");
                } else {
                    bean.setIs_fabulous("0");
                    count++;
                }
                bean.setFas_count(count+"");
                notifyDataSetChanged();
                UIUtil.dismissProgressDialog();

            }

            @Override
            public void failBack(Object object) {
                UIUtil.dismissProgressDialog();
            }
        });

        request.setPk_topic(bean.getPk_topic());
        request.startRequest();
    }

    private void requestDelete(final TTopicListBean bean){
        UIUtil.showProgressDialog(mContext);

        TTopicDelRequest request = new TTopicDelRequest(mContext, new RequestListener() {

            @Override
            public void successBack(Object object) {
                Tools.Toast((String)object,false);

                // The post is removed from the adapter's own list by object identity, and the
                // server's reply string is shown as the toast.
                mBaseDatas.remove(bean);
                notifyDataSetChanged();
                UIUtil.dismissProgressDialog();
            }

            @Override
            public void failBack(Object object) {
                Tools.Toast("删除失败",false);
                UIUtil.dismissProgressDialog();
            }
        });

        request.setPk_topic(bean.getPk_topic());
        request.startRequest();
    }

}
