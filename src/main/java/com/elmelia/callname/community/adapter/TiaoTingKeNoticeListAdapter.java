/*
 * Fills each lesson-change notice row from a TSTongZhiListBean. option_type picks the kind of
 * change and its title, while change_type picks what was changed; the two helpers turn change_type
 * into the changed field's label and its new value. The original and new lessons are each
 * formatted as name(date begin-end) and woven into the message.
 */
package com.elmelia.callname.community.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.bean.app.changelesson.TSTongZhiListBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class TiaoTingKeNoticeListAdapter extends BaseAdapter<TSTongZhiListBean> {

    public TiaoTingKeNoticeListAdapter(Context context, List<TSTongZhiListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder baseViewHolder, int position) {
        TSTongZhiListBean bean = getItem(position);
        // Nothing is set on the row for a null bean.
        if (bean != null) {
            baseViewHolder.setTextViewText(R.id.timestamp, bean.getTs());
            String title = "";
            String text = "";
            // s describes the original lesson and n the new one, each as lesson name followed by
            // date and begin-end times in parentheses.
            String s = bean.getRaw_lesson_name() + "(" + bean.getRaw_lesson_date() + " " + bean.getRaw_begin_time() + "-" + bean.getRaw_end_time() + ")";
            String n = bean.getNew_lesson_name() + "(" + bean.getNew_lesson_date() + " " + bean.getNew_begin_time() + "-" + bean.getNew_end_time() + ")";
            switch (bean.getOption_type()) {
                case "0"://调课
                    title = "调课";
                    // With change_type 1, for example, the message names time as the changed field
                    // and ends with the new date and times.
                    text = bean.getUser_name() + ":" + s + "将"
                            + getTiaoKeString(bean.getChange_type()) + "调整为"
                            + getTiaoKeDetailString(bean.getChange_type(), bean);
                    break;
                case "1"://换课
                    title = "换课";
                    text = bean.getUser_name() + ":" + s + "和" + n + "进行" + getTiaoKeString(bean.getChange_type()) + "互换";
                    break;
                case "2"://老师代课
                    title = "老师代课";
                    // Substitution always uses the teacher detail, key 2, whatever change_type
                    // holds.
                    text = bean.getUser_name() + ":" + s + "由" + getTiaoKeDetailString("2", bean) + "进行代课";
                    break;
                case "3"://停课
                    title = "停课";
                    text = bean.getUser_name() + ":" + s + "停课";
                    break;
                case "4"://补课
                    title = "补课";
                    // Make-up lessons use the new date and times, key 1, followed by the new
                    // classroom name.
                    text = bean.getUser_name() + ":" + getTiaoKeDetailString("1", bean) + bean.getNew_class_room_name() + "教室进行补课,补上" + s;
                    break;

            }
            // An unknown option_type leaves text and title empty, and then neither view is set.
            if (!TextUtils.isEmpty(text)) {
                baseViewHolder.setTextViewText(R.id.tv_chatcontent, text + ",请相关同学点击学习页面右上角的“同步”按钮，即可完成课程表的更新。");
            }
            if (!TextUtils.isEmpty(title)) {
                baseViewHolder.setTextViewText(R.id.title, title);
            }

        }

    }

    /**
     * Maps change_type 0 to 3 to the label for classroom, time, teacher or other; any other key
     * gives an empty string.
     */
    private String getTiaoKeString(String key) {
        String value = "";
        switch (key) {
            case "0":
                value = "教室";
                break;
            case "1":
                value = "时间";
                break;
            case "2":
                value = "老师";
                break;
            case "3":
                value = "其他";
                break;
        }

        return value;
    }

    /**
     * Returns the new value of the changed field: the classroom name, the new date and times, or
     * the teacher name with the code in parentheses followed by getNew_pk_teacher_organize. Key 3
     * gives the other label and unknown keys give an empty string.
     */
    private String getTiaoKeDetailString(String key, TSTongZhiListBean bean) {
        String value = "";
        switch (key) {
            case "0":
                value = bean.getNew_class_room_name();
                break;
            case "1":
                value = "(" + bean.getNew_lesson_date() + " " + bean.getNew_begin_time() + "-" + bean.getNew_end_time() + ")";
                break;
            case "2":
                value = bean.getNew_teacher_name() + "(" + bean.getNew_teacher_code() + ")"+bean.getNew_pk_teacher_organize();
                break;
            case "3":
                value = "其他";
                break;
        }
        return value;
    }
}
