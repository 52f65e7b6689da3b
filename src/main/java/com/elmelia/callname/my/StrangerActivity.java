/*
 * Shows another user's profile, read from the launching intent under "userbean": it fills the
 * avatar, name, sex and code views, then asks the server for that user's medals to light up four
 * badge images. initData writes into views that initView looks up, so it relies on initView having
 * run first. The bean's user key is kept in toAddUsername for the add-friend button. Tapping that
 * button stops with an alert activity if the target is the login user or is already a contact.
 * Otherwise it sends a contact request on a worker thread and reports the outcome on the UI
 * thread, closing the page on success.
 */
package com.elmelia.callname.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.bean.user.MetalBean;
import com.elmelia.bean.user.UserBean;
import com.elmelia.callname.R;
import com.elmelia.callname.msg.AlertDialog;
import com.elmelia.callname.msg.domain.DemoHXSDKHelper;
import com.elmelia.callname.msg.domain.HXSDKHelper;
import com.elmelia.mgr.DataMgr;
import com.elmelia.request.user.GetUserMedalRequest;
import com.easemob.chat.EMContactManager;
import com.solrotec.net.RequestListener;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.CircleImageView;
import com.solrotec.view.UIUtil;

import java.util.List;

/**
 * 陌生人页面
 */
public class StrangerActivity extends BaseActivity {

	private Button addFreind;
	private CircleImageView circleImageView;
	private TextView username, usersex, student_id;

	private ImageView qd, yq, bw, tt;

	/**
	 * Profile taken from the intent; if the extra holds none it stays null, and then no view is
	 * filled and no medal request is made.
	 */
	private UserBean bean;

	private List<MetalBean> metalList;
	/**
	 * User key of the shown profile, used as the target of the contact request and compared
	 * against the login user and the contact list; null until initData finds a bean.
	 */
	private String toAddUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageContentView(R.layout.activity_stranger_layout);
		setPageTitle(getString(R.string.other_info));
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		addFreind = (Button) findViewById(R.id.add_friends);
		addFreind.setOnClickListener(this);

		circleImageView = (CircleImageView) findViewById(R.id.circle_imageview);
		username = (TextView) findViewById(R.id.username);
		usersex = (TextView) findViewById(R.id.usersex);
		student_id = (TextView) findViewById(R.id.student_id);
		qd = (ImageView) findViewById(R.id.qd);
		yq = (ImageView) findViewById(R.id.yq);
		bw = (ImageView) findViewById(R.id.bw);
		tt = (ImageView) findViewById(R.id.tt);
	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		// Expects the launching intent to carry extras, since getExtras() is dereferenced
		// directly; the cast needs the "userbean" entry to be a UserBean.
		bean = (UserBean) intent.getExtras().getSerializable("userbean");
		if (bean != null) {
			String url = bean.getUserPic();

			// With no picture URL, the avatar is drawn from the user name instead.
			if (TextUtils.isEmpty(url)) {
				setImageByName(this, circleImageView, bean.getUserName());
			} else {
				setImageView(this, circleImageView, url);
			}
			username.setText(bean.getUserName());
			usersex.setText(bean.getSex());
			student_id.setText(bean.getUserCode());
			toAddUsername = bean.getUserKey();
			getMedal();
		}
	}

	/**
	 * Builds a medal request for the shown user and fills the badges when the list arrives.
	 * Failures are ignored, so the badges stay as the layout set them.
	 */
	private void getMedal() {
		RequestListener getUserMedalListener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// Each of the four checked medal codes switches one badge to its drawable; other
				// codes change nothing, and a null list leaves every badge untouched.
				metalList = (List<MetalBean>) object;
				if (metalList != null) {
					for (MetalBean item : metalList) {
						if (item.getMedalCode().equals("01")) {
							qd.setImageDrawable(getResources().getDrawable(
									R.drawable.qd));
						} else if (item.getMedalCode().equals("02")) {
							yq.setImageDrawable(getResources().getDrawable(
									R.drawable.yq));
						} else if (item.getMedalCode().equals("03")) {
							bw.setImageDrawable(getResources().getDrawable(
									R.drawable.bw));
						} else if (item.getMedalCode().equals("04")) {
							tt.setImageDrawable(getResources().getDrawable(
									R.drawable.tt));
						}
					}

				}
			}

			@Override
			public void failBack(Object object) {

			}
		};

		GetUserMedalRequest getUserMedalRequest = new GetUserMedalRequest(this,
				getUserMedalListener);
		// A blank user PK leaves user_pk unset, but the request is still started.
		String userPK = bean.getUserPk();
		if (!TextUtils.isEmpty(userPK)) {
			getUserMedalRequest.setUser_pk(userPK);
		}
		getUserMedalRequest.startRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_friends:
			addFreind();
			break;

		default:
			break;
		}
	}

	private void addFreind() {
		// Checking the login user's key first stops a user from sending a request to themselves;
		// this needs a logged-in user, since getLoginUser() is dereferenced.
		if (DataMgr.getInstance().getLoginUser().getUserKey()
				.equals(toAddUsername)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					str));
			return;
		}

		// 如果是已经是好友 何须再add很郁闷
		if (((DemoHXSDKHelper) (HXSDKHelper.getInstance()))
				.getContactList().containsKey(toAddUsername)) {
			// 提示已在好友列表中，无需添加
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					strin));
			return;
		}

		getResources().getString(R.string.Is_sending_a_request);
		UIUtil.showProgressDialog(this);
		// The contact request runs off the main thread, and both outcomes return through
		// runOnUiThread because the progress dialog and toasts must be touched on the UI thread.
		new Thread(new Runnable() {
			public void run() {

				try {
					// demo写死了个reason，实际应该让用户手动填入
					String s = getResources().getString(R.string.Add_a_friend);
					// The request reason is the login user's name followed by the Add_a_friend
					// string.
					EMContactManager.getInstance().addContact(
							toAddUsername,
							DataMgr.getInstance().getLoginUser().getUserName()
									+ s);
					runOnUiThread(new Runnable() {
						public void run() {
							UIUtil.dismissProgressDialog(StrangerActivity.this);
							String s1 = getResources().getString(
									R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1,
									Toast.LENGTH_SHORT).show();
							// Success closes the page, while the failure branch keeps it open so
							// the user can try again.
							finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							UIUtil.dismissProgressDialog(StrangerActivity.this);
							String s2 = getResources().getString(
									R.string.Request_add_buddy_failure);
							// The exception message is appended to the failure text shown to the
							// user.
							Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		
	}

}
