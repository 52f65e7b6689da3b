/*
 * Binds each row of the opinion list by setting the name, date and info text views to empty
 * strings and passing a null path to Picasso for the circular icon.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Context;

import com.elmelia.bean.app.jiaoping.JPIssueDetailBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class JPIssueAdapter extends BaseAdapter<JPIssueDetailBean> {

    public JPIssueAdapter(Context context, List<JPIssueDetailBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        final JPIssueDetailBean item = getItem(position);

        // Text is set on every bind because rows are recycled, and this is what overwrites a
        // reused row's previous text.
        holder.setTextViewText(R.id.jp_issue_list_name,"");
        holder.setTextViewText(R.id.jp_issue_list_date,"");
        holder.setTextViewText(R.id.jp_issue_list_info,"");

        CircleImageView img = (CircleImageView) holder.findTheView(R.id.jp_issue_list_icon);
        Picasso.with(mContext).load((String) null).into(img);

    }
}
