package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.widget.contactsbarlib.ContactSortModel;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

/**
 * 通讯录: contacts sorted by first letter. The first row of each letter shows the letter above it;
 * each row shows the avatar and the name.
 */
public class SortAdapter extends BaseAdapter {

	private Context mContext;
	private List<ContactSortModel> list;

	public SortAdapter(Context mContext, List<ContactSortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_sort_contact, null);
		}
		ContactSortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		int section = model.getSortLetters().charAt(0);
		if (position == getPositionForSection(section)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.username)).setText(model.getName());
		CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.circle_imageview);
		if (TextUtils.isEmpty(model.getUserIcon())) {
			BaseActivity.setImageByName(mContext, icon, model.getName());
		} else {
			BaseActivity.setImageView(mContext, icon, model.getUserIcon());
		}
		return convertView;
	}

	/**
	 * The position of the first contact whose letter is section (a char such as 'A' or '#'), or
	 * -1 when none has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
