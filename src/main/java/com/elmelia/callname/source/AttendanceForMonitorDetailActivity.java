/*
 * Shows one student's attendance records for a class and lesson: a header with teacher, student,
 * lesson, avatar and record count, above a list of the records. initData takes the title, the
 * AttendFindInfo filter, the record type and the pk_user and pk_lesson keys from the Intent.
 * requestData then sends GetKQYDetailRequest. The success callback fills the header and appends
 * the returned records to mData, the same list the adapter was built over in initView, so one
 * notify redraws the list.
 */
package com.elmelia.callname.source;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.source.AttendFindInfo;
import com.elmelia.bean.source.AttendanceForMonitorDetailBeanOne;
import com.elmelia.bean.source.AttendanceForMonitorDetailBeanTwo;
import com.elmelia.callname.R;
import com.elmelia.callname.source.adapter.AttendanceForMonitorDetailAdapter;
import com.elmelia.request.app.GetKQYDetailRequest;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.BitmapUtils;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendanceForMonitorDetailActivity extends BaseActivity{

	private AttendFindInfo attendFindInfo;
	
	private TextView mTeacherNameTv;
	private TextView mStudentNameTv;
	private TextView mSourceNameTv;
	private TextView mSourceCountTv;
	private CircleImageView mStudentIv;
	private ListView mListView;
	private String pk_user;
	private String pk_lesson;
	
	private AttendanceForMonitorDetailAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; only the success callback in requestData adds to it.
	 */
	private List<AttendanceForMonitorDetailBeanTwo> mData = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.attendance_for_monitor_detail_activity);
		setLeftBackground(R.drawable.zjt);
	}
	
	@Override
	public void initView() {
		mTeacherNameTv = (TextView)findViewById(R.id.kqy_detail_teacher_name);
		mStudentNameTv = (TextView)findViewById(R.id.kqy_detail_student_name);
		mSourceNameTv = (TextView)findViewById(R.id.kqy_detail_source_name);
		mSourceCountTv = (TextView)findViewById(R.id.kqy_detail_student_count);
		mStudentIv = (CircleImageView)findViewById(R.id.kqy_detail_student_iv);
		mListView = (ListView)findViewById(R.id.kqy_detail_lv);
		mAdapter = new AttendanceForMonitorDetailAdapter(AttendanceForMonitorDetailActivity.this, mData, R.layout.attendance_for_monitor_detail_item);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		
		String startEndDate = intent.getStringExtra("START_END_DATE");
		
		if (!TextUtils.isEmpty(startEndDate)) {
			setPageTitle(startEndDate);
		}else{
			setPageTitle(getString(R.string.attendance_statistics));
		}
		
		// requestData dereferences this object for the class id and date range, so the screen
		// needs this extra to be present.
		attendFindInfo = (AttendFindInfo)intent.getSerializableExtra("ATTEND_FIND_TAG");
		
		String type = intent.getStringExtra("type");
		pk_user = intent.getStringExtra("pk_user");
		pk_lesson = intent.getStringExtra("pk_lesson");
		
		if (TextUtils.isEmpty(type)) {//未传类型时默认请求类型"1"
			requestData("1");
		}else{
			requestData(type);
		}
		
	}
	
	private void requestData(final String type){
		// Shown before the request is built and closed by either callback.
		UIUtil.showProgressDialog(this);
		GetKQYDetailRequest request = new GetKQYDetailRequest(this, new RequestListener() {
			@Override
			public void successBack(Object object) {
				AttendanceForMonitorDetailBeanOne beanOne = (AttendanceForMonitorDetailBeanOne)object;
				
				mTeacherNameTv.setText(beanOne.getTeacher_name());
				mStudentNameTv.setText(beanOne.getUser_name());
				mSourceNameTv.setText(beanOne.getLesson_name());

				// A picture URL is loaded with a default drawable as the error fallback. Without a
				// URL, a bitmap is generated from the user name and applied only when it is
				// non-null.
				if (!TextUtils.isEmpty(beanOne.getPic_url())) {
					Picasso.with(AttendanceForMonitorDetailActivity.this).load(beanOne.getPic_url()).error(R.drawable.mrhd_img1).into(mStudentIv);
				} else {

					Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(beanOne.getUser_name());
					if (bitmap != null){
						mStudentIv.setImageBitmap(bitmap);
					}
				}
				
				List<AttendanceForMonitorDetailBeanTwo> datas = beanOne.getRecord_list();

				
				// Records are appended to mData rather than replacing it; three records make the
				// count read "3次". The type is set on the adapter before the notify so the rows
				// render for the requested record type.
				if (datas != null && datas.size()>0) {
					mData.addAll(datas);
					mSourceCountTv.setText(datas.size()+"次");
					mAdapter.setType(type);
					mAdapter.notifyDataSetChanged();
				}else{
					// An empty or missing list hides the avatar and leaves the list empty, while
					// the header text set above stays.
					mStudentIv.setVisibility(View.GONE);

					Tools.Toast("未查询到相关数据", false);
				}
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		});
		// Class and date bounds come from the shared filter, while the user, lesson and type come
		// from this screen's own extras.
		request.setPk_class(attendFindInfo.getClassId());
		request.setPk_user(pk_user);
		request.setEndDate(attendFindInfo.getEndTime());
		request.setStartDate(attendFindInfo.getStartTime());
		request.setPk_lesson(pk_lesson);
		request.setType(type);
		request.startRequest();
	}
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}
}
