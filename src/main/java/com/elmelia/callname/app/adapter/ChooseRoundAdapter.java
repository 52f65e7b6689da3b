/*
 * Lists ClassBean classes with one checkbox each and keeps the selection on the beans themselves
 * through is_checked. CheckBoxLister writes each checkbox change into the bean at the bound
 * position. setAllCheck() pushes the allCheck flag onto every bean, and getChecklist collects the
 * class ids of the checked beans. Rows are inflated from choose_round_adpater with
 * MobileApp.globalContext.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elmelia.bean.user.ClassBean;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoundAdapter extends BaseAdapter{
	private Context context;
	private List<ClassBean> infoList=null;
	private ViewHolder viewHolder;
	/**选择所有的班级*/
	private boolean allCheck;
	public ChooseRoundAdapter(Context context,List<ClassBean> list) {
		this.infoList=list;
	}

	public void setList(List<ClassBean> list){
		this.infoList=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}
	
	/**
	 * 选择所有的班级
	 */
	public void setAllCheck(){
		// Reads the flag stored by setAllCheck(boolean), so that setter has to run first. If the
		// flag is true every bean is checked, otherwise every bean is cleared, and then the list
		// redraws. infoList must not be null here.
		if(allCheck){
			for(ClassBean vh:infoList){
				vh.setIs_checked(true);
			}
		}else{
			for(ClassBean vh:infoList){
				vh.setIs_checked(false);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 得到选择的班级信息
	 * @return
	 */
	public ArrayList<String> getChecklist(){
		// Ids are returned in list order, and the list is empty when nothing is checked; infoList
		// must not be null.
		ArrayList<String> classIdlList = new ArrayList<String>();

		for(ClassBean vh : infoList){
			if(vh.isIs_checked()){
				classIdlList.add(vh.getClassId());
			}
		}
		return classIdlList;
	}
	
	@Override
	public Object getItem(int position) {
		if(infoList!=null){
			return infoList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		// Any exception while binding is swallowed, and the view is returned as far as binding
		// got.
		try {
			if (convertView == null) {
				convertView = View.inflate(MobileApp.globalContext, R.layout.choose_round_adpater, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.updateView(position);
		} catch (Exception e) {
			
		}
        return convertView;
	}
	private class ViewHolder{
		private CheckBox is_checked;//选中
		private TextView class_name;//班级名称
		public ViewHolder(View convertView) {
			initView(convertView);
		}
		private void initView(View convertView) {
			is_checked = (CheckBox) convertView.findViewById(R.id.is_checked);
			class_name = (TextView) convertView.findViewById(R.id.class_name);
		}
		/**
		 * 更新数据
		 */
		public void updateView(final int position){
			ClassBean vh = infoList.get(position);
			class_name.setText(vh.getClassName());
			// 移除复用视图上旧的监听，避免改写其他班级的选中状态
			is_checked.setOnCheckedChangeListener(null);
			// The saved state is applied before the new listener is attached, so restoring it does
			// not write back into any bean.
			if(vh.isIs_checked()){
				is_checked.setChecked(true);
			}else{
				is_checked.setChecked(false);
			}
			is_checked.setOnCheckedChangeListener(new CheckBoxLister(position));
		}
	}
	
	
	/**
	 * 选中班级的监听事件
	 */
	public class CheckBoxLister implements CompoundButton.OnCheckedChangeListener{
		/**
		 * Holds the row position, not a check state; it indexes infoList when the box is toggled.
		 */
		private int ischeck;
		public CheckBoxLister(int position) {
			ischeck = position;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			infoList.get(ischeck).setIs_checked(isChecked);
		}

	}

	public boolean isAllCheck() {
		return allCheck;
	}

	public void setAllCheck(boolean allCheck) {
		this.allCheck = allCheck;
	}
}
