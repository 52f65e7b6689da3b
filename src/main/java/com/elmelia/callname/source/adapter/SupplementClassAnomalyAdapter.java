/*
 * Drives an expandable list where each group is a lesson with its teacher and a total count. Its
 * children are students with their own counts and avatars. Groups come from itemList in order, and
 * each group's children are found by using the group item as a key into map, so the views and
 * count methods all go through that lookup. Avatars load by URL through Picasso or, without a URL,
 * are generated from the student name.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.SupplementClassAnomaly2Item;
import com.elmelia.bean.app.SupplementClassAnomalyItem;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.view.CircleImageView;

import java.util.List;
import java.util.Map;

/**
 * 补课页面
 * 
 */
public class SupplementClassAnomalyAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<SupplementClassAnomalyItem> itemList;
	/**
	 * Every group item in itemList needs an entry here. getChildrenCount, getChild and
	 * getChildView call methods on the looked-up list, so a missing key throws.
	 */
	private Map<SupplementClassAnomalyItem, List<SupplementClassAnomaly2Item>> map;

	/**
	 * @param context
	 * @param list
	 *            一级item列表
	 * @param map2
	 *            二级item列表
	 */
	public SupplementClassAnomalyAdapter(Context context,
			List<SupplementClassAnomalyItem> list,
			Map<SupplementClassAnomalyItem, List<SupplementClassAnomaly2Item>> map2) {
		mContext = context;
		itemList = list;
		map = map2;
	}

	@Override
	public int getGroupCount() {
		return itemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return map.get(itemList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's child list from map, not the group item itself.
		return map.get(itemList.get(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return map.get(itemList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions and hasStableIds reports false, so ids are not kept across data
		// changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.attendance_for_monitor_listview_one, null);
			holder.sourceName = (TextView) convertView
					.findViewById(R.id.kqy_source_name_tv);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.kqy_teacher_name_tv);
			holder.count = (TextView) convertView
					.findViewById(R.id.kqy_count_tv);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.kqy_count_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The arrow image follows the expanded state on every bind, so recycled group rows show
		// the right direction.
		if (isExpanded) {
			holder.imageView.setImageResource(R.drawable.xiajiantou);
		} else {
			holder.imageView.setImageResource(R.drawable.youjiantou);
		}
		SupplementClassAnomalyItem item = itemList.get(groupPosition);
		holder.sourceName.setText(item.getLesson_name());
		holder.teacherName.setText(item.getTeacher_name());
		// The total count is shown with a unit character appended. Child rows do the same with
		// their own suffix.
		holder.count.setText(item.getTotalNum() + "人");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.attendance_for_monitor_listview_two, null);
			holder.sIv = (CircleImageView) convertView
					.findViewById(R.id.kqy_student_iv);
			holder.sName = (TextView) convertView
					.findViewById(R.id.kqy_student_tv);
			holder.sCount = (TextView) convertView
					.findViewById(R.id.kqy_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		SupplementClassAnomalyItem item = itemList.get(groupPosition);
		List<SupplementClassAnomaly2Item> list = map.get(item);
		SupplementClassAnomaly2Item childItem = list.get(childPosition);
		holder.sName.setText(childItem.getUser_name());
		holder.sCount.setText(childItem.getTotalNum() + "次");
		String url = childItem.getUser_pic();
		// With no picture URL, an avatar is generated from the user name. If that returns null,
		// the default drawable is shown.
		if (TextUtils.isEmpty(url)) {
			// Cancelling first stops a pending Picasso load, begun for a recycled row, from later
			// replacing the generated avatar.
			Picasso.with(mContext).cancelRequest(holder.sIv);
			Bitmap temp = BitmapUtils.createDefaultUserBitmap(childItem
					.getUser_name());
			if (temp != null) {
				holder.sIv.setImageBitmap(temp);
			} else {
				holder.sIv.setImageResource(R.drawable.cn);
			}
		} else {
			// The same default drawable is shown while loading and on failure.
			Picasso.with(mContext).load(url).placeholder(R.drawable.cn)
					.error(R.drawable.cn).into(holder.sIv);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// All children are reported selectable, so child clicks reach the list.
		return true;
	}

	class GroupHolder {
		public TextView sourceName, teacherName, count;
		public ImageView imageView;
	}

	class ChildHolder {
		public TextView sName;
		public TextView sCount;
		public CircleImageView sIv;
	}
}
