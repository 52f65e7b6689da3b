/*
 * Turns a list of class entries into rows, each with a colored status dot, a status label, the
 * lesson name, the type and teacher, the organization and the start date. setList swaps in a new
 * list and redraws. getView inflates a row once and keeps a ViewHolder in its tag, so recycled
 * rows skip the view lookups. updateView maps lesson_status 0, 1 and 2 to a label and a dot color.
 */
package com.elmelia.callname.app.twiceclassroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.bean.app.ClassErBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Tools;
import com.solrotec.view.CircleImageView;

import java.util.List;

public class ClassAdapter extends BaseAdapter{
    private List<ClassErBean> infoList = null;
    private Context context;
    /**
     * Holds the holder of whichever row getView bound last; it is read only inside that call.
     */
    private ViewHolder viewHolder;
    public ClassAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference; any change the caller makes to that list appears on the
     * next redraw.
     */
    public void setList(List<ClassErBean> infoList){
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
        // The row position doubles as its ID.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            // A new row gets a holder stored in its tag; a recycled row gets its holder back from
            // the tag.
            if (convertView == null){
                convertView = View.inflate(context, R.layout.two_class_adapter_layout,null);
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
        private CircleImageView status;
        private TextView class_name,staus_name,classname_teacher,time,partment;
        public ViewHolder(View v){
            initView(v);
        }

        private void initView(View v) {
            status = (CircleImageView) v.findViewById(R.id.status);
            class_name = (TextView) v.findViewById(R.id.class_name);
            staus_name = (TextView) v.findViewById(R.id.status_name);
            classname_teacher = (TextView) v.findViewById(R.id.classname_teacher);
            partment = (TextView) v.findViewById(R.id.partment);
            time = (TextView) v.findViewById(R.id.time);
        }

        public void updateView(int position) {
            ClassErBean cb = infoList.get(position);
            // Values other than 0, 1 and 2 set neither the label nor the dot, so a recycled row
            // keeps what it showed before.
            int lesson_status = cb.getLesson_status();
            if (lesson_status == 0){
                staus_name.setText(R.string.status_1);
                // Tools.createColorBitmap makes a solid 30x30 bitmap of the given color for the
                // round image view.
                status.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_00c921), 30, 30));
            }else if(lesson_status == 1){
                staus_name.setText(R.string.status_2);
                status.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_4289c8), 30, 30));
            }else if (lesson_status == 2){
                staus_name.setText(R.string.status_3);
                status.setImageBitmap(Tools.createColorBitmap(context.getResources().getColor(R.color.color_ff9600), 30, 30));
            }
            class_name.setText(cb.getLesson_name());
            // The type name and the teacher name are joined with four spaces in one field.
            classname_teacher.setText(cb.getType_name()+"    "+cb.getTeacher_name());
            partment.setText(cb.getOrg_name());
            time.setText(cb.getBegin_in_date());
        }
    }
}
