/*
 * Collects a business-trip request (a reason, a start and end time, and one entry from the
 * server's address list) and submits it with PAttendanceAbtRequest. initData fetches the server
 * time once into serverdate, which is checked when a start time is picked. Every onResume reloads
 * the address list into the parallel lists mData and names. The wheel sheet opened from
 * leave_reason writes the chosen index into select, which the done title button later uses to
 * index mData. Every field is checked again on submit, so a picker check that has gone stale is
 * still caught there, such as an end time chosen before the start was changed.
 */
package com.elmelia.callname.app.practice.abt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.bean.app.PracAdressBean;
import com.elmelia.callname.R;
import com.elmelia.callname.app.practice.PracWorkPlaceActivity;
import com.elmelia.callname.utils.DateUtils;
import com.elmelia.request.app.practice.GetPracAdressListRequest;
import com.elmelia.request.app.practice.PAttendanceAbtRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.util.AlUtils;
import com.elmelia.util.LogUtils;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ABTAskActivity extends BaseActivity {

	private EditText ask_for_leave_reason;
	private TextView start_time;
	private TextView end_time;
	private TextView leave_reason;
	
	/**
	 * mData and names are filled together in the same order, so names.get(i) is the display text
	 * of mData.get(i), and select indexes both lists.
	 */
	private List<PracAdressBean> mData = new ArrayList<PracAdressBean>();
	private List<String> names = new ArrayList<String>();

	/**
	 * -1 means no entry has been chosen yet; otherwise it is an index set by the wheel, set by
	 * initWheel or restored by cancel. It is not reset when the list reloads, which is why submit
	 * checks it against mData.size().
	 */
	private int select = -1;

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Keeps select in step with the wheel as it turns, so the done button and the dismiss
			// listener read the current position.
			select = newValue;
		}
	};

	/**
	 * Server time in milliseconds, compared directly with Date.getTime() values; it stays 0 until
	 * a time request succeeds.
	 */
	private long serverdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.abte_ask_layout);
		setPageTitle("出差申请");
		setLeftBackground(R.drawable.zjt);
		setRightText(getString(R.string.done));
	}

	@Override
	public void initView() {
		ask_for_leave_reason = (EditText) findViewById(R.id.leave_reson);

		start_time = (TextView) findViewById(R.id.start_time_txt);
		start_time.setOnClickListener(this);

		end_time = (TextView) findViewById(R.id.end_time_txt);
		end_time.setOnClickListener(this);

		leave_reason = (TextView) findViewById(R.id.ask_for_leave_reason);
		leave_reason.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		toGetServerTime();
	}

	private void toGetServerTime() {
		RequestListener listener=new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// The result is unboxed from a Long; failBack keeps the previous value, which is 0
				// before any success.
				serverdate = (Long) object;
			}
			
			@Override
			public void failBack(Object object) {
				
			}
		};
		GetServerTimeRequest request=new GetServerTimeRequest(this, listener);
		request.startRequest();
	}
	
	private void requestData() {
		UIUtil.showProgressDialog(this);
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				List<PracAdressBean> list = (List<PracAdressBean>)object;
				// An empty list still replaces the old data below, so names becomes empty and the
				// wheel sheet has nothing to pick.
				if (list.size()==0) {
					writeWorkplace();
				}
				mData.clear();
				mData.addAll(list);
				names.clear();
				for (PracAdressBean bean : mData) {
					names.add(bean.getCorp_name());
				}
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		GetPracAdressListRequest request = new GetPracAdressListRequest(this, listener);
		request.startRequest();
	}
	
	/**
	 * Builds a prompt whose button closes it and opens PracWorkPlaceActivity; coming back from
	 * there runs onResume, which reloads the list.
	 */
	private void writeWorkplace() {
		final MyAlertDialog ad=new MyAlertDialog(this);
		ad.setMessage(getString(R.string.please_write_you_workplace));
		ad.setMiddleButton(getString(R.string.tobind), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();
				startActivity(new Intent(ABTAskActivity.this, PracWorkPlaceActivity.class));
			}
		});
	}

	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}

	@Override
	public void rightTitleButtonClick(View rightButton) {
		String reasonString = ask_for_leave_reason.getText().toString();
		String st_timeString = start_time.getText().toString();
		String end_timeString = end_time.getText().toString();
		String leave_reason_type = leave_reason.getText().toString();

		// Checks run in this order and stop at the first failure, each with its own toast. Both
		// the company text and select are checked because the text can stay set while select falls
		// out of range after a reload.
		if (Tools.containsEmoji(reasonString)) {
			Tools.Toast(getResources().getString(R.string.edit_is_not_teshu),false);
		} else if (TextUtils.isEmpty(reasonString)) {
			Tools.Toast("出差理由不能为空",false);
		} else if (TextUtils.isEmpty(st_timeString)) {
			Tools.Toast(getString(R.string.please_choose_start_tiem),false);
		} else if (TextUtils.isEmpty(end_timeString)) {
			Tools.Toast(getString(R.string.please_choose_end_time),false);
		} else if (TextUtils.isEmpty(leave_reason_type)) {
			Tools.Toast("请选择当前单位",false);
		} else if (select==-1 || select >= mData.size()) {
			Tools.Toast("请选择当前单位",false);
		} else {
			
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date endTime = sdf.parse(end_timeString);
				Date startTime = sdf.parse(st_timeString);
				
				// Example: a start of 09:00:00 and an end of 09:59:59 on the same day differ by
				// 3,599,000 ms, which is below 3,600,000, so submission stops; an end of exactly
				// 10:00:00 passes.
				if(endTime.getTime()-startTime.getTime()>=60*60*1000){
					//结束时间大于开始时间且间隔1小时
				}else{
					Tools.Toast("结束时间应该晚于开始时间至少1小时", false);
					return;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			RequestListener listener= new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					// The server's message is shown and RESULT_OK is returned to the caller before
					// the screen closes; failBack does nothing, so the form stays open for another
					// try.
					Tools.Toast((String)object, false);
					setResult(RESULT_OK);
					finish();
				}
				
				@Override
				public void failBack(Object object) {
					
				}
			};
			
			PAttendanceAbtRequest request = new PAttendanceAbtRequest(this, listener);
			request.setEnd_date(end_timeString);
			request.setBegin_date(st_timeString);
			// pk_company takes the chosen entry's getPk_exer_addrs value; pk_ex comes from the
			// launching intent and is null if that extra was not put.
			request.setPk_company(mData.get(select).getPk_exer_addrs());
			request.setNote(reasonString);
			request.setPk_ex(getIntent().getStringExtra("pk_ex"));
			
			request.startRequest();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.start_time_txt:
			// serverdate comes from the request started in initData. If that request failed or has
			// not returned yet, it is still 0 when this check runs, and it is requested again.
			if (serverdate == 0) {
				toGetServerTime();
			}
			// When DateUtils.isSameDay rejects serverdate, the picker is not opened and only the
			// hint is reset.
			if (!DateUtils.isSameDay(serverdate)) {
				Tools.Toast(getResources().getString(R.string.two_time_is_not_same), false);
				start_time.setHint(getString(R.string.ask_for_leave_start_time));
			} else {
				PickTimer.showTimeNewPicker(this, new PickTimer.TimePicker() {

					@Override
					public void pickTime(String time) {

						if (time != null) {
							try {

								LogUtils.log(time);

								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								java.util.Date date = sdf.parse(time);

								// A start up to five minutes before server time is accepted. With
								// server time 10:00:00, a pick of 09:56:00 gives -240,000 ms and
								// is set, while 09:54:00 gives -360,000 ms and is refused.
								if (date.getTime() - serverdate >= -5 * 60 * 1000) {
									start_time.setText(time);
								} else {
									Tools.Toast("出差申请只能从当前时间之后开始", false);
									start_time.setHint(getString(R.string.ask_for_leave_start_time));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			break;

		case R.id.end_time_txt:
			// The end picker needs a start to compare against; a parse failure inside the callback
			// is only logged and leaves end_time unchanged.
			if (TextUtils.isEmpty(start_time.getText().toString())) {
				Tools.Toast("请先选择开始时间", false);
			} else {
				PickTimer.showTimeNewPicker(this, new PickTimer.TimePicker() {

					@Override
					public void pickTime(String time) {

						if (time != null) {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								Date endtime = sdf.parse(time);
								Date startTime = sdf.parse(start_time.getText().toString());
								
								// Compares against the start text as it is now; if the start is
								// changed after this, end_time is not checked again until submit.
								if(endtime.getTime()-startTime.getTime()>=60*60*1000){
									end_time.setText(time);
								}else{
									Tools.Toast("结束时间应该晚于开始时间至少1小时", false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

			}
			break;
		case R.id.ask_for_leave_reason:

			// Copies names into an array for the wheel adapter; an empty list gives an empty
			// array.
			String [] strings = new String[names.size()];
			int j = names.size();
			for (int i = 0; i < j; i++) {
				strings[i] = names.get(i);
			}

			View view = View.inflate(this,
					R.layout.layout_actionsheet_common, null);
			final Dialog dialog = UIManager.getActionSpSheet(this, view,
					Gravity.BOTTOM);
			view.findViewById(R.id.action_sheet_done).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With an empty list, initWheel has set select to 0, so 0 < 0 fails
							// and leave_reason keeps its old text.
							if (select < names.size()) {
								leave_reason.setText(names.get(select));
							}
							dialog.dismiss();
						}
					});

			// Taken before initWheel, which overwrites select with the wheel's start position (0
			// when nothing was chosen); cancel puts this value back.
			final int chosen = select;
			initWheel(view, strings, select);
			dialog.show();
			// Closing the sheet by done or outside runs this listener, which copies the wheel's
			// current choice into leave_reason; cancel removes it and puts the earlier choice back.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (select < names.size()) {
						leave_reason.setText(names.get(select));
					}
					dialog.dismiss();
				}
			});
			dismissDateDialog(view, dialog, chosen);
			break;

		default:
			break;
		}
	}

	private void initWheel(View root, String [] types, int currItem) {
		// The wheel cannot show -1, so it starts at the first entry and select is set to match
		// below. The first entry then counts as chosen unless cancel undoes it.
		if (-1 == currItem) {
			currItem = 0;
		}

		AbstractWheel wheel = (AbstractWheel) root.findViewById(R.id.wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				types);
		adapter.setTextSize(19);
		adapter.setTextColor(AlUtils.getResColor(R.color.color_2e2e2e));
		Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		adapter.setTextTypeface(typeface);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(currItem);
		// The root is freshly inflated on each open, so the listener goes onto a new wheel rather
		// than stacking on an old one.
		wheel.addChangingListener(changedListener);
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		select = currItem;
	}

	private void dismissDateDialog(View view, final Dialog dateDialog, final int chosen) {
		view.findViewById(R.id.action_sheet_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Order matters: the listener is cleared and select restored before
						// dismiss, because dismiss would otherwise copy the wheel's position into
						// leave_reason.
						dateDialog.setOnDismissListener(null);
						select = chosen;
						dateDialog.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from PracWorkPlaceActivity, so a newly added
		// workplace shows up in the list.
		requestData();
	}
}
