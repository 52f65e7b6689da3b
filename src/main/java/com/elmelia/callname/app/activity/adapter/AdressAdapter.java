/*
 * Shows Baidu map PoiInfo search results as rows of place name and address, and setList replaces
 * the data and redraws. getView reuses convertView when one is given. It keeps the ViewHolder in
 * the view's tag, so the view lookups run once per inflated row.
 */
package com.elmelia.callname.app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.elmelia.callname.R;

import java.util.List;

public class AdressAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;

	public AdressAdapter(Context context) {
		super();
		this.context = context;
	}

	private List<PoiInfo> infoList = null;

	public void setList(List<PoiInfo> infoList) {
		this.infoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (infoList != null) {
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
		try {
			// A fresh row gets a new holder stored as its tag. A recycled row already carries one,
			// which is read back instead of calling findViewById again.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.adress_adapter_laoyout, null);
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
		TextView adress_name;
		TextView adress_detail;
		public ViewHolder(View v) {
			initView(v);
		}

		private void initView(View v) {
			this.adress_name = (TextView)v.findViewById(R.id.adress_name);
			this.adress_detail = (TextView)v.findViewById(R.id.adress_detail);
		}

		public void updateView(int position) {
			// Reads the list directly, so setList must have supplied a non-null list. While the
			// list is null, getCount returns 0 and this is not reached.
			final PoiInfo poiInfo = infoList.get(position);
			adress_name.setText(poiInfo.name);
			adress_detail.setText(poiInfo.address);
		}
	}

	

}
