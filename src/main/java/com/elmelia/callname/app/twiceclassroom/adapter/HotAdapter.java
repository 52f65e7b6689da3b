/*
 * Shows one text line per hot item. setList swaps in the backing list and redraws; rows are
 * inflated once and reused through a ViewHolder kept in their tag.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.HotBean;
import com.elmelia.callname.R;

import java.util.List;

public class HotAdapter extends BaseAdapter{
    private List<HotBean> infoList = null;
    private Context context;
    private ViewHolder viewHolder;
    public HotAdapter(Context context) {
        this.context = context;
    }
    public void setList(List<HotBean> infoList){
        this.infoList = infoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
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
                convertView = View.inflate(context, R.layout.chanel_category_item,null);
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
        TextView textView;
        public ViewHolder(View v){
            initView(v);
        }

        private void initView(View v) {
            textView = (TextView) v.findViewById(R.id.text_item);


        }

        public void updateView(int position) {
            HotBean hb = infoList.get(position);
            // Only the hot name is shown.
            textView.setText(hb.getHot_name());
        }
    }
}
