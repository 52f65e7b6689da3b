/*
 * Binds a list of PracAdressBean records to list rows, each showing eight labelled fields, a
 * default checkbox and a delete icon. setList swaps the backing list and refreshes the widget.
 * getView inflates a row or reuses a recycled one, and the inner holder caches the row's child
 * views and fills them for the record at that position. Binding the record whose is_default is "1"
 * also writes its name, key and address into ToolsPreferences. Checking a box asks the server to
 * make that record the default and then reloads the host activity; the delete icon deletes the
 * record on the server and removes it from the list when the request succeeds.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.PracAdressBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.practice.PracWorkPlaceActivity;
import com.elmelia.request.app.practice.ChangePracAddresRequest;
import com.elmelia.request.app.practice.DeletePracAdressRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.ToolsPreferences;

import java.util.List;

public class WorkplaceAdpater extends BaseAdapter{
	/**
	 * Null until setList is first called; getCount and getItem treat null as an empty list.
	 */
	private List<PracAdressBean> infoList = null;
	private Context context;
	/**
	 * Holds the holder of the row bound last; getView sets it again from the row's tag on every
	 * call.
	 */
	private ViewHolder viewHolder;
	
	public WorkplaceAdpater(Context context) {
		this.context = context;
	}
	
	public void setList(List<PracAdressBean> infoList){
		this.infoList = infoList;
		// Makes the attached list view rebind its visible rows from the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infoList!=null?infoList.size():0;
	}

	@Override
	public Object getItem(int position) {
		if (infoList!=null) {
			return infoList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when a record is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try{
			// A new row inflates the layout and stores its holder as the tag, so recycled rows
			// reuse the cached views and skip the findViewById lookups.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.adapter_workplace_laoyout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Exceptions thrown while inflating or binding are caught here, and the view is
			// returned in whatever state it reached.
			viewHolder.updateView(position);
		}catch(Exception e){

		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView work_name,work_adress,work_lianxiren,work_zw,work_number,work_bumen,work_sxgw,work_gwzz;
		CheckBox set_default;
		ImageView delete_workplace;
		
		
		public ViewHolder(View v){
			initView(v);
		}
		private void initView(View v){
			work_name = (TextView) v.findViewById(R.id.work_name);
			work_adress = (TextView) v.findViewById(R.id.work_adress);
			work_lianxiren = (TextView) v.findViewById(R.id.work_lianxiren);
			work_zw = (TextView) v.findViewById(R.id.work_zw);
			work_number = (TextView) v.findViewById(R.id.work_number);
			work_bumen = (TextView) v.findViewById(R.id.work_bumen);
			work_sxgw = (TextView) v.findViewById(R.id.work_sxgw);
			work_gwzz = (TextView) v.findViewById(R.id.work_gwzz);
			set_default = (CheckBox) v.findViewById(R.id.set_default);
			delete_workplace = (ImageView) v.findViewById(R.id.delete_workplace);
		}
		
		public void updateView(int position){
			// Final, so the click listeners set below act on the record bound here even after the
			// list changes.
			final PracAdressBean pb = infoList.get(position);
			Resources r = context.getResources();
			if (r!=null) {
				// Each label is a resource string, then " : ", then the bean's value.
				work_name.setText(r.getString(R.string.sxdwmc)+" : "+pb.getCorp_name());
				work_adress.setText(r.getString(R.string.shdz)+" : "+pb.getCorp_addr());
				work_lianxiren.setText(r.getString(R.string.lianxiren)+" : "+pb.getCorp_manager());
				work_zw.setText(r.getString(R.string.zhiwu)+" : "+pb.getCorp_post());
				work_number.setText(r.getString(R.string.lianxidianhua)+" : "+pb.getCorp_cont());
				work_bumen.setText(r.getString(R.string.shixibumen)+" : "+pb.getCorp_dept());
				work_sxgw.setText(r.getString(R.string.shixigangwei)+" : "+pb.getUser_station());
				work_gwzz.setText(r.getString(R.string.gangweizhize)+" : "+pb.getStation_none());
				
				// Only "0" and "1" set the checkbox; any other value leaves it as it was.
				if ("0".equals(pb.getIs_default())) {
					set_default.setChecked(false);
				}else if("1".equals(pb.getIs_default())){
					set_default.setChecked(true);
					// These preferences are written each time the default row is bound, not only
					// when the default changes.
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_NAME, pb.getCorp_name());
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_PK, pb.getPk_exer_addrs());
					ToolsPreferences.setPreferences(ToolsPreferences.DEFAULT_WORK_ADRESS, pb.getCorp_addr());
				}
				
				/****************************设为默认***************************/
				set_default.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isChecked already reflects this click, so only checking a box sends a
						// request, and unchecking it is not sent to the server.
						if (set_default.isChecked()) {
							RequestListener listener = new RequestListener() {
								
								@Override
								public void successBack(Object object) {
									((PracWorkPlaceActivity)context).onRefresh();
								}
								
								@Override
								public void failBack(Object object) {
									
								}
							};
							// The whole record is sent back with is_default set to "1" and every
							// other field copied unchanged from pb.
							ChangePracAddresRequest request = new ChangePracAddresRequest(context, listener);
							request.setPk_exer_addrs(pb.getPk_exer_addrs());
							request.setCorp_addr(pb.getCorp_addr());
							request.setIs_default("1");
							request.setCorp_cont(pb.getCorp_cont());
							request.setCorp_name(pb.getCorp_name());
							request.setCorp_dept(pb.getCorp_dept());
							request.setUser_station(pb.getUser_station());
							request.setStation_none(pb.getStation_none());
							request.setCorp_manager(pb.getCorp_manager());
							request.setCorp_post(pb.getCorp_post());
							request.startRequest();
						}
						
					}
				});
				
				/*******************************删除当前位置*****************************/
				delete_workplace.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestListener listener = new RequestListener() {
							
							@Override
							public void successBack(Object object) {
								// Removes the first element equal to the record bound to this row
								// and redraws, without fetching the list again.
								infoList.remove(pb);
								notifyDataSetChanged();
							}
							
							@Override
							public void failBack(Object object) {
								
							}
						};
						DeletePracAdressRequest request = new DeletePracAdressRequest(context, listener);
						// The record is identified to the server only by its pk.
						request.setPk_exer_addrs(pb.getPk_exer_addrs());
						request.startRequest();
					}
				});

			}
		}
	}
}
