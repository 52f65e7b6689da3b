/*
 * Shows sign records in a list. Each row gives the lesson name, its start-end time, teacher,
 * classroom and a sign status text. setList replaces the list and triggers a redraw. getView
 * inflates or reuses a row, then the inner holder reads the record at that position from the
 * adapter's current list.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.source.SignSourceRecord;
import com.elmelia.callname.R;

import java.util.ArrayList;

public class RetrySignAdapter  extends BaseAdapter{
 
	private ArrayList<SignSourceRecord> infoList = null;
	private Context context;
	/**
	 * Holds the holder of the row most recently handled by getView. It is reassigned on every
	 * call, so it is only meaningful within one getView call.
	 */
	private ViewHolder viewHolder;
	
	public RetrySignAdapter(Context context,ArrayList<SignSourceRecord> infoList) {
		this.infoList = infoList;
		this.context = context;
	}
	
	public void setList(ArrayList<SignSourceRecord> infoList){
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infoList!=null?infoList.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(infoList != null){
			return infoList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView (final int position, View convertView, ViewGroup praent) {
		// Any exception while inflating or binding is caught and dropped. The method still returns
		// convertView, which stays null if inflation itself failed.
		try {
				if(convertView == null){
					convertView = View.inflate(context,R.layout.apapter_dkyc_buqian_layout,null);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
				}else{
					viewHolder =(ViewHolder) convertView.getTag();
				}
				viewHolder.updateView(position);
			
		}catch (Exception e){
			
		}
		return convertView;
	}

	private class ViewHolder{
		TextView title;
		TextView time;
		TextView teacher;
		TextView classroom;
		TextView signState;
		
		public ViewHolder(View convertView) {
			initView(convertView);
		}
		
		private void initView(View convertView){
			title = (TextView)convertView.findViewById(R.id.title);
			time = (TextView)convertView.findViewById(R.id.time);
			teacher = (TextView)convertView.findViewById(R.id.teacher);
			classroom = (TextView)convertView.findViewById(R.id.class_room);
			signState = (TextView)convertView.findViewById(R.id.sign_state);
		}
		
		public void updateView(int position){
			SignSourceRecord sourceRecord = infoList.get(position);
			title.setText(sourceRecord.getSource().getSourceName());
			time.setText(sourceRecord.getSource().getStartTime()+"-"+sourceRecord.getSource().getEndTime());
			teacher.setText(sourceRecord.getSource().getTeacherName());
			classroom.setText(sourceRecord.getSource().getClassroomName());
			// Sign-in is checked before sign-out, so a record missing both shows the sign-in text.
			// Only when both are set does the success text appear.
			if(!sourceRecord.getSign().isServerSignIn()){
				signState.setText(context.getResources().getString(R.string.isserversignin));
			}else if(!sourceRecord.getSign().isServerSignOut()){
				signState.setText(context.getResources().getString(R.string.isserversignout));
			}else{
				signState.setText(context.getResources().getString(R.string.server_sign_success));
			}
		}
	}
	
}
