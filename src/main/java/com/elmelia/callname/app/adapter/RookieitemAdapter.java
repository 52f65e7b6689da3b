/*
 * Lists checklist items, each row with the name and one button that toggles the item's status on
 * the server. Binding styles the button for the current status and installs a click handler, which
 * sends the pk_item and a key through OperationRookieRequest. When the reply succeeds, the item
 * object and the button flip to the other state. The holder field item_key carries the key between
 * binding, the click and the reply, and setButton keeps it in step with the button.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmelia.bean.app.RookieItem;
import com.elmelia.callname.R;
import com.elmelia.request.app.newstudents.OperationRookieRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;

import java.util.List;

public class RookieitemAdapter extends BaseAdapter{

	private ViewHolder viewHolder;
	
	private List<RookieItem> infoList = null;
	private Context context;

	public RookieitemAdapter(Context context,List<RookieItem> list) {
		 this.infoList = list;
		 this.context = context;
	}

	public void setList(List<RookieItem> list) {
		this.infoList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(infoList != null)
			return infoList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup praent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.rookie_item_adapter, null);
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

	private class ViewHolder {
		
		TextView introduce;
		Button btn_ok;
		/**
		 * Key to send on the next tap: "1" when the item is at status 0, and "0" when it is at
		 * status 1.
		 */
		String item_key;
		
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			introduce = (TextView) v.findViewById(R.id.introduce);
			btn_ok = (Button) v.findViewById(R.id.btn_ok);
		}

		public void updateView(int position) {
			final RookieItem ri = infoList.get(position);
			if(ri.getIs_required() == 0){
				introduce.setText(ri.getItem_name() + "（可选）");
			}else{
				introduce.setText(ri.getItem_name());
			}
			// Sets the key for any status, but setButton only restyles for 0 or 1. For another
			// value such as 2, the key becomes "0" and the button keeps its previous look.
			if(ri.getItem_status() == 0){//未操作
				item_key = "1";
			}else {
				item_key = "0";
			}
			setButton(ri,ri.getItem_status());
			
			// A new listener replaces the old one on each bind, so a recycled button acts on the
			// item bound last.
			btn_ok.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					//请求网络，改变状态
					RequestListener listener = new RequestListener(){

						@Override
						public void successBack(Object object) {
							// item_key is read when the reply arrives. "0" means a cancel was
							// sent, so the item and its button go back to state 0.
							if(item_key.equals("0")){
								Tools.Toast(context.getString(R.string.cancel_success), false);
								ri.setItem_status(0);
								setButton(ri,0);
							}else{
								Tools.Toast(context.getString(R.string.operate_success), false);
								ri.setItem_status(1);
								setButton(ri,1);
							}
						}

						// On failure nothing changes, so the item status and the button stay as
						// they were before the tap.
						@Override
						public void failBack(Object object) {
							
						}
					};
					OperationRookieRequest request = new OperationRookieRequest(context,listener);
					request.setPk_item(ri.getPk_item());
					request.setItem_key(item_key);
					request.startRequest();
					
				}
				
			});
		}
		
		/**
		 * Worked case: status 0 shows the type_0 text on a color_ff9600 background with white text
		 * and sets the key to "1". After a successful tap the item becomes 1. The button then
		 * shows type_1 on a transparent background with color_999999 text, and the key becomes
		 * "0".
		 */
		private void setButton(RookieItem ri,int is_ok){
			if(is_ok == 0){
				item_key = "1";
				btn_ok.setText(ri.getItem_value().getType_0());
				btn_ok.setBackgroundColor(context.getResources().getColor(R.color.color_ff9600));
				btn_ok.setTextColor(context.getResources().getColor(R.color.white));
			}else if(is_ok == 1){
				item_key = "0";
				btn_ok.setText(ri.getItem_value().getType_1());
				btn_ok.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				btn_ok.setTextColor(context.getResources().getColor(R.color.color_999999));
			}
		}
	}
	
}
