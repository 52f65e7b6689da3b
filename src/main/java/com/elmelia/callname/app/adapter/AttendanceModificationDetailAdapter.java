/*
 * Binds one person per row for attendance modification, showing the name, an avatar, and either a
 * confirmation marker or a checkbox that reflects the bean's checked flag. The needCheckBox
 * switch, set through setNeedCheckBox, decides checkbox visibility last for every row.
 */
package com.elmelia.callname.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.app.AttendanceModificationDetailBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;
import com.solrotec.view.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttendanceModificationDetailAdapter extends BaseAdapter<AttendanceModificationDetailBean>{
    private boolean needCheckBox = true;
    public AttendanceModificationDetailAdapter(Context context, List<AttendanceModificationDetailBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void setNeedCheckBox(boolean needCheckBox) {
        this.needCheckBox = needCheckBox;
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        try {
            AttendanceModificationDetailBean bean = getItem(position);
            holder.setTextViewText(R.id.person_name,bean.getUser_name());
            ImageView imageView = (ImageView) holder.findTheView(R.id.person_icon);
            TextView person_ensure = (TextView) holder.findTheView(R.id.person_ensure);
            CheckBox checkBox = (CheckBox) holder.findTheView(R.id.person_checkbox);
            // An empty URL falls back to BaseActivity.setImageByName with the user name; otherwise
            // Picasso loads the URL into the icon.
            if (TextUtils.isEmpty(bean.getUrl())){
                BaseActivity.setImageByName(mContext, imageView, bean.getUser_name());
            } else {
                Picasso.with(mContext).load(bean.getUrl()).into(imageView);
            }
            // A struts value of '2' shows person_ensure and hides the checkbox; any other value,
            // null included, shows the checkbox set to the bean's isChecked.
            if ("2".equals(bean.getStruts())){
                person_ensure.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                person_ensure.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(bean.isChecked());
            }
            // This runs after the struts check, so with needCheckBox true a struts '2' row shows
            // both the marker and the checkbox, and with it false no row shows a checkbox.
            if (needCheckBox){
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } catch (Exception e){
            // Any exception is printed and swallowed, so the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }
}
