/*
 * Binds each attendance record of the shared bean type to a list row, with BaseQuickAdapter
 * calling convert once per visible item. The status code comes from getSign_out_stae() and picks a
 * coloured label for tv_sign_result and a time line for tv_sign_time. Records of type "0" always
 * show the date with the in and out times. Other record types show the date alone, the sign-in
 * time, or a minute count, depending on the state. The static helpers format a second count as
 * padded minutes and seconds and take no part in binding.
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
 * Description  晚修查询适配器
 */

public class NightStudyQueryAdapter extends BaseQuickAdapter<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * The layout passed here is inflated for every row and must provide tv_sign_result and
     * tv_sign_time.
     */
    public NightStudyQueryAdapter(int layoutResId, @Nullable List<SQueryMorningLateSignDataInfoBean.DataBean.DataListBean> data) {
        super(layoutResId, data);

    }

    /**
     * Rows are rebound as they scroll, and an unmatched state code writes nothing, so both views
     * keep whatever the holder last showed.
     */
    @Override
    protected void convert(BaseViewHolder helper, SQueryMorningLateSignDataInfoBean.DataBean.DataListBean item) {

        //record_type:0 手动添加的；1 系统自动读取
        if (item.getRecord_type().equals("0")) { //0 手动添加的
            // Switches on getSign_out_stae(), unlike MorningExerciseQueryAdapter, which reads
            // getSign_in_state(); with record type "0", all seven states format the time line the
            // same way.
            switch (item.getSign_out_stae()) {
                case "0":
                    SpannableStringBuilder styleOne = new SpannableStringBuilder("考勤结果:正常");
                    // "考勤结果:" takes indices 0 to 4, so the span from 5 to 7 colours only the
                    // two-character status; states "0" and "2" are green, and "1" and "3" are red.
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
                case "2": // 2 正常
                    SpannableStringBuilder styleThree = new SpannableStringBuilder("考勤结果:正常");
                    styleThree.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleThree);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;
                case "3"://3 不合格
                    SpannableStringBuilder styleFour = new SpannableStringBuilder("考勤结果:不合格");
                    // The three-character "不合格" needs an exclusive end of 8 to be fully coloured.
                    styleFour.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFour);
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time() + "-" + item.getSign_out_time());
                    break;

                case "4": //4 早退
                    SpannableStringBuilder styleFive = new SpannableStringBuilder("考勤结果:早退");
                    // The hex colour string is parsed on every bind and is shared by states "4",
                    // "5" and "6".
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
            // Any record type other than "0" lands here, and each state chooses its own time
            // fields.
            switch (item.getSign_out_stae()) {
                case "0": // 0 正常
                    SpannableStringBuilder styleOne = new SpannableStringBuilder("考勤结果:正常");
                    styleOne.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleOne);
                    // Only the date is shown for states "0", "5" and "6".
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date());
                    break;
                case "1":// 1 迟到
                    SpannableStringBuilder styleTwo = new SpannableStringBuilder("考勤结果:迟到");
                    styleTwo.setSpan(new ForegroundColorSpan(Color.RED), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleTwo);
                    // States "1" and "4" add the sign-in time after the date.
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSign_in_time());
                    break;
                case "2": //2 正常
                    SpannableStringBuilder styleThree = new SpannableStringBuilder("考勤结果:正常");
                    styleThree.setSpan(new ForegroundColorSpan(Color.GREEN), 5, 7, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleThree);
                    // The raw getSeconds() value is shown with the unit "分钟" after it.
                    helper.setText(R.id.tv_sign_time, "考勤时间:" + item.getSign_date() + "   " + item.getSeconds() + "分钟");
                    break;
                case "3"://3 未满考勤时间(不合格)
                    SpannableStringBuilder styleFour = new SpannableStringBuilder("考勤结果:未满考勤时间(不合格)");
                    // The label is 16 characters long, so the span from 5 to length() colours the
                    // whole "未满考勤时间(不合格)" suffix; using length() keeps the end correct if the text
                    // changes.
                    styleFour.setSpan(new ForegroundColorSpan(Color.RED), 5, styleFour.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_sign_result, styleFour);
                    // For example, seconds 50 and time length 60 give "...   50分钟   (未满60分钟)".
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
     * Minutes come from integer division by 60 and seconds from the remainder, each padded through
     * unitFormat. For example, 59 gives "00分钟59秒" and 60 gives "01分钟00秒". Any value of zero or
     * below returns "0分钟0秒" without padding.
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
     * Pads single digits from 0 to 9 with "0", so 9 becomes "09"; values of 10 or more and
     * negatives skip padding, so -3 stays "-3".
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
