/*
 * Renders one row per lesson session: date, weekday, sign-in and sign-out times, and a colored
 * attendance dot with a label. setList swaps in the list and redraws, and rows are reused through
 * a ViewHolder kept in their tag. updateView builds the time line from whichever times are present
 * and picks one attendance status out of several flags.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ErLessonStatus;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class LessonStatusApapter extends BaseAdapter{
    private List<ErLessonStatus> infoList = null;
    private Context context;
    private ViewHolder viewHolder;
    public LessonStatusApapter(Context context) {
        this.context = context;
    }
    /**
     * Stores the caller's list as is and redraws.
     */
    public void setList(List<ErLessonStatus> infoList){
        this.infoList = infoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return infoList!=null?infoList.size():0;
    }

    @Override
    public Object getItem(int i) {
        if (infoList != null){
            return infoList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            // A new row gets a holder stored in its tag; a recycled row reads its holder back from
            // the tag.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.lesson_status_adapter_laoyout,null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.updateView(position);
        }catch (Exception e){}
        return convertView;
    }
    private class ViewHolder{
        TextView class_date,week_day,sign_time,status_name;
        CircleImageView status_image;
        public ViewHolder(View v){
            initView(v);
        }

        private void initView(View v) {
            status_image = (CircleImageView) v.findViewById(R.id.status_image);
            status_name = (TextView) v.findViewById(R.id.status_name);
            class_date = (TextView) v.findViewById(R.id.class_date);
            week_day = (TextView) v.findViewById(R.id.weekday);
            sign_time = (TextView) v.findViewById(R.id.sign_time);


        }

        public void updateView(int position) {
            ErLessonStatus es = infoList.get(position);
            class_date.setText(es.getLesson_date());
            week_day.setText(es.getWeek_item());
            String sign_in_time = es.getSign_in_time();
            String sign_out_time = es.getSign_out_time();
            // Empty defaults leave out the part for a missing time. Example: sign-in "08:00" with
            // no sign-out gives "签到：08:00" followed by the two spaces; with neither time the text
            // is just the two spaces.
            String begintime = "";
            String endtime = "";
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the part out.
            if (!TextUtils.isEmpty(sign_in_time)){
                begintime="签到："+sign_in_time;
            }
            if (!TextUtils.isEmpty(sign_out_time)){
                endtime="签退："+sign_out_time;
            }
            sign_time.setText(begintime+"  "+endtime);
            // The first matching flag wins, in this order: absent, normal, late, left early, on
            // leave. If several are 1, only the first is shown. If none is 1, the status label and
            // dot are cleared.
            if (es.getAbsent() == 1){//旷课
                // The dots here are 36x36 bitmaps in a solid color.
                status_image.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_ff0000), 36, 36));
                status_name.setText("旷课");
            }else if( es.getCommon() == 1){//正常
                status_image.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_82dd64), 36, 36));
                status_name.setText("正常");
            }else if(es.getLate() == 1){// 迟到
                status_image.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_f79c59), 36, 36));
                status_name.setText("迟到");
            }else if (es.getLeave_before() == 1){//早退
                status_image.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_ff00ff), 36, 36));
                status_name.setText("早退");
            }else if (es.getLeave() == 1){//请假
                status_image.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_ff3279), 36, 36));
                status_name.setText("请假");
            }else {
                // Clearing both views keeps a recycled row from showing the previous record's
                // status.
                status_image.setImageDrawable(null);
                status_name.setText("");
            }
        }
    }
}
