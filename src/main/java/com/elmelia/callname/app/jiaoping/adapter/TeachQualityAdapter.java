/*
 * Binds a list of teaching-quality records to list rows, one map per row. getView inflates
 * list_item_teach_quality only when no recycled view is supplied, caches its six TextViews in a
 * ViewHolder stored as the view's tag, then fills them from the map at that position. The list is
 * kept by reference, so callers change the rows by editing that same list.
 */
package com.elmelia.callname.app.jiaoping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;

import java.util.List;
import java.util.Map;

 public class TeachQualityAdapter extends BaseAdapter {
    List<Map<String,Object>> data;
    Context mContext;
    LayoutInflater inflater;
    public TeachQualityAdapter(Context context,List<Map<String,Object>> data){
        mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so an id does not stay with a record when the list
        // changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Because the parent is null, the layout_ parameters on the XML root are not applied.
            convertView = inflater.inflate(R.layout.list_item_teach_quality, null);
            holder = new ViewHolder();
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);


            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        System.out.println("适配器中的数据 data="+data);
        // Every value is cast to CharSequence, so each must be a String or other CharSequence; any
        // other type throws ClassCastException.
        holder.tv_user_name.setText((CharSequence)data.get(position).get("user_name"));
        holder.tv_course_name.setText((CharSequence)data.get(position).get("course_name"));
        // Shows the date range as start~end, for example "a~b"; a missing key prints as "null".
        holder.tv_date.setText((CharSequence)data.get(position).get("startdate")+"~"+(CharSequence)data.get(position).get("enddate"));
        holder.tv_group_name.setText((CharSequence)data.get(position).get("group_name"));
        holder.tv_score.setText((CharSequence)data.get(position).get("score"));
        // color must be a hex string without '#': "FF0000" becomes "#FF0000". A missing color
        // throws NullPointerException, and a malformed one makes Color.parseColor throw
        // IllegalArgumentException; the score and tv_fen share that color.
        holder.tv_score.setTextColor(Color.parseColor("#"+((CharSequence)data.get(position).get("color")).toString()));
        holder.tv_fen.setTextColor(Color.parseColor("#"+((CharSequence)data.get(position).get("color")).toString()));
        return convertView;
    }

    static class ViewHolder{
        public TextView tv_user_name;
        public TextView tv_course_name;
        public TextView tv_date;
        public TextView tv_group_name;
        public TextView tv_score;
        public TextView tv_fen;
    }
}
