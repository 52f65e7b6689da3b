/*
 * Binds notices to list rows through a holder-based base adapter. This class supplies the row
 * layout, builds a holder from it, and fills the holder from a notice. Each row shows an avatar,
 * the send time, the title and the sender's name.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.Notice;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AbstractHolderAdapter;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class ProclamationAdapter extends AbstractHolderAdapter<Notice, ProclamationAdapter.ProHolder>{

	public ProclamationAdapter(Context context) {
		super(context);
	}
	public ProclamationAdapter(Context context ,List<Notice> listData) {
		super(context,listData);
	}
	@Override
	public View buildConvertView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.proclamation_list_item, null);
	}
	
	@Override
	public ProHolder buildHolder(View convertView) {
		return new ProHolder(convertView);
	}
	
	/**
	 * Reads the notice from listData at the position instead of using the passed item. With no
	 * picture address, the avatar is drawn from the sender's name; otherwise it is loaded from the
	 * address.
	 */
	@Override
	public void bindViewDatas(ProHolder holder, Notice proBean, int position) {
		Notice proBean1 = listData.get(position);
		String url = proBean1.getNotice_pic();
		if (TextUtils.isEmpty(url)) {
			BaseActivity.setImageByName(context, holder.imageView, proBean1.getSernderName());
		}else{
			BaseActivity.setImageView(context, holder.imageView, proBean1.getNotice_pic());//网络头像地址
		}
		holder.sendTime.setText(proBean1.getDateTime());
		holder.title.setText(proBean1.getNoticeTitle());
		holder.notice_name.setText(proBean1.getSernderName());//添加通告发布人姓名
	}
	
	/**
	 * Being static, the holder keeps no reference to the adapter. It finds its four views once, in
	 * the constructor.
	 */
	static class ProHolder {
		
		CircleImageView imageView;
		TextView sendTime;
		TextView title;
		TextView notice_name;
		
		public ProHolder(View view) {
			imageView = (CircleImageView)view.findViewById(R.id.circle_imageview);
			sendTime = (TextView)view.findViewById(R.id.send_time);
			title = (TextView)view.findViewById(R.id.title);
			notice_name = (TextView)view.findViewById(R.id.notice_name);
		}
		
		
	}
	
}
