/*
 * Shows a list of SourceScore entries, each as a description and its numeric score, using
 * convertView recycling with a tagged ViewHolder. mList can be given in the constructor or later
 * through setmList. getCount reads its size directly, so a list must be set before the adapter is
 * attached.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.source.SourceScore;
import com.elmelia.callname.R;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SourceScore> mList;

	public EvaluateAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public EvaluateAdapter(Context context, List<SourceScore> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.evaluate_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.desc = (TextView) convertView.findViewById(R.id.eva_des);
			viewHolder.num = (TextView) convertView.findViewById(R.id.eva_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SourceScore sourceScore = mList.get(position);
		// A null or empty description falls back to the the_course_good string, so the description
		// view is never left blank.
		if (!TextUtils.isEmpty(sourceScore.getDesc())) {
			viewHolder.desc.setText(sourceScore.getDesc());
		} else {
			viewHolder.desc.setText(mContext.getString(R.string.the_course_good));
		}
		// Concatenating with an empty string turns the score into text for setText.
		viewHolder.num.setText("" + sourceScore.getScore());
		return convertView;
	}

	/**
	 * Keeps the two text views of an inflated row in the row's tag, so they are looked up only
	 * once.
	 */
	static class ViewHolder {
		TextView desc, num;
	}


	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
	 * redraw.
	 */
	public void setmList(List list) {
		this.mList = list;
	}
}
