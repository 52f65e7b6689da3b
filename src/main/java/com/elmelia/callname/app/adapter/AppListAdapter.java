/*
 * Lists AppBean entries as rows with an icon, a name, memo text and an ShSwitchView toggle, and
 * reports each toggle change with the row's app id to an OnCheckedBoxListerner. Rows are inflated
 * from app_select_item and reused through a ViewHolder tag. getView reads isShowCheckBox on every
 * bind, so a change to it shows only once the list redraws.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.R;
import com.elmelia.widget.ShSwitchView;
import com.solrotec.utils.ResourceUtil;

import java.util.List;

public class AppListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<AppBean> mList;
	private LayoutInflater mInflater;
	private OnCheckedBoxListerner onCheckedBoxListerner;
	private boolean isShowCheckBox=true;
	/**
	 * This constructor leaves mList unset, so setmList must supply a list before getCount or
	 * getView runs.
	 */
	public AppListAdapter(Context context){
		this.mContext=context;
		mInflater=LayoutInflater.from(mContext);
	}
	
	public AppListAdapter(Context context,List<AppBean> list){
		this.mContext=context;
		this.mList=list;
		mInflater=LayoutInflater.from(mContext);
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
		final AppBean appBean=mList.get(position);
		if (null==convertView){
			// Inflating against the parent with attachToRoot false applies the row layout's XML
			// layout params without adding the view to the parent.
			convertView=mInflater.inflate(R.layout.app_select_item, parent, false);
			viewHolder=new ViewHolder();
			viewHolder.icon=(ImageView) convertView.findViewById(R.id.messager_item_icon);
			viewHolder.name=(TextView) convertView.findViewById(R.id.txt_part);
			viewHolder.select=(ShSwitchView) convertView.findViewById(R.id.select_checkbox);
			viewHolder.txt_memo=(TextView) convertView.findViewById(R.id.txt_memo);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the state from its
		// previous position.
		if (!isShowCheckBox){
			viewHolder.select.setVisibility(View.GONE);
		}else {
			viewHolder.select.setVisibility(View.VISIBLE);
		}

		// The head URL is lowercased, cut at its first dot and given a yy_ prefix, so 'Leave.PNG'
		// resolves to the drawable 'yy_leave'. A value without a dot makes substring throw.
		String appIdString=appBean.getAppHeadUrl().toLowerCase();
		int appid= ResourceUtil.getDrawableId(mContext,"yy_"+appIdString.substring(0,appIdString.indexOf(".")));
		viewHolder.icon.setImageResource(appid);
		viewHolder.name.setText(appBean.getAppName());
		viewHolder.txt_memo.setText(appBean.getMemo());
		// A new listener is attached on every bind so the callback captures the appBean now shown
		// in this row. onCheckedBoxListerner is used without a null check, so
		// setOnCheckedBoxListerner must run before a user flips a toggle.
		viewHolder.select.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				//开关状态改变
				onCheckedBoxListerner.onCheckedChanged(isOn,appBean.getAppId());
			}
		});
		return convertView;
	}
	
	public void setOnCheckedBoxListerner(OnCheckedBoxListerner onCheckedBoxListerner) {
		this.onCheckedBoxListerner = onCheckedBoxListerner;
	}

	public void setmList(List<AppBean> list){
		this.mList=list;
		this.notifyDataSetChanged();
	}
	
	static class ViewHolder{
		private ImageView icon;
		private TextView name,txt_memo;
		private ShSwitchView select;
	}

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	/**
	 * Only stores the flag; call notifyDataSetChanged afterwards so rows already on screen update.
	 */
	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public interface OnCheckedBoxListerner{
		void onCheckedChanged(boolean isCheck,String appId);
	}
}
