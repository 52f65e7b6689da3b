/*
 * Feeds a grid of AppBean items, each shown as an icon and a name in an inflated my_app_item view
 * that is reused through a ViewHolder stored as the view tag. The list comes from setList, which
 * also refreshes the grid, or from setmAppBeans, which does not. An icon is either loaded from a
 * remote URL or taken from a bundled drawable whose name is built from the bean's head URL.
 */
package com.elmelia.callname.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.AppBean;
import com.elmelia.callname.R;
import com.squareup.picasso.Picasso;
import com.solrotec.utils.ResourceUtil;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppBean> mAppBeans;
	private boolean isShownDel;
	private LayoutInflater mInflater;
	private OnRefreshGridAppListener onRefreshGridAppListener;
	
	public AppGridAdapter(Context ctx){
		mContext=ctx;
		if (null!=mContext){
			mInflater=LayoutInflater.from(mContext);
		}
	}
	
	public void setList(ArrayList<AppBean> list){
		this.mAppBeans=list;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the grid shows the new data
	 * only after the caller triggers a refresh.
	 */
	public void setmAppBeans(ArrayList<AppBean> mAppBeans) {
		this.mAppBeans = mAppBeans;
	}
	
	@Override
	public int getCount() {
		return null==mAppBeans?0:mAppBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null==mAppBeans?0: mAppBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return null==mAppBeans?0:position;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup v) {

		final ViewHolder viewHolder;
		// getView reads the list without a null check, so it relies on getCount having reported a
		// non-zero size from a non-null list.
		final AppBean appBean=mAppBeans.get(position);
		// With no recycled view, a new one is inflated and its holder is stored as the tag, so
		// later reuse of that view skips the findViewById calls.
		if(null==convertView){
			convertView =mInflater.inflate(R.layout.my_app_item, null);
			viewHolder=new ViewHolder();
			viewHolder.iconView=(ImageView) convertView.findViewById(R.id.app_icon);
			viewHolder.closeView=(ImageView) convertView.findViewById(R.id.app_close);
			viewHolder.nameView=(TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		String appIdString=appBean.getAppHeadUrl();
		// Type 2 items load their head URL through Picasso, which shows R.drawable.mryy while
		// loading and on error.
		if (appBean.getAppType()==2){
			//第三方
			Picasso.with(mContext).load(appBean.getAppHeadUrl()).placeholder(R.drawable.mryy).error(R.drawable.mryy).into(viewHolder.iconView);
		}else {
			// Other types treat the head URL as a file name: the text before the first dot gets a
			// yy_ prefix and is looked up as a drawable, e.g. 'notice.png' gives 'yy_notice'. The
			// value must contain a dot, because indexOf returning -1 makes substring throw.
			int appid= ResourceUtil.getDrawableId(mContext,"yy_"+appIdString.substring(0,appIdString.indexOf(".")));
			viewHolder.iconView.setImageResource(appid);	
		}

		viewHolder.nameView.setText(appBean.getAppName());
		return convertView;
	}
	public void setOnRefreshGridAppListener(
			OnRefreshGridAppListener onRefreshGridAppListener) {
		this.onRefreshGridAppListener = onRefreshGridAppListener;
	}

	static class ViewHolder{
		/**
		 * App Icon
		 */
		private ImageView iconView;
		private ImageView closeView;
		private TextView nameView;
	}

	/**
	 * 是否显示删除按钮
	 * @return
	 */
	public boolean isShownDel() {
		return isShownDel;
	}

	/**
	 * 设置是否显示删除按钮
	 * @param isShownDel
	 */
	public void setShownDel(boolean isShownDel) {
		this.isShownDel = isShownDel;
	}
	
	public interface OnRefreshGridAppListener{
		void renewMyApp();
		boolean removeMyApp(String appId);
	}
}
