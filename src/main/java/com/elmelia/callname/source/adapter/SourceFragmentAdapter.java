/*
 * Binds lesson sign entries into list rows showing name, time range, teacher, classroom, a
 * background tint, an optional countdown, and a sign status icon with text. Countdown timers are
 * owned outside the adapter and passed in as a map keyed by each entry's time id. On bind, the
 * adapter only hands the row's countdown view to the matching timer. setmList swaps the list and
 * redraws, and changeState picks the status icon and text from the entry's status at the current
 * time.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.bean.source.SourceRealSign;
import com.elmelia.callname.R;
import com.elmelia.callname.source.SourceFragment;
import com.elmelia.callname.utils.DateUtils;
import com.elmelia.widget.countdownview.CountdownView;
import com.solrotec.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SourceFragmentAdapter extends BaseAdapter {

    private List<SourceRealSign> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Timers keyed by time id, supplied through setmCustomCountDownTimers. The map must be set
     * before a row with a positive countdown on the current day is bound, since getView reads it
     * without a null check.
     */
    private Map<Long, SourceFragment.MyCustomCountDownTimer> mCustomCountDownTimers;

    /**
     * Leaves mList null, so setmList must be called before the list asks for getCount, which reads
     * mList directly.
     */
    public SourceFragmentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public SourceFragmentAdapter(Context context, List<SourceRealSign> data) {
        this.mContext = context;
        this.mList = data;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setmCustomCountDownTimers(Map<Long, SourceFragment.MyCustomCountDownTimer> customCountDownTimers) {
        this.mCustomCountDownTimers = customCountDownTimers;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against the parent without attaching, and its holder is stored as
        // the tag. A reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.source_fragment_list_item, parent, false);
            holder = new ViewHolder();
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SourceRealSign data = mList.get(position);
        holder.title.setText(data.getSourceName());
        holder.time.setText(data.getBetweenTime());
        holder.teacher.setText(data.getSourceTeacher());
        holder.classroom.setText(data.getClassRoomName());
        // Operable entries get a white background on both borders, others a light grey one. Both
        // branches set it, so a recycled row never keeps the previous row's tint.
        if (data.isOperateSource()) {
            holder.outBorderBg.setBackgroundResource(R.drawable.white);
            holder.inBorderBg.setBackgroundResource(R.drawable.white);
        } else {
            holder.outBorderBg.setBackgroundResource(R.drawable.draw_f5f5f5);
            holder.inBorderBg.setBackgroundResource(R.drawable.draw_f5f5f5);
        }
        // The countdown area appears only when the countdown is nonzero and the lesson date,
        // converted to a long, falls on the same day as checked by DateUtils. Every other case
        // hides it.
        if (data.getCountdown() != 0) {
            if (DateUtils.isSameDay(Tools.getDateTimeStringToLong(data.getSource().getSourceDate()))) {
                holder.timeTextLayout.setVisibility(View.VISIBLE);
				/* 获取时间id 用于开启倒计时和清空倒计时 */
                long curId = data.getTimeId();
                holder.timeTextView.setTag(curId);
                // A positive countdown rebinds the running timer for this time id to the view now
                // showing the row, so a recycled view follows the right timer. If no timer exists
                // for the id, the view is left unchanged. A negative value shows all zeros.
                if (data.getCountdown() > 0) {
                    if (mCustomCountDownTimers.containsKey(curId)) {
                        SourceFragment.MyCustomCountDownTimer curMyCustomCountDownTimer = mCustomCountDownTimers.get(curId);
                        curMyCustomCountDownTimer.refView(holder.timeTextView);
                    }
                } else {
                    holder.timeTextView.allShowZero();
                }
            } else {
                holder.timeTextLayout.setVisibility(View.GONE);
            }
        } else {
            holder.timeTextLayout.setVisibility(View.GONE);
        }
        changeState(holder, data);
        return convertView;
    }

    /**
     * 影射参数
     *
     * @param holder
     * @param convertView
     */
    private void initView(ViewHolder holder, View convertView) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
        holder.classroom = (TextView) convertView.findViewById(R.id.class_room);
        holder.signState = (TextView) convertView.findViewById(R.id.sign_state);
        holder.timeTextLayout = (LinearLayout) convertView.findViewById(R.id.time_text_view_layout);
        holder.timeTextView = (CountdownView) convertView.findViewById(R.id.time_text_view);
        holder.outBorderBg = (LinearLayout) convertView.findViewById(R.id.out_border_bg);
        holder.inBorderBg = (LinearLayout) convertView.findViewById(R.id.in_border_bg);
    }

    /**
     * 根据签到状态改变文字
     *
     * @param holder
     * @param sourceRealSign
     */
    private void changeState(ViewHolder holder, SourceRealSign sourceRealSign) {
        // Status codes 1 to 7 each map to a fixed icon and string. A code outside 0 to 7 matches
        // no case, leaving the icon and text from whatever row this view showed before.
        Resources res = mContext.getResources();
        switch (sourceRealSign.getSignStatus(System.currentTimeMillis())) {
            case 0:
                try {
                    // Case 0 parses the lesson date with yyyy-MM-dd in the default locale, which
                    // gives local midnight of that day. If that midnight is already past, as for a
                    // lesson dated today or earlier, the unknown state is shown. Only a lesson on
                    // a later day shows not signed in. Example: a lesson dated today, checked at
                    // 10:00, gives midnight < now, so the state is unknown.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = sdf.parse(sourceRealSign.getSource().getSourceDate());
                    if (date.getTime() < System.currentTimeMillis()) {
                        holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                                res.getDrawable(R.drawable.circlular_absenteeism_bg_item), null, null, null);
                        holder.signState.setText(res.getString(R.string.sign_unknown));
                    } else {
                        holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                                res.getDrawable(R.drawable.no_sign_in), null, null, null);
                        holder.signState.setText(res.getString(R.string.no_sign_in));
                    }
                } catch (Exception e) {
                    holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                            res.getDrawable(R.drawable.circlular_absenteeism_bg_item), null, null, null);
                    holder.signState.setText(res.getString(R.string.sign_unknown));
                    e.printStackTrace();
                }
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 请假 */
            case 1:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circle_please_item), null, null, null);
                holder.signState.setText(res.getString(R.string.please_vacation));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 未签到 */
            case 2:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.no_sign_in), null, null, null);
                holder.signState.setText(res.getString(R.string.no_sign_in));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 已签到未签退 */
            case 3:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circle_already_sign), null, null, null);
                holder.signState.setText(res.getString(R.string.already_sign_no_sign_out));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 正常 */
            case 4:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circle_normal), null, null, null);
                holder.signState.setText(res.getString(R.string.tab_normal));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 旷课 */
            case 5:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circlular_absenteeism_bg_item), null, null, null);
                holder.signState.setText(res.getString(R.string.tab_absenteeism));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 早退 */
            case 6:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circle_early_leave_item_1), null, null, null);
                holder.signState.setText(res.getString(R.string.tab_leave_early));
                holder.signState.setVisibility(View.VISIBLE);
                break;
            /** 迟到 */
            case 7:
                holder.signState.setCompoundDrawablesWithIntrinsicBounds(
                        res.getDrawable(R.drawable.circle_early_leave_item), null, null, null);
                holder.signState.setText(res.getString(R.string.tab_late));
                holder.signState.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Replaces the backing list reference, without copying it, and redraws. Later changes to the
     * passed list show up only after another notify.
     */
    public void setmList(List<SourceRealSign> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the views looked up once by initView, so getView does not search the row on each bind.
     */
    static class ViewHolder {
        TextView title, time, teacher, classroom, signState;
        LinearLayout timeTextLayout, outBorderBg, inBorderBg;
        CountdownView timeTextView;
    }
}
