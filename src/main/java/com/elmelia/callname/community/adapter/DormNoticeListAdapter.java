/*
 * Fills each attendance-change notice row: a fixed title, the sign date as timestamp, and a
 * message naming who changed whose status for which lesson, built from the bean's type code.
 */
package com.elmelia.callname.community.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.elmelia.bean.community.DormNoticeBean;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class DormNoticeListAdapter extends BaseAdapter<DormNoticeBean> {


    public DormNoticeListAdapter(Context _context, List<DormNoticeBean> data, int itemLayoutId) {
        super(_context, data, itemLayoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder helper, int position) {
        DormNoticeBean bean = getItem(position);
        helper.setTextViewText(R.id.title,"考勤修改通知");
        helper.setTextViewText(R.id.timestamp, bean.getSign_date());
        String text = "";
        // Codes 1 to 5 map to the status label used in the message; type 3, for example, gives the
        // early-leave label. Any other code leaves text empty.
        switch (bean.getType()) {
            case "1":
                text = "正常";
                break;
            case "2":
                text = "迟到";
                break;
            case "3":
                text = "早退";
                break;
            case "4":
                text = "旷课";
                break;
            case "5":
                text = "请假";
                break;
        }
        // With no label the content view is not set at all.
        if (!TextUtils.isEmpty(text)) {
            helper.setTextViewText(R.id.tv_chatcontent,
                    bean.getTuser_name() + "将" + bean.getUser_name() + "(" + bean.getLesson_name() + " " + bean.getLesson_date() + ")的考勤状态修改为" + text + ",请相关同学点击学习页面右上角的“同步”按钮，即可完成考勤状态的更新。"
            );
        }
    }
}
