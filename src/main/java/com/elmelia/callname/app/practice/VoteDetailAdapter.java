/*
 * Binds each reply in VoteDetailActivity's list into one row, putting the author's name, the
 * review date and the note into three text views.
 */
package com.elmelia.callname.app.practice;

import android.content.Context;

import com.elmelia.bean.app.practice.PReViewListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class VoteDetailAdapter extends BaseAdapter<PReViewListBean> {

	public VoteDetailAdapter(Context context, List<PReViewListBean> data,
			int layoutId) {
		// The layout id passed here, item_vote_detail in VoteDetailActivity, must contain the
		// three view ids used in fillViewData.
		super(context, data, layoutId);
	}

	@Override
	public void fillViewData(BaseViewHolder holder, int position) {
		PReViewListBean bean = getItem(position);
		holder.setTextViewText(R.id.item_vote_detail_name, bean.getUser_name());
		holder.setTextViewText(R.id.item_vote_detail_date, bean.getReview_date());
		holder.setTextViewText(R.id.item_vote_detail_content, bean.getNote());
	}
}
