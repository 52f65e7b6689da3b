/*
 * Binds activity rows of IntegralActivityListTwo items through the shared BaseAdapter's
 * fillViewData callback. The item name is written first, then commodity source and status are
 * parsed to pick an offer label and a status text with its color. After that come the offer label,
 * the commodity name followed by a slash, the required credits with a points suffix, and the first
 * picture. Only the parsing and status steps are inside the try, so a parse failure is printed and
 * the remaining fields are still written.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.IntegralActivityListTwo;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralAdapter extends BaseAdapter<IntegralActivityListTwo> {

    public IntegralAdapter(Context mContext, List<IntegralActivityListTwo> data, int mLayoutId) {
        super(mContext, data, mLayoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        IntegralActivityListTwo bean = getItem(position);
        holder.setTextViewText(R.id.integral_list_name_tv,bean.getItem_name());
        TextView status = (TextView) holder.findTheView(R.id.integral_list_status_tv);
        String offer_source = "未知";
        try{
            // If this parse throws, the offer label stays at its default and this call leaves the
            // status view untouched.
            int commodity_source = Integer.parseInt(bean.getCommodity_source());
            if(commodity_source == 1){
                offer_source = "学校提供";
            }
            else if(commodity_source == 0){
                offer_source = "阿拉校园提供";
            }
            // Statuses 0 to 3 each get their own text; 0 and 1 share one color, while 2, 3 and any
            // other value share another.
            int s = Integer.parseInt(bean.getStatus());
            if(s == 0){
                status.setText("即将开始");
                status.setTextColor(-0xfe35e3);
            }
            else if(s == 1){
                status.setText("已开始");
                status.setTextColor(-0xfe35e3);
            }
            else if(s == 2){
                status.setText("已暂停");
                status.setTextColor(-0x666667);
            }
            else if(s == 3){
                status.setText("已结束");
                status.setTextColor(-0x666667);
            }
            else{
                status.setText("未知");
                status.setTextColor(-0x666667);
            }


        }
        catch (Exception e){
            e.printStackTrace();
        }
        holder.setTextViewText(R.id.integral_list_offer_tv,offer_source);
        // The slash is always appended, so a null name shows as "null/".
        holder.setTextViewText(R.id.integral_list_res_name_tv,bean.getCommodity_name() + "/");
        holder.setTextViewText(R.id.integral_list_res_need_tv,bean.getExchange_credits() + "积分");

        String imageUrl = bean.getCommodity_pic_url();
        ImageView iv = (ImageView) holder.findTheView(R.id.integral_list_iv);
        if(!TextUtils.isEmpty(imageUrl)){
            // Only the text before the first comma is loaded; for example, "a.jpg,b.jpg" loads
            // a.jpg.
            Picasso.with(mContext).load(imageUrl.split(",")[0]).into(iv);
        } else {
            Picasso.with(mContext).cancelRequest(iv);
            iv.setImageDrawable(null);
        }
    }
}
