/*
 * Shows one day of a monitor's attendance detail in each row: the record date cut to month and
 * day, and a coloured status badge. The badge appears only when the row's flag matches the status
 * type chosen through setType. fillViewData reads the item through getItem and writes to the views
 * through BaseViewHolder, using the layout id given to the BaseAdapter constructor.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elmelia.bean.source.AttendanceForMonitorDetailBeanTwo;
import com.elmelia.callname.R;
import com.elmelia.util.BaseAdapter;
import com.elmelia.util.BaseViewHolder;

import java.util.List;

public class AttendanceForMonitorDetailAdapter extends BaseAdapter<AttendanceForMonitorDetailBeanTwo> {

    /**
     * Holds the selected status code as a string: "1" normal, "2" late, "3" early leave, "4"
     * absent, "5" leave. It must be set before rows bind, because fillViewData calls equals on it.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AttendanceForMonitorDetailAdapter(Context context, List<AttendanceForMonitorDetailBeanTwo> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void fillViewData(BaseViewHolder holder, int position) {
        AttendanceForMonitorDetailBeanTwo bean = getItem(position);
        String date = bean.getRecord_date();
        // Only a 10-character date in the form yyyy-MM-dd is cut. substring(5) keeps the last five
        // characters, MM-dd. A date of any other length leaves the date view unchanged.
        if(!TextUtils.isEmpty(date) && date.length() == 10){
            holder.setTextViewText(R.id.kqy_detail_item_date,date.substring(5,date.length()));
        }

        TextView statusTv = (TextView) holder.findTheView(R.id.kqy_detail_item_status);
        // Each branch needs both the flag equal to 1 and the matching type, so a row shows at most
        // one status. If no branch matches, the badge keeps whatever text and background it had
        // before.
        if(bean.getAbsent() == 1 && getType().equals("4")){
            statusTv.setText("旷课");
            statusTv.setBackgroundResource(R.drawable.circlular_absenteeism_bg_1);
        }else if(bean.getLate() == 1 && getType().equals("2")){
            statusTv.setText("迟到");
            statusTv.setBackgroundResource(R.drawable.circlular_late_bg);
        }else if(bean.getLeave() == 1 && getType().equals("5")){
            statusTv.setText("请假");
            statusTv.setBackgroundResource(R.drawable.circlular_leave_bg);
        }else if(bean.getLeave_before() == 1 && getType().equals("3")){
            statusTv.setText("早退");
            statusTv.setBackgroundResource(R.drawable.circlular_leave_early_bg);
        }else if(bean.getCommon() == 1 && getType().equals("1")){
            statusTv.setText("正常");
            statusTv.setBackgroundResource(R.drawable.circlular_normal_bg);

        }
    }
}
