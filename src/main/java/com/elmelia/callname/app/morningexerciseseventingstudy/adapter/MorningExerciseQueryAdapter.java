/*
 * Binds each attendance record in the bean's data list to one list row. BaseQuickAdapter inflates
 * the given layout and calls convert once per visible item. convert fills tv_sign_result with a
 * coloured status label and tv_sign_time with a date and time line. It branches first on the
 * record type, "0" or any other value, and then on the sign-in state code; the two branches differ
 * only in which time fields they show. The static secToTime and unitFormat helpers stand apart
 * from binding and turn a second count into zero-padded minutes and seconds.
 */
package com.elmelia.callname.app.morningexerciseseventingstudy.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elmelia.callname.R;
import com.elmelia.callname.app.morningexerciseseventingstudy.bean.SQueryMorningLateSignDataInfoBean;

import java.util.List;

/**
 * Description  晨操查询适配器
 */

public class MorningExerciseQueryAdapter extends BaseQuickAdapter<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * layoutResId is the row layout BaseQuickAdapter inflates for each item, so it must contain
     * the tv_sign_result and tv_sign_time views that convert writes to.
     */
    public MorningExerciseQueryAdapter(int layoutResId, @Nullable List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> data) {
        super(layoutResId, data);

    }

    /**
     * Runs each time a row is bound or rebound, so a holder can still carry an earlier item's
     * text; a state code outside "0" to "6" falls to default, sets nothing, and leaves both views
     * as they were.
     */
    @Override
    protected void convert(BaseViewHolder helper, SQueryMorningLateSignDataInfoBean.DataBean.DataListBean item) {

        //record_type:0 手动添加的；1 系统自动读取
        if (item.getRecord_type().equals("0")) {//record_type:0 手动添加的
            // For records of type "0", every state shows the sign date followed by the sign-in and
            // sign-out times joined with "-"; only the label and its colour change.
            switch (item.getSign_in_state()) {
                case "0":
                    SpannableStringBuilder styleOne = new SpannableStringBuilder("考勤结果:正常");
                    // The prefix "考勤结果:" is five characters long, so the span from 5 to 7 (end
                    // exclusive) colours just the two-character status word; green marks states
                    // "0" and "2", red marks "1" and "3".
                    styleOne.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleOne);

                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;
                case "1":
                    SpannableStringBuilder styleTwo = new SpannableStringBuilder("考勤结果:迟到");
                    styleTwo.setSpan(new ForegroundColorSpan(Color.RED), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleTwo);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;
                case "2":
                    SpannableStringBuilder styleThree = new SpannableStringBuilder("考勤结果:正常");
                    styleThree.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleThree);

                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());

                    break;
                case "3":
                    SpannableStringBuilder styleFour = new SpannableStringBuilder("考勤结果:不合格");
                    // "不合格" is three characters long, so the span ends at 8 rather than 7 to cover
                    // the whole word.
                    styleFour.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFour);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;

                case "4": //4 早退
                    SpannableStringBuilder styleFive = new SpannableStringBuilder("考勤结果:早退");
                    // States "4", "5" and "6" share this colour, which is parsed from the hex
                    // string each time a row binds.
                    styleFive.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFive);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;

                case "5": //5 缺勤
                    SpannableStringBuilder styleSix = new SpannableStringBuilder("考勤结果:缺勤");
                    styleSix.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleSix);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;
                case "6": //6 请假
                    SpannableStringBuilder styleSeven = new SpannableStringBuilder("考勤结果:请假");
                    styleSeven.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleSeven);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;
                default:
                    break;
            }
        } else {//record_type=1 系统自动读取的
            // Reached for any record type other than "0"; here the time line depends on the state
            // instead of always showing the in and out times.
            switch (item.getSign_in_state()) {
                case "0":

                    SpannableStringBuilder styleOne = new SpannableStringBuilder("考勤结果:正常");
                    styleOne.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleOne);

                    // States "0", "5" and "6" show only the date.
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date());
                    break;
                case "1":
                    SpannableStringBuilder styleTwo = new SpannableStringBuilder("考勤结果:迟到");
                    styleTwo.setSpan(new ForegroundColorSpan(Color.RED), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleTwo);
                    // States "1" and "4" add the sign-in time and nothing else.
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time());
                    break;
                case "2":// 2 正常
                    SpannableStringBuilder styleThree = new SpannableStringBuilder("考勤结果:正常");
                    styleThree.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleThree);
                    // getSeconds() is appended as returned, followed by the unit "分钟".
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " +  item.getSeconds() + "分钟");
                    break;
                case "3"://3 不合格
                    SpannableStringBuilder styleFour = new SpannableStringBuilder("考勤结果:不合格");
                    styleFour.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFour);
                    // Puts the required length from getTime_length() in parentheses after the
                    // recorded amount; for example, seconds 20 and time length 30 give "...   20分钟
                    // (未满30分钟)".
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSeconds() + "分钟" + "   (未满" + item.getTime_length() + "分钟)");
                    break;

                case "4": //4 早退
                    SpannableStringBuilder styleFive = new SpannableStringBuilder("考勤结果:早退");
                    styleFive.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFive);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time());
                    break;

                case "5": //5 缺勤
                    SpannableStringBuilder styleSix = new SpannableStringBuilder("考勤结果:缺勤");
                    styleSix.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleSix);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date());
                    break;
                case "6": //6 请假
                    SpannableStringBuilder styleSeven = new SpannableStringBuilder("考勤结果:请假");
                    styleSeven.setSpan(new ForegroundColorSpan(Color.parseColor("#AE6BF7")), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleSeven);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date());
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Splits a positive second count into whole minutes and leftover seconds. Zero or any negative
     * value returns the fixed "0分钟0秒", which, unlike the positive path, is not zero-padded. For
     * example, 125 gives minute 2 and second 5, formatted as "02分钟05秒". 3600 gives "60分钟00秒"
     * because minutes never roll over into hours.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "0分钟0秒";
        else {
            minute = time / 60;
            second = time % 60;
            timeStr = unitFormat(minute) + "分钟" + unitFormat(second) + "秒";
        }
        return timeStr;
    }

    /**
     * Only 0 to 9 get a leading "0"; values of 10 and above, and negatives, come back as plain
     * decimal text, so 7 becomes "07" and 42 stays "42".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
