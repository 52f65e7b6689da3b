/*
 * Lists notices and opens NoticeDetailActivity for a tapped item, passing its notice id as
 * "notice_code". initData requests type-0 notices, stores the result in list and hands that same
 * list to the adapter, so a row position maps directly to list.get(position). For teacher logins
 * the right title button opens SendNoticeActivity, and a successful return reloads the list.
 */
package com.elmelia.callname.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.bean.app.Notice;
import com.elmelia.callname.R;
import com.elmelia.callname.app.adapter.ProclamationAdapter;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.app.GetNoticeListRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;

import java.util.List;

public class NoticeListActivity extends BaseActivity {
	private List<Notice> list;// 公告数据
	private ListView mProclamationList;
	private ProclamationAdapter mProclamationAdapter;
	private View remind_layout;// 无数据时的显示布局
	private TextView remind_text;

	/**
	 * Request code for SendNoticeActivity, compared against requestcode in onActivityResult; it is
	 * not a result code.
	 */
	private final static int REQUEST_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.proclamation_list_activity);
		setLeftBackground(R.drawable.selector_btn_back);
		setPageTitle(getString(R.string.proclamation_list));
		// Only teacher logins get the publish text on the right title button.
		if (DataMgr.getInstance().isTeacherLogin()) {
			setRightText(getString(R.string.fabu_notice));
		}
	}

	@Override
	public void initView() {
		mProclamationList = (ListView) findViewById(R.id.proclamation_list);
		remind_layout = findViewById(R.id.remind_layout);
		remind_text = (TextView) findViewById(R.id.remind_text);

		mProclamationAdapter = new ProclamationAdapter(NoticeListActivity.this);
		mProclamationList.setAdapter(mProclamationAdapter);
		mProclamationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list field is used for the lookup because it is the same list the adapter
				// was given, so positions line up.
				Notice notice = list.get(position);
				Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class).putExtra("notice_code",
						notice.getNoticeId());
				startActivity(intent);
			}
		});

	}

	@Override
	public void initData() {
		try {
			RequestListener listener = new RequestListener() {

				@Override
				public void successBack(Object object) {
					list = (List<Notice>) object;
					// An empty result shows the no-notice reminder in place of the list. Any
					// entries hide the reminder again, which matters when the list is reloaded
					// after publishing.
					if (list.size() == 0) {
						remind_layout.setVisibility(View.VISIBLE);
						remind_text.setText(getResources().getString(R.string.no_notice));
					} else {
						remind_layout.setVisibility(View.GONE);
					}
					mProclamationAdapter.setListData(list);
				}

				@Override
				public void failBack(Object object) {
				}
			};
			GetNoticeListRequest request = new GetNoticeListRequest(NoticeListActivity.this, listener);
			request.setNoticeType(0);
			request.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		startActivityForResult(new Intent(this, SendNoticeActivity.class), REQUEST_OK);
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		if (resultcode == RESULT_OK) {
			switch (requestcode) {
			// Reloading through initData replaces list and the adapter data with a fresh response.
			case REQUEST_OK:// 发布公告后刷新列表
				initData();
				break;
			}
		}
	}
}
