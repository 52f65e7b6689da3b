/*
 * Binds each evaluation target row. The isShow flag, fixed at construction, picks whether the
 * score appears in the display view or the edit view. Every text view is reset to an empty string
 * on each bind.
 */
package com.elmelia.callname.app.jiaoping;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.elmelia.bean.app.jiaoping.JPTargetBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class JPTargetAdapter extends BaseAdapter<JPTargetBean> {

    private boolean isShow = true;

    public JPTargetAdapter(Context context, List<JPTargetBean> data, int layoutId, boolean isShow) {
        super(context, data, layoutId);
        this.isShow = isShow;
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        final JPTargetBean item = getItem(position);

        holder.setTextViewText(R.id.jp_target_item_name, "");
        holder.setTextViewText(R.id.jp_target_item_code, "");

        View show = holder.findTheView(R.id.jp_target_item_score_show_num);
        View edit = holder.findTheView(R.id.jp_target_item_score_edit);

        // INVISIBLE rather than GONE keeps the hidden view's space, so rows keep one layout in
        // both modes. Both branches set both views, so a recycled row never keeps the other mode's
        // visibility.
        if (isShow) {
            show.setVisibility(View.VISIBLE);
            edit.setVisibility(View.INVISIBLE);
        } else {
            show.setVisibility(View.INVISIBLE);
            edit.setVisibility(View.VISIBLE);
        }

        holder.setTextViewText(R.id.jp_target_item_score_show_num, "");
        holder.setTextViewText(R.id.jp_target_item_score_show_text, "");
        holder.setTextViewText(R.id.jp_target_item_score_hint, "");

        EditText et = (EditText) holder.findTheView(R.id.jp_target_item_score_edit_num);

    }
}
