/*
 * Fills a popup list with ActivityStatus labels. The label matching the saved "choose_type"
 * preference is marked with a green color and a check image.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.ActivityStatus;
import com.elmelia.callname.R;
import com.solrotec.utils.ToolsPreferences;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
	private Context mContext;
	private List<ActivityStatus> mList;
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Every row is inflated fresh, so the highlight starts off and is turned on only for the
		// matching label.
		View v = View.inflate(mContext, R.layout.pop_window_item, null);
		TextView pop_content_txt = (TextView)v.findViewById(R.id.pop_content_txt);
		ImageView dui = (ImageView)v.findViewById(R.id.dui);
		String content = mList.get(i).getType_status();
		pop_content_txt.setText("" + content);
		
		String choose_type = ToolsPreferences.getPreferences("choose_type");
		if(content != null && choose_type.equals(content)) {
			pop_content_txt.setTextColor(mContext.getResources().getColor(R.color.color_00c921));
			dui.setVisibility(View.VISIBLE);
		}
		
		return v;
	}
	
	/**
	 * Must run before the list is shown, because getCount and getView use mList and mContext
	 * without null checks.
	 */
	public void setUpDate(List<ActivityStatus> mList, Context mContext){
		this.mList=mList;
		this.mContext=mContext;
		}
}
