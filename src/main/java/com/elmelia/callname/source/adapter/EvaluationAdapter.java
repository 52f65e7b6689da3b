/*
 * Lists course evaluations, each as a star rating and a comment taken from a SourceScore. Rows are
 * inflated with the application-wide MobileApp.globalContext. A recycled row reuses the holder
 * stored in its tag, and updateView then binds the infoList item at the position. setList swaps
 * the data and triggers a redraw, and a null list shows no rows.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elmelia.bean.source.SourceScore;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

    private List<SourceScore> infoList = null;
    /**
     * Refers to the holder of the row most recently built or reused. It is set again on every
     * getView call.
     */
    private ViewHolder viewHolder;
    private Context context;

    public EvaluationAdapter(Context context, List<SourceScore> mMessages) {
        this.infoList = mMessages;
    }

    public void setList(List<SourceScore> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (infoList != null)
            return infoList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup praent) {

        // Exceptions thrown while inflating or binding are caught, and the row is returned as it
        // stands.
        try {
            if (convertView == null) {
                convertView = View.inflate(MobileApp.globalContext, R.layout.evalation_list_item, null);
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

        RatingBar ratingbar;
        TextView content;
        public ViewHolder(View convertView) {
            initView(convertView);
        }

        private void initView(View convertView) {
            ratingbar = ((RatingBar) convertView.findViewById(R.id.ratingbar));
            content = ((TextView) convertView.findViewById(R.id.content));
        }

        public void updateView(int position) {
            SourceScore bean = infoList.get(position);
            try {
                // The score is halved for the rating bar; for example, a score of 7 shows 3.5
                // stars. Any exception here is caught, so the comment text below is still set.
                ratingbar.setRating(bean.getScore() / 2.0f);
            } catch (Exception e) {
            }
            content.setText(bean.getDesc());

        }

    }

}
