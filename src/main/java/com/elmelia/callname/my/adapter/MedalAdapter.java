/*
 * Supplies the rows of a medal view, one per MetalBean, each row a single image chosen from the
 * item's medal code. getView inflates the row layout when no recycled view is given and keeps the
 * found ImageView in a ViewHolder attached as the view's tag. It then binds the item at that
 * position. Inflation goes through MobileApp.globalContext, while drawables are read through the
 * Context passed to the constructor. setList replaces the list and redraws, and a null list gives
 * zero rows.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmelia.bean.user.MetalBean;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;

import java.util.List;

/**
 *勋章榜
 *
 */
public class MedalAdapter extends BaseAdapter {

    /**
     * May be null; getCount and getItem then behave as for an empty list.
     */
    private List<MetalBean> infoList = null;

    private Context context;

    /**
     * 构造函数
     */
    public MedalAdapter(Context context,List<MetalBean> list) {
        infoList = list;
        this.context = context;
    }


    /**
     * 设置列表
     */
    public void setList(List<MetalBean> list) {
        this.infoList = list;
        // Needed so the adapter view rebuilds its rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList != null) {
            // No range check; a position outside the list makes the List throw.
            return infoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }
    /**
     * Shared by all rows and reassigned on every getView call; it holds no per-row state between
     * calls.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup praent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(MobileApp.globalContext,
                        R.layout.my_medal_adapter, null);

                viewHolder = new ViewHolder(convertView);

                // Stored so a recycled view reaches its holder in the else branch without another
                // findViewById.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Exceptions from binding are swallowed.
            viewHolder.updateView(position);
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder{
        private ImageView imageView;

        public ViewHolder(View convertView) {
            initView(convertView);
        }
        /**
         *初始化view
         */
        private void initView(View convertView) {
            imageView = (ImageView)convertView.findViewById(R.id.medal);
        }
        /**
         * 更新view
         */
        public void updateView(int position){
            // An out-of-range position throws here, and getView catches it.
            MetalBean com=infoList.get(position);
            // Codes "01" to "04" map to four drawables. Any other code, or none, clears the image.
            if("01".equals(com.getMedalCode())){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.tt));
            }else if("02".equals(com.getMedalCode())){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.qd));
            }else if("03".equals(com.getMedalCode())){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bw));
            }else if("04".equals(com.getMedalCode())){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.yq));
            }else{
                // Clearing matters because a recycled row would otherwise keep the previous item's
                // medal.
                imageView.setImageDrawable(null);
            }
        }
    }

}
