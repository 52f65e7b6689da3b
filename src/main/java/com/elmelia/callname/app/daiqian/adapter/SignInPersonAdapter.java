/*
 * Binds each map to a student row with a name and a photo, loading the photo by URL through
 * Picasso into recycled row views whose holder sits in the view's tag. SignOutPersonAdapter reuses
 * it unchanged.
 */
package com.elmelia.callname.app.daiqian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Student rows of a lesson for proxy sign-in: the photo from url_pic and the name from user_name.
 */
public class SignInPersonAdapter extends BaseAdapter {
    List<Map<String, Object>> data;
    /**
     * Kept for Picasso.with, which needs a context on each bind.
     */
    Context mContext;
    LayoutInflater inflater;

    public SignInPersonAdapter(Context context, List<Map<String, Object>> data) {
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
        // The position is the id, so ids are not tied to a student.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dq_person, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = data.get(position);
        // An absent user_name shows as the text "null".
        holder.tv_user_name.setText(String.valueOf(item.get("user_name")));
        // The cast requires url_pic to hold a String or be absent; any other type throws
        // ClassCastException.
        String url = (String) item.get("url_pic");
        // With no URL, a load still pending on this recycled ImageView is cancelled first, so an
        // earlier row's photo cannot land after the default avatar is set.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(mContext).cancelRequest(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.default_avatar);
        } else {
            // The default avatar shows until the load finishes; into also replaces any earlier
            // request bound to the same view.
            Picasso.with(mContext).load(url).placeholder(R.drawable.default_avatar).into(holder.iv_head);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_head;
        TextView tv_user_name;
    }
}
