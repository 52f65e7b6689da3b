/*
 * Shows another member's profile fetched by the "userpk" and "emsid" extras, and can open a single
 * chat with them. initData requests the details; the success callback stores the bean and fills
 * the avatar and texts. The send-message button, shown only with "isShow" true, reads that stored
 * bean, so it does nothing until the reply has arrived.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.ChatActivity;
import com.elmelia.request.user.GetUserDetailRequest;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;

/**
 * 好友资料: a friend's profile (Member_DetailInfo by extras "userpk" and "emsid"): avatar, name,
 * sex, code and signature. With extra "isShow" true a button opens a chat with the friend.
 */
public class OtherInfomationActivity extends BaseActivity {

	private CircleImageView circleImageView;
	private TextView username, usersex, student_id, signature;
	private View sendMessage;
	/**
	 * Set by the request callback; null until a reply arrives, or when the reply itself is null.
	 */
	private UserBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_other_infomation);
		setPageTitle(getString(R.string.other_info));
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		circleImageView = (CircleImageView) findViewById(R.id.circle_imageview);
		username = (TextView) findViewById(R.id.username);
		usersex = (TextView) findViewById(R.id.usersex);
		student_id = (TextView) findViewById(R.id.student_id);
		signature = (TextView) findViewById(R.id.signature);
		sendMessage = findViewById(R.id.send_message);
		sendMessage.setOnClickListener(this);
		// The listener is attached even when the button is hidden; a GONE view cannot be tapped.
		sendMessage.setVisibility(getIntent().getBooleanExtra("isShow", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {
		GetUserDetailRequest request = new GetUserDetailRequest(this, new RequestListener() {
			@Override
			public void successBack(Object object) {
				bean = (UserBean) object;
				if (bean != null) {
					// With no picture url, an avatar is drawn from the user name instead.
					if (TextUtils.isEmpty(bean.getUserPic())) {
						setImageByName(OtherInfomationActivity.this, circleImageView, bean.getUserName());
					} else {
						setImageView(OtherInfomationActivity.this, circleImageView, bean.getUserPic());
					}
					username.setText(bean.getUserName());
					usersex.setText(bean.getSex());
					student_id.setText(bean.getUserCode());
					signature.setText(bean.getSigned());
				}
			}

			@Override
			public void failBack(Object object) {
			}
		});
		// The extras go to the request as the user code and the chat id before it is started.
		request.setUserCode(getIntent().getStringExtra("userpk"));
		request.setEasid(getIntent().getStringExtra("emsid"));
		request.startRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Needs the loaded bean: the chat opens with its user key as "userId" and its user name as
		// the title.
		if (v.getId() == R.id.send_message && bean != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
			intent.putExtra("userId", bean.getUserKey());
			intent.putExtra("userName", bean.getUserName());
			startActivity(intent);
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
