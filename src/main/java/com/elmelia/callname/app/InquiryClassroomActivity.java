/*
 * Lets the user pick a date plus start and end hours for a classroom query, rejecting a start
 * later than the end. The title bar's right button then passes the three values to
 * QueryRoomListActivity. The three row views route their clicks to onClick, which opens the date
 * or hour picker and writes the chosen text into the matching TextView.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.ClassroomTeacherBean;
import com.elmelia.callname.R;
import com.elmelia.widget.PickTimer;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.util.List;

public class InquiryClassroomActivity extends BaseActivity {
	private TextView quiry_date;
	private TextView begin_time;
	private TextView end_time;
	private List<ClassroomTeacherBean> infolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_inquiry_view);
		setPageTitle(R.string.jiaoshichaxun);
		setLeftBackground(R.drawable.zjt);
		setRightText(R.string.query_str);

	}

	@Override
	public void initView() {
		findViewById(R.id.begin_time_view).setOnClickListener(this);
		findViewById(R.id.end_time_view).setOnClickListener(this);
		findViewById(R.id.date_view).setOnClickListener(this);
		quiry_date = (TextView) findViewById(R.id.quiry_date);
		begin_time = (TextView) findViewById(R.id.begin_time);
		end_time = (TextView) findViewById(R.id.end_time);

	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.date_view:
			PickTimer.showDatePicker(this, new PickTimer.TimePicker() {
				@Override
				public void pickTime(String time) {
					quiry_date.setText(time);
				}
			});
			break;
		case R.id.begin_time_view:
			PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
				@Override
				public void pickTime(String time) {
					// Both times are compared as full timestamps made of the date text, a space,
					// the picked hour text and ":00". The end time is checked only once one has
					// been chosen, and on rejection begin_time keeps its previous value.
					String s_time = quiry_date.getText() + " " + time+":00";
					String e_time = quiry_date.getText() + " " + end_time.getText().toString()+":00";
					if(!TextUtils.isEmpty(end_time.getText().toString())
							&& Tools.getDateStringToLong(s_time)>Tools.getDateStringToLong(e_time)){
						Tools.Toast("开始时间不能大于结束时间", false);
					}else{
						begin_time.setText(time);
					}
				}
			});
			break;
		case R.id.end_time_view:
			PickTimer.showHourPicker(this, new PickTimer.TimePicker() {
				@Override
				public void pickTime(String time) {
					String s_time = quiry_date.getText() + " " + begin_time.getText().toString()+":00";
					String e_time = quiry_date.getText() + " " + time+":00";
					long ss = Tools.getDateStringToLong(s_time);
					long ee = Tools.getDateStringToLong(e_time);
					// The comparison is strict, so a start equal to the end is accepted; only a
					// start later than the end shows a toast and leaves end_time unchanged.
					if(ss>ee){
						Tools.Toast("开始时间不能大于结束时间", false);
					}else{
						end_time.setText(time);
					}
				}
			});
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();

	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Checks run in the order date, start, end, stopping at the first empty field with its own
		// toast.
		if (TextUtils.isEmpty(quiry_date.getText().toString())) {
			Tools.Toast("请先选择日期", false);
			return;
		}
		if (TextUtils.isEmpty(begin_time.getText().toString())) {
			Tools.Toast("请先选择开始时间", false);
			return;
		}
		if (TextUtils.isEmpty(end_time.getText().toString())) {
			Tools.Toast("请先选择结束时间", false);
			return;
		}
		// These extra keys must match the ones QueryRoomListActivity reads.
		startActivity(new Intent(this, QueryRoomListActivity.class)
				.putExtra("quiry_date", quiry_date.getText().toString())
				.putExtra("begin_time", begin_time.getText().toString())
				.putExtra("end_time", end_time.getText().toString())
				);
	}
}
