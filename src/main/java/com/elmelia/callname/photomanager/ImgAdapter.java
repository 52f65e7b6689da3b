/*
 * Feeds a list of image path strings to an AdapterView, inflating one ImageView cell per item and
 * reusing cells through a holder kept in the view tag. Callers set the list with setmList, may
 * size cells with setPhotoSize, and get taps through OnPhotoClickListener with the path and
 * position.
 */
package com.elmelia.callname.photomanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmelia.callname.R;
import com.solrotec.view.BaseActivity;

import java.util.List;

public class ImgAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Cell size in pixels; -1, the value of MATCH_PARENT, until setPhotoSize runs.
     */
    private int imgHeight = -1;
    private int imgWith = -1;
    private int imgcount;
    private OnPhotoClickListener listener;
    private List<String> mList;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;

    public ImgAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only cells inflated after this call get the new size, since sizes are copied into layout
     * params when a holder is built.
     */
    public void setPhotoSize(int count, int padding) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Integer division spreads the screen width minus padding over count columns, e.g. 1080
        // px, padding 40, count 4 gives 260 px squares.
        imgWith = (screenWidth - padding) / count;
        imgHeight = imgWith;
        imgcount = count;

    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // mList starts null, so setmList must run before the view asks for the count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Without a recycled cell a new holder is built and stored in the tag; otherwise the
        // stored one is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_image_adapter_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.update(position);
        return convertView;
    }

    public void setmList(List<String> mList) {
        // Keeps the caller's list reference itself, then notifies so the view redraws.
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView image;

        public ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.imageview);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = imgHeight;
            params.width = imgWith;

            // 未设置尺寸时按屏幕宽度计算
            if (-1 == imgWith && imgcount > 0) {
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                imgWith = (screenWidth - 5) / imgcount;
                imgHeight = imgWith;
            }
        }

        public void update(final int position) {

            final String info = mList.get(position);
            BaseActivity.setImageView(mContext, image, info);

            // A new listener on every bind keeps the captured path and position matched to a
            // recycled cell's current item.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info, position);
                    }
                }
            });
        }

    }

    /**
     * Receives the tapped image's path string and list position.
     */
    public interface OnPhotoClickListener {
        void onItemClick(String info, int position);
    }
}
