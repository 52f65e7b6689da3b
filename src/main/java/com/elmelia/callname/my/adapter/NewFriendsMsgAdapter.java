/*
 * Adapts stored friend requests to a ListView, one row per request with sender, reason and
 * formatted time.
 */
package com.elmelia.callname.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.msg.domain.InviteMessage;
import com.elmelia.callname.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 新朋友: one row per friend request, showing who sent it, the reason and when.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled; each use rewrites all three texts, so no stale
		// values remain.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_invite_msg, null);
		}
		// The stored time in milliseconds is wrapped in a Date for DateUtils to format.
		InviteMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(msg.getFrom());
		((TextView) convertView.findViewById(R.id.message)).setText(msg.getReason());
		((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(msg.getTime())));
		return convertView;
	}
}
