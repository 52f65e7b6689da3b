/*
 * Collects the first step of publishing or editing an activity: text fields, four date pickers
 * with ordering checks, a type wheel fed by a type-list request, and a cover image uploaded to the
 * server. Fields are pre-filled from an optional "ActivityBean" extra. The next button validates
 * required fields, copies them into bean and opens ActivitySendSecond with SEND_OK. When that
 * screen returns RESULT_OK, this page also returns RESULT_OK and finishes. The time checks form a
 * chain: sign-up start must follow now, sign-up end the sign-up start, activity start the sign-up
 * end, and activity end the activity start.
 */
package com.elmelia.callname.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.bean.app.ActivityBean;
import com.elmelia.bean.app.ActivityStatus;
import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.elmelia.request.app.activity.ActivityRallyTypeList;
import com.elmelia.request.user.UploadPictureRequest;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.OnWheelScrollListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Base64;
import com.solrotec.utils.DateUtils;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 活动发布
 */
public class ActivitySendFirst extends BaseActivity {
	/**
	 * Request code for ActivitySendSecond; its success also closes this page.
	 */
	private static final int SEND_OK = 1;
	/**
	 * Request code for the photo picker, whose result triggers the upload.
	 */
	private static final int TAKE_PHOTO = 2;
	// 活动名称
	private EditText activity_name;
	// 活动类型
	private TextView activity_type;
	// 活动发起人
	private EditText activity_sender;
	// 发起人电话
	private EditText sender_phone;
	// 活动人数
	private EditText activity_member;
	// 活动学分
	private EditText activity_xuefen;
	// 选择图片
	private ImageView add_image;
	// 报名审核
	private CheckBox is_need_aduit;
	// 报名-开始时间
	private TextView sign_begin_time;
	// 报名-结束时间
	private TextView sign_end_time;
	/**
	 * The text shown in these views is what gets saved, so only times that pass the checks in
	 * onClick are ever set.
	 */
	private TextView activity_begin_time;
	private TextView activity_end_time;

	/**
	 * Server path of the cover image; it stays empty until the incoming bean has one or an upload
	 * succeeds, and it is copied into bean on submit.
	 */
	private String index_image = "";
	private String activity_member_number;

	/**
	 * The activity being built; initData creates an empty one when no extra is given, so the type
	 * picker and submit always have a target.
	 */
	private ActivityBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.first_send_activity_layout);
		setPageTitle(R.string.fabuhd);
		setRightText(R.string.the_next);
		setLeftBackground(R.drawable.zjt);
	}

	@Override
	public void initView() {
		activity_name = (EditText) findViewById(R.id.activity_name_edit);
		activity_sender = (EditText) findViewById(R.id.activity_sender_edit);
		sender_phone = (EditText) findViewById(R.id.activity_sender_phone_edit);
		activity_member = (EditText) findViewById(R.id.activity_member_edit);
		activity_xuefen = (EditText) findViewById(R.id.activity_xuefen_edit);
		activity_type = (TextView) findViewById(R.id.activity_type);
		// Clicks on these views go to this activity's onClick, which switches on the view id.
		activity_type.setOnClickListener(this);
		add_image = (ImageView) findViewById(R.id.add_image);
		add_image.setOnClickListener(this);
		is_need_aduit = (CheckBox) findViewById(R.id.is_need_aduit);

		sign_begin_time = (TextView) findViewById(R.id.sign_up_begintime);
		sign_begin_time.setOnClickListener(this);

		sign_end_time = (TextView) findViewById(R.id.sign_up_endtime);
		sign_end_time.setOnClickListener(this);

		activity_begin_time = (TextView) findViewById(R.id.activity_begin_time);
		activity_begin_time.setOnClickListener(this);

		activity_end_time = (TextView) findViewById(R.id.activity_end_time);
		activity_end_time.setOnClickListener(this);
		// 获取活动类型列表
		getStatus();
	}

	@Override
	public void initData() {
		bean = (ActivityBean) getIntent().getSerializableExtra("ActivityBean");
		if (bean == null) {
			bean = new ActivityBean();
		} else {
			activity_name.setText(bean.getRally_name());
			activity_sender.setText(bean.getCreate_user());
			sender_phone.setText(bean.getRally_phone());
			// Concatenating with "" turns the numeric values into text for the fields.
			activity_member.setText("" + bean.getRally_num());
			activity_xuefen.setText("" + bean.getCredit());
			activity_type.setText(bean.getAnlaxy_rally_name());
			String index_pic = bean.getIndex_pic();
			if (!TextUtils.isEmpty(index_pic)) {
				// Only a non-empty picture is shown and kept, so index_image otherwise stays
				// empty.
				BaseActivity.setImageView(ActivitySendFirst.this, add_image, index_pic);
				index_image = index_pic;
			}

			// The audit flag is stored as an int, where 1 means checked.
			is_need_aduit.setChecked(bean.getIs_join_audit() == 1);
			sign_begin_time.setText(bean.getBegin_in_date());
			sign_end_time.setText(bean.getEnd_in_date());
			activity_begin_time.setText(bean.getBegin_date());
			activity_end_time.setText(bean.getEnd_date());
		}

	}

	/**
	 * Null until the type request succeeds; a failure leaves it null, so the type picker never
	 * opens.
	 */
	private List<ActivityStatus> typelist;

	private void getStatus() {
		RequestListener listener = new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void successBack(Object object) {
				typelist = (List<ActivityStatus>) object;
			}

			@Override
			public void failBack(Object object) {

			}
		};
		ActivityRallyTypeList request = new ActivityRallyTypeList(this, listener);
		request.startRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_begin_time:
			PickTimer.showTimeNewPicker(ActivitySendFirst.this, new PickTimer.TimePicker() {

				@Override
				public void pickTime(String time) {
					if (time != null) {
						// The activity start needs the sign-up end first and must be strictly
						// later; with a sign-up end of 10:00, picking 10:00 is rejected.
						if (TextUtils.isEmpty(sign_end_time.getText().toString())) {
							Tools.Toast(ActivitySendFirst.this.getString(R.string.please_input_sign_end_time), false);
						} else {
							// Both sides are parsed with the same helper, so the comparison is on
							// the same numeric scale.
							long end_intime = Tools.getDateStringToLong(sign_end_time.getText().toString());
							long begin_time = Tools.getDateStringToLong(time);
							if (begin_time > end_intime) {
								activity_begin_time.setText(time);
							} else {
								Tools.Toast(ActivitySendFirst.this
										.getString(R.string.begin_time_mustbe_dayu_end_intime), false);
							}
						}
					}
				}
			});
			break;
		case R.id.activity_end_time:
			PickTimer.showTimeNewPicker(ActivitySendFirst.this, new PickTimer.TimePicker() {

				@Override
				public void pickTime(String time) {
					if (time != null) {
						// The activity end needs the activity start first and must be strictly
						// later than it.
						if (TextUtils.isEmpty(activity_begin_time.getText().toString())) {
							Tools.Toast(ActivitySendFirst.this.getString(R.string.please_input_activity_begin_time),
									false);
						} else {
							long begin_time = Tools.getDateStringToLong(activity_begin_time.getText().toString());
							long end_time = Tools.getDateStringToLong(time);
							if (end_time > begin_time) {
								activity_end_time.setText(time);
							} else {
								Tools.Toast(ActivitySendFirst.this.getString(R.string.endtime_mustbe_dayu_begintime),
										false);
							}
						}

					}
				}
			});
			break;
		case R.id.activity_type:
			if (typelist != null && typelist.size() > 0) {
				// The names keep typelist's order, so a wheel index is also a typelist index.
				final String[] types = new String[typelist.size()];
				for (int i = 0; i < typelist.size(); i++) {
					types[i] = typelist.get(i).getType_status();
				}
				View view = View.inflate(this, R.layout.layout_actionsheet_common, null);
				final Dialog dialog = UIManager.getActionSpSheet(this, view, Gravity.BOTTOM);
				view.findViewById(R.id.action_sheet_done).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// select holds the wheel position, set by initWheel and then by
						// changedListener while scrolling.
						activity_type.setText(types[select]);
						if (typelist != null) {
							String typename = typelist.get(select).getType_status();
							String typeid = typelist.get(select).getActivity_id();
							// The type id and name are written into bean at once, ahead of
							// submission.
							bean.setPk_rally_type(typeid);
							bean.setAnlaxy_rally_name(typename);
						}
						dialog.dismiss();
					}
				});
				// The wheel opens at the last chosen index, so reopening the picker keeps the
				// earlier choice.
				initWheel(view, types, select);
				dialog.show();
				dismissDateDialog(view, dialog);
			}
			break;
		case R.id.add_image:
			Intent intent = new Intent();
			intent.setClass(this, TakePhotoActivity.class);
			// Asks the picker for a single image without cropping.
			intent.putExtra("need_crop", false);
			intent.putExtra("is_choose_many", false);
			startActivityForResult(intent, TAKE_PHOTO);
			break;

		case R.id.sign_up_begintime:
			PickTimer.showTimeNewPicker(ActivitySendFirst.this, new PickTimer.TimePicker() {

				@Override
				public void pickTime(String time) {
					if (time != null) {
						// The sign-up start is checked against the current time using
						// DateUtils.getMinLong, and it must lie strictly in the future.
						Long begin_time = DateUtils.getMinLong(time);
						Long today = System.currentTimeMillis();
						if (begin_time > today) {
							sign_begin_time.setText(time);
						} else {
							Tools.Toast(ActivitySendFirst.this.getString(R.string.beginin_time_mustbe_dayu_today),
									false);
						}
					}
				}
			});
			break;
		case R.id.sign_up_endtime:
			PickTimer.showTimeNewPicker(ActivitySendFirst.this, new PickTimer.TimePicker() {

				@Override
				public void pickTime(String time) {
					if (time != null) {
						// The sign-up end needs the sign-up start first and must be strictly later
						// than it.
						if (TextUtils.isEmpty(sign_begin_time.getText().toString())) {
							Tools.Toast(ActivitySendFirst.this.getString(R.string.please_input_sign_begin_time), false);
						} else {
							long begin_intime = Tools.getDateStringToLong(sign_begin_time.getText().toString());
							long end_intime = Tools.getDateStringToLong(time);
							if (end_intime > begin_intime) {
								sign_end_time.setText(time);
							} else {
								Tools.Toast(ActivitySendFirst.this
										.getString(R.string.sign_end_time_must_dayu_begin_time), false);
							}
						}
					}
				}
			});
			break;
		}
	}

	/**
	 * Wheel index of the chosen type; it starts at 0 and is shared by initWheel, changedListener
	 * and the done button.
	 */
	private int select;
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			select = newValue;
		}
	};
	private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(AbstractWheel wheel) {

		}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {

		}
	};

	private void initWheel(View root, final String[] types, int currItem) {
		// An index of -1 is treated as the first item.
		if (-1 == currItem) {
			currItem = 0;
		}
		AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, types);
		adapter.setTextSize(19);
		adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));
		Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		adapter.setTextTypeface(typeface);

		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(currItem);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Resetting select here makes "done" without scrolling pick the item the wheel shows.
		select = currItem;
	}

	private void dismissDateDialog(View view, final Dialog dateDialog) {
		view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case SEND_OK:
				// Passes the second step's success back to whoever opened this page.
				setResult(RESULT_OK);
				finish();
				break;
			case TAKE_PHOTO:

				if (data != null) {
					// One path is read from the picker result and uploaded straight away.
					String photoPath = TakePhotoActivity.getsingleDataPath(data);
					Tools.log("获取图片路径：" + photoPath);
					uploadImg(photoPath);
				}

				break;

			default:
				break;
			}

		}
	}

	/**
	 * 图片上传后台返回地址
	 * 
	 * @param photoPath
	 */
	private void uploadImg(String photoPath) {
		// The file is decoded using the screen width and 350 as the size arguments before
		// compression.
		Bitmap bitmap = Tools.convertToBitmap(photoPath, Tools.getScreenWidth(), 350);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compressed to JPEG at quality 80 in memory; the bytes become the upload payload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] byteArray = baos.toByteArray();

		RequestListener listener = new RequestListener() {

			@Override
			public void successBack(Object object) {
				// The server's reply is the stored image path; it is shown now and saved into bean
				// on submit.
				index_image = (String) object;
				BaseActivity.setImageView(ActivitySendFirst.this, add_image, index_image);
			}

			@Override
			public void failBack(Object object) {
			}
		};

		UploadPictureRequest request = new UploadPictureRequest(this, listener);
		// The JPEG bytes are encoded with Base64.getDoubleBase64 before being set as the file
		// data.
		String str = Base64.getDoubleBase64(byteArray);
		request.setFileData(str);
		request.startRequest();
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		// Checks run in order and the first empty required field shows its message and stops;
		// member count and credit may be left empty.
		if (TextUtils.isEmpty(activity_name.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_activity_name), false);
		} else if (TextUtils.isEmpty(activity_type.getText().toString())) {
			Tools.Toast(getString(R.string.intput_activity_type), false);
		} else if (TextUtils.isEmpty(activity_sender.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_activity_sender), false);
		} else if (TextUtils.isEmpty(sender_phone.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_zhengque_number), false);
		} else if (TextUtils.isEmpty(sign_begin_time.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_sign_begin_time), false);
		} else if (TextUtils.isEmpty(sign_end_time.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_sign_end_time), false);
		} else if (TextUtils.isEmpty(activity_begin_time.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_activity_begin_time), false);
		} else if (TextUtils.isEmpty(activity_end_time.getText().toString())) {
			Tools.Toast(getString(R.string.please_input_activity_end_time), false);
		} else {
			// This local hides the field of the same name; an empty count becomes "0".
			String activity_member_number = activity_member.getText().toString();
			if (TextUtils.isEmpty(activity_member_number))
				activity_member_number = "0";
			bean.setIs_join_audit(is_need_aduit.isChecked() ? 1 : 0);
			bean.setRally_name(activity_name.getText().toString());
			bean.setCreate_user(activity_sender.getText().toString());
			bean.setRally_phone(sender_phone.getText().toString());
			bean.setBegin_in_date(sign_begin_time.getText().toString());
			bean.setEnd_in_date(sign_end_time.getText().toString());
			bean.setBegin_date(activity_begin_time.getText().toString());
			bean.setEnd_date(activity_end_time.getText().toString());
			bean.setIndex_pic(index_image);
			String xuefen = activity_xuefen.getText().toString();
			try {
				// An empty credit is saved as 0.0.
				if (TextUtils.isEmpty(xuefen)) {
					bean.setCredit(0.0);
				} else {
					// Credit text must parse as a number; Double.parseDouble and Integer.parseInt
					// throw on anything else, which shows a message and stops submission.
					bean.setCredit(Double.parseDouble(xuefen));
				}
				// Text such as "abc" throws NumberFormatException, showing a message and stopping
				// before navigation, though bean has already been updated by then.
				bean.setRally_num(Integer.parseInt(activity_member_number));
			} catch (NumberFormatException e) {
				Tools.Toast("请输入正确的人数和学分", false);
				return;
			}
			// Forwards the incoming "is_update" flag and sends bean under the key "Activity_Bean",
			// which differs from the "ActivityBean" key read in initData.
			startActivityForResult(
					new Intent(
							this,
							ActivitySendSecond.class)
							.putExtra("is_update",
									getIntent()
											.getBooleanExtra("is_update",
													false))
							.putExtra("Activity_Bean", bean), SEND_OK);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this page resumes, the app's float view is removed.
		App.instance.removeFloatView();
	}
}
