/*
 * Shows one notice in detail. initData takes the notice code passed in the intent under
 * "notice_code" and sends a GetNoticeDetailRequest. When the request succeeds, it fills the title,
 * content, time and sender name views and sets the round image.
 */
package com.elmelia.callname.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.app.Notice;
import com.elmelia.callname.R;
import com.elmelia.request.app.GetNoticeDetailRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

public class NoticeDetailActivity extends BaseActivity {

	private TextView notice_title;
	private TextView notice_content;
	private TextView notice_time;
	private TextView notice_name;
	private CircleImageView ImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.proclamation_detail_activity);
		setLeftBackground(R.drawable.selector_btn_back);
		setPageTitle(getString(R.string.proclamation_detail));

	}

	@Override
	public void initView() {
		notice_title = (TextView) findViewById(R.id.notice_title);
		notice_content = (TextView) findViewById(R.id.notice_content);
		notice_time = (TextView) findViewById(R.id.notice_time);
		notice_name = (TextView) findViewById(R.id.notice_name);
		ImageView = (CircleImageView) findViewById(R.id.circle_imageview);
	}

	@Override
	public void initData() {
		String notice_code = getIntent().getStringExtra("notice_code");
		// Only exceptions thrown while building and starting the request are caught here, and they
		// are printed rather than shown to the user.
		try {
			RequestListener listener = new RequestListener() {
				@Override
				public void successBack(Object object) {
					Notice notice = (Notice) object;
					notice_title.setText(notice.getNoticeTitle());
					notice_content.setText(notice.getNoticeContent());
					notice_time.setText(notice.getDateTime());
					notice_name.setText(notice.getSernderName());
					String url = notice.getNotice_pic();
					// With no picture URL the image is built from the sender name; otherwise it is
					// loaded from the URL.
					if (TextUtils.isEmpty(url)) {
						setImageByName(NoticeDetailActivity.this, ImageView, notice.getSernderName());
					} else {
						setImageView(NoticeDetailActivity.this, ImageView, url);
					}

				}

				@Override
				public void failBack(Object object) {
				}
			};
			GetNoticeDetailRequest request = new GetNoticeDetailRequest(NoticeDetailActivity.this, listener);
			request.setNoticeCode(notice_code);
			request.startRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {

	}
}
