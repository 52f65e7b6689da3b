/*
 * Binds exchange-record rows of ConvertRecordTwo items through the shared BaseAdapter, which calls
 * fillViewData with a view holder for each position. Two string fields, commodity source and
 * status, are parsed as integers and together choose an offer label, a status label and a status
 * text color. The row then gets the commodity name, the offer label, a blank resource name, the
 * cost with a points suffix and the status, and finally its image. Everything sits in one try, so
 * an exception such as a failed parse is printed and the rest of the binding is skipped.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.ConvertRecordTwo;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConvertRecordAdapter extends BaseAdapter<ConvertRecordTwo> {

    public ConvertRecordAdapter(Context mContext, List<ConvertRecordTwo> data, int mLayoutId) {
        super(mContext, data, mLayoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        try{
            ConvertRecordTwo bean = getItem(position);
            // These defaults stay for any source other than 0 or 1, and for any status the matched
            // source does not list; for example, source 1 with status -1 keeps both defaults.
            String offer_source = "未知";
            String status_name = "未知";
            // Colors are packed ARGB ints; written as negative hex literals because the alpha byte
            // sets the sign bit.
            int status_color = -0x666667;
            // parseInt throws NumberFormatException on null or non-numeric text, jumping to the
            // catch before any view has been written.
            int commodity_source = Integer.parseInt(bean.getCommodity_source());
            int s = Integer.parseInt(bean.getStatus());
            // Source 1 handles statuses 0 to 2; source 0 handles the same three plus -1, which
            // asks for a delivery address.
            if(commodity_source == 1){
                offer_source = "学校提供";
                if(s == 0){
                    status_name = "未领取";
                    status_color = -0xff32e0;
                }
                else if(s == 1){
                    status_name = "已领取";
                    status_color = -0xff32e0;
                }
                else if(s == 2){
                    status_name = "已失效";
                    status_color = -0x666667;
                }
            }
            else if(commodity_source == 0){
                offer_source = "阿拉校园提供";
                if(s == -1){
                    status_name = "请填写收获地址";
                    status_color = -0x2c9bc;
                }
                else if(s == 0){
                    status_name = "未发货";
                    status_color = -0xff32e0;
                }
                else if(s == 1){
                    status_name = "已发货";
                    status_color = -0xff32e0;
                }
                else if(s == 2){
                    status_name = "已失效";
                    status_color = -0x666667;
                }
            }
            holder.setTextViewText(R.id.integral_list_name_tv,bean.getCommodity_name());
            holder.setTextViewText(R.id.integral_list_offer_tv,offer_source);
            // The resource-name view is blanked on every bind.
            holder.setTextViewText(R.id.integral_list_res_name_tv, "");
            // Example: a cost of 50 shows as "50积分".
            holder.setTextViewText(R.id.integral_list_res_need_tv,bean.getCost_score() + "积分");
            TextView status = (TextView) holder.findTheView(R.id.integral_list_status_tv);
            status.setText(status_name);
            status.setTextColor(status_color);

            String imageUrl = bean.getCommodity_log_pic();
            ImageView iv = (ImageView) holder.findTheView(R.id.integral_list_iv);
            if(!TextUtils.isEmpty(imageUrl)){
                // The picture field may hold several comma-separated URLs, and only the first is
                // loaded. When the field is empty the image view is cleared.
                Picasso.with(mContext).load(imageUrl.split(",")[0]).into(iv);
            } else {
                // Cancelling first keeps a load still pending for an earlier item from filling
                // this view afterwards.
                Picasso.with(mContext).cancelRequest(iv);
                iv.setImageDrawable(null);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
