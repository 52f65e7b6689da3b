/*
 * Fills each row of the absent-complaint list with one ExplainBean: the applicant, the lesson
 * date, weekday and time, the course, the teacher, the reason and the vote counts. Taps on the
 * agree and refuse counts become calls on the hosting AbsentComplaintListActivity.
 * buildConvertView and buildHolder give AbstractHolderAdapter the row view and its cached views.
 * bindViewDatas then fills them for a position, using the inherited listData and context. The
 * adapter must be created with that activity as its context, because both click handlers cast
 * context to it.
 */
package com.elmelia.callname.source.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.source.ExplainBean;
import com.elmelia.callname.R;
import com.elmelia.callname.source.AbsentComplaintListActivity;

import java.util.List;

/**
 * 授课模式缺课申诉列表
 * 
 */
public class AbsentComplantAdapter extends AbstractHolderAdapter<ExplainBean, AbsentComplantAdapter.AbsentHolder> {

	/**
	 * Keeps the views of one absent_complaint_item row, looked up once, so that rebinding a
	 * recycled row does not search its view tree again.
	 */
	static class AbsentHolder{
        TextView ss_name, ss_date, ss_time, ss_week, ss_start, ss_classname, ss_teacher, ss_reason, ss_agree, ss_refuse, ss_all;
        View ss_bt;

        public AbsentHolder(View view) {
            ss_name = (TextView) view.findViewById(R.id.ss_name);
            ss_date = (TextView) view.findViewById(R.id.ss_date);
            ss_time = (TextView) view.findViewById(R.id.ss_time);
            ss_week = (TextView) view.findViewById(R.id.ss_week);
            ss_start = (TextView) view.findViewById(R.id.ss_start);
            ss_classname = (TextView) view.findViewById(R.id.ss_classname);
            ss_teacher = (TextView) view.findViewById(R.id.ss_teacher);
            ss_reason = (TextView) view.findViewById(R.id.ss_reason);

            ss_agree = (TextView) view.findViewById(R.id.ss_agree);
            ss_refuse = (TextView) view.findViewById(R.id.ss_refuse);
            ss_all = (TextView) view.findViewById(R.id.ss_all);
            ss_bt = view.findViewById(R.id.ss_bt);
        }
    }

	public AbsentComplantAdapter(Context context, List<ExplainBean> listData) {
		super(context, listData);
	}

	public AbsentComplantAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View buildConvertView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.absent_complaint_item, null);
	}

	@Override
	public AbsentHolder buildHolder(View convertView) {
		return new AbsentHolder(convertView);
	}

	@Override
	public void bindViewDatas(AbsentHolder holder, ExplainBean explainBean,
			int position) {
		
		// Stored in a final local so that the click listeners created below can hand this row's
		// item to the activity.
		final ExplainBean bean = listData.get(position);
		

        holder.ss_name.setText(explainBean.getUser());

        holder.ss_date.setText(explainBean.getTime());
        //日期
        holder.ss_time.setText(explainBean.getLesson_date());
        //星期几
        holder.ss_week.setText(explainBean.getWeek_day());
        //时间描述
        holder.ss_start.setText(explainBean.getLesson_time());
        //课程名称
        holder.ss_classname.setText(explainBean.getSourceName());

        holder.ss_teacher.setText(explainBean.getTeacherName());

        holder.ss_reason.setText(explainBean.getSs_reason());

        holder.ss_agree.setText(explainBean.getOk_num());

        holder.ss_refuse.setText(explainBean.getNo_num());

        // The total is the total_10 string followed directly by the commit count, with no
        // separator added.
        holder.ss_all.setText(context.getResources().getString(R.string.total_10) + explainBean.getCommit_num());

        // Agree passes 2 and refuse passes 3 to AgreeAplain, each with the row's bean. The
        // listeners are replaced on every bind, so a recycled row never acts on the item it showed
        // before.
        holder.ss_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	
            	((AbsentComplaintListActivity) context).AgreeAplain(bean,2);
            }
        });

        holder.ss_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	
            	((AbsentComplaintListActivity) context).AgreeAplain(bean,3);
            }
        });
		
	}

}
