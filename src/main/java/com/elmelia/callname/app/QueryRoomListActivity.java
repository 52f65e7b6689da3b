/*
 * Runs the classroom query chosen in InquiryClassroomActivity, reading the date, start and end
 * from the intent extras, and shows the returned classrooms in a list. A progress dialog is shown
 * before the request and dismissed in both the success and failure callbacks.
 */
package com.elmelia.callname.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmelia.bean.app.ClassroomTeacherBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.QueryRoomAdapter;
import com.elmelia.request.app.QuiryClassRoomRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryRoomListActivity extends BaseActivity {
	private ListView listView;
	private List<ClassroomTeacherBean> infolist;
	private QueryRoomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.list_view);
		setPageTitle(R.string.jiaoshichaxun);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		infolist = new ArrayList<ClassroomTeacherBean>();
		adapter = new QueryRoomAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		UIUtil.showProgressDialog(this);
		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				List<ClassroomTeacherBean> list = (List<ClassroomTeacherBean>) object;
				// Results are appended to infolist, which is created in initView. A null or empty
				// result still passes infolist to the adapter, so the adapter shows no rows.
				if (list != null && list.size() > 0) {
					for (ClassroomTeacherBean cb : list) {
						infolist.add(cb);
					}
				}
				adapter.setList(infolist);
				UIUtil.dismissProgressDialog();
			}

			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		QuiryClassRoomRequest request = new QuiryClassRoomRequest(this, listener);
		// Extra keys match those InquiryClassroomActivity puts; a missing extra yields null.
		request.setQuery_begin_time(getIntent().getStringExtra("begin_time"));
		request.setQuery_date(getIntent().getStringExtra("quiry_date"));
		request.setQuery_end_time(getIntent().getStringExtra("end_time"));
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
