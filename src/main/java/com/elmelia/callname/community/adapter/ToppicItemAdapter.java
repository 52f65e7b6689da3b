/*
 * Binds topics to rows showing the author's avatar and name, the relative send time, title, class
 * name, comment and like counts, and an optional picture, plus a like checkbox and a selection
 * checkbox. Selection lives in each TopicBean's checked flag, so setallCheck, getSelected and the
 * row checkboxes share that state and it survives row recycling. A like tap sends
 * ChangeTopicGoodRequest and the rows are redrawn from the beans once it answers. setList must
 * supply a list before getSelected or setallCheck is used, since both walk infoList.
 */
package com.elmelia.callname.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.community.TopicBean;
import com.elmelia.callname.R;
import com.elmelia.request.community.ChangeTopicGoodRequest;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题 的适配器
 */
public class ToppicItemAdapter extends BaseAdapter {

    private List<TopicBean> infoList = null;   //适配器数据
    private Context context;
    /**
     * Holds the holder bound most recently; each row keeps its own holder in its view tag.
     */
    private ViewHolder viewHolder;
    /**
     * When false the selection checkbox is hidden, though its checked state is still bound from
     * the bean.
     */
    private boolean is_show_check;
    public ToppicItemAdapter(Context context) {
        this.context=context;
    }

    /**
     * Keeps the given list by reference, so later changes made to it by the caller show after the
     * next notifyDataSetChanged.
     */
    public void setList(List<TopicBean> infoList) {
        this.infoList=infoList;
        notifyDataSetChanged();
    }
    /**
     * 如果不显示设置项,则没办法选中
     * @param is_show_check
     */
    public void setIs_show_check(boolean is_show_check) {
        this.is_show_check = is_show_check;
         notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return infoList!=null?infoList.size():0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList!=null){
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
        // Exceptions while inflating or binding are swallowed and the view is returned as it
        // stands.
        try {
            if (convertView==null){
                convertView=View.inflate(context, R.layout.toppic_adapter_layout,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            viewHolder.updateView(position);
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder{
        CircleImageView toppic_user_pic;
        TextView toppic_user_name;
        TextView toppic_time;
        TextView toppic_title;
        TextView toppic_classname;
        TextView pl_number;
        TextView zan_number;
        ImageView toppic_pic;
        CheckBox zan_img,is_checked;
        public ViewHolder(View convertView){
            initView(convertView);
        }

        private void initView(View v) {
            toppic_user_pic=(CircleImageView)v.findViewById(R.id.toppic_user_pic);
            toppic_user_name=(TextView)v.findViewById(R.id.toppic_user_name);
            toppic_time=(TextView)v.findViewById(R.id.toppic_time);
            toppic_title=(TextView)v.findViewById(R.id.toppic_title);
            toppic_classname=(TextView)v.findViewById(R.id.toppic_classname);
            pl_number=(TextView)v.findViewById(R.id.pl_number);
            zan_number=(TextView)v.findViewById(R.id.zan_number);
            toppic_pic=(ImageView)v.findViewById(R.id.toppic_pic);
            zan_img=(CheckBox)v.findViewById(R.id.zan_img);
            is_checked=(CheckBox)v.findViewById(R.id.is_checked);
        }
        public void updateView(int position) {
            // bean is final so the listeners built below act on the topic at this position; every
            // rebind replaces them with listeners for the new topic.
            final TopicBean bean = infoList.get(position);
            if(is_show_check){
                is_checked.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not
                // selection is shown.
                is_checked.setVisibility(View.INVISIBLE);
            }
            // The checkbox state is restored from the bean every time the row is rebound, because
            // views are recycled; the recycled row's listener is taken off first.
            is_checked.setOnCheckedChangeListener(null);
            is_checked.setChecked(bean.isChecked());
            is_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking and unchecking are both written back to the bean.
                    bean.setChecked(isChecked);
                }
            });
            String user_pic = bean.getUser_pic();
            if (!TextUtils.isEmpty(user_pic)) {
                BaseActivity.setImageView(context, toppic_user_pic,user_pic);
            } else {
                BaseActivity.setImageByName(context,toppic_user_pic, bean.getUser_name());
            }
            // Shows the bean's like state. A tap sends the toggle request, and on success the bean
            // takes the count the request returns and the other like state, and the rows are redrawn.
            zan_img.setChecked(bean.isCheck_good());
            zan_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestListener listener = new RequestListener() {
                        @Override
                        public void successBack(Object object) {
                            bean.setGood_num((String) object);
                            bean.setCheck_good(!bean.isCheck_good());
                            ToppicItemAdapter.this.notifyDataSetChanged();
                        }
                        @Override
                        public void failBack(Object object) {
                            // The checkbox already toggled itself on the tap; redrawing rebinds it
                            // from the unchanged bean, so a failed request restores the previous
                            // like mark.
                            ToppicItemAdapter.this.notifyDataSetChanged();
                        }
                    };
                    ChangeTopicGoodRequest request = new ChangeTopicGoodRequest(context, listener);
                    request.setPk_topic(bean.getPk_topic());
                    request.startRequest();
                }
            });
            String toppic_pic_url = bean.getTopic_pic();
            if(!TextUtils.isEmpty(toppic_pic_url)){
                toppic_pic.setVisibility(View.VISIBLE);
                // Loads the picture scaled to 162 by 162 pixels, showing the default image while
                // it loads and when loading fails.
                Picasso.with(context).load(toppic_pic_url).resize(162,162).placeholder(R.drawable.default_list_image).error(R.drawable.default_list_image).into(toppic_pic);
            }else{
                // Rows without a picture collapse the image view entirely.
                toppic_pic.setVisibility(View.GONE);
            }
            toppic_user_name.setText(bean.getUser_name());
            // 设置时间显示
            try {
                // If send_time cannot be parsed, the time view is cleared.
                String timeStr= Tools.showRuleTime(Tools.getLongTime(bean.getSend_time()), System.currentTimeMillis());
                toppic_time.setText(timeStr);
            } catch (ParseException e) {
                toppic_time.setText("");
                e.printStackTrace();
            }
            toppic_title.setText(bean.getTopic_name());
            toppic_classname.setText(bean.getOrg_name());
            // Both counts are strings from the bean and are shown as given.
            pl_number.setText(bean.getComm_num());
            zan_number.setText(bean.getGood_num());
        }
    }
    // 获取选中的ITEM
    public List<TopicBean> getSelected(){
        // Builds a new list of the beans whose checked flag is set, in display order, logging each
        // selected title; the list is empty when nothing is selected.
        List<TopicBean> isSeclected=new ArrayList<>();
        for (TopicBean bean:infoList){
            if(bean.isChecked()){
                Tools.log(bean.getTopic_name());
                isSeclected.add(bean);
            }
        }
        return isSeclected;
    }
    //将显示的ITEM设为全选或全不选
    public void setallCheck(boolean b){
        // Writes the flag into every bean, then redraws so each visible checkbox rebinds to it.
        for (TopicBean bean:infoList){
            bean.setChecked(b);
        }
        notifyDataSetChanged();
    }
}
