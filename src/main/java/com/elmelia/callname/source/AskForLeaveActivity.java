/*
 * Collects a leave application (a free-text reason, start and end times, and a leave type) and
 * sends it through LeaveApplyRequest when the title bar's right button is tapped. onCreate fetches
 * the server clock into serverdate, which then gates and bounds the start-time picker. The end
 * picker needs a start time already shown, and the type comes from a bottom wheel sheet whose
 * chosen index lives in the shared select field. Submission re-checks that every field is filled
 * and that the span is at least one hour, then sends the request and closes with RESULT_OK on
 * success.
 */
package com.elmelia.callname.source;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.elmelia.App;
import com.elmelia.callname.R;
import com.elmelia.callname.utils.DateUtils;
import com.elmelia.request.source.LeaveApplyRequest;
import com.elmelia.request.user.GetServerTimeRequest;
import com.elmelia.util.LogUtils;
import com.elmelia.widget.PickTimer;
import com.elmelia.widget.spineerwheellib.AbstractWheel;
import com.elmelia.widget.spineerwheellib.OnWheelChangedListener;
import com.elmelia.widget.spineerwheellib.OnWheelScrollListener;
import com.elmelia.widget.spineerwheellib.UIManager;
import com.elmelia.widget.spineerwheellib.adapters.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请假申请界面
 * 
 */
@SuppressLint("NewApi")
public class AskForLeaveActivity extends BaseActivity {

	/**
	 * 请假事由
	 */
	private EditText ask_for_leave_reason;

	/*
	 * 选择请假开始、结束时间
	 */
	private TextView start_time, end_time;

	/**
	 * 请假类型
	 */
	private TextView leave_reason;

	/**
	 * Server time in milliseconds as delivered by GetServerTimeRequest; it stays 0 until a success
	 * callback writes it, and a failure callback leaves it unchanged.
	 */
	private long serverdate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_ask_leave_layout);
		setPageTitle(getString(R.string.ask_for_leave));
		setLeftBackground(R.drawable.zjt);
		setRightText(getString(R.string.done));
		// Started here so the server time can be in place before the user first taps the
		// start-time field.
		toGetServerTime();
	}

	// 获取服务器时间
	private void toGetServerTime() {
		RequestListener listener = new RequestListener() {
			@Override
			public void successBack(Object object) {
				// The success payload is cast straight to Long, so this request has to deliver a
				// Long here or a ClassCastException is thrown.
				serverdate = (Long) object;
			}

			@Override
			public void failBack(Object object) {
			}
		};
		GetServerTimeRequest request = new GetServerTimeRequest(this, listener);
		request.startRequest();
	}

	@Override
	public void initView() {
		ask_for_leave_reason = (EditText) findViewById(R.id.leave_reson);
		ask_for_leave_reason
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Hides the app-wide float view while the reason box is being edited and
						// brings it back once focus leaves it.
						if (hasFocus) {
							App.instance.removeFloatView();
						} else {
							App.instance.showFloatView();
						}
					}
				});
		start_time = (TextView) findViewById(R.id.start_time_txt);
		start_time.setOnClickListener(this);
		end_time = (TextView) findViewById(R.id.end_time_txt);
		end_time.setOnClickListener(this);
		leave_reason = (TextView) findViewById(R.id.ask_for_leave_reason);
		leave_reason.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.start_time_txt:
			// The start picker opens only when DateUtils.isSameDay accepts serverdate. Otherwise
			// the hint is reset and no picker is shown. A server time not yet had is asked again.
			if (serverdate == 0) {
				toGetServerTime();
			}
			if (!DateUtils.isSameDay(serverdate)) {
				Tools.Toast(
						getResources().getString(R.string.two_time_is_not_same),
						false);
				start_time.setHint(getString(R.string.ask_for_leave_start_time));
				return;
			}
			PickTimer.showTimeNewPicker(AskForLeaveActivity.this,
					new PickTimer.TimePicker() {
						@Override
						public void pickTime(String time) {
							if (time != null) {
								try {
									LogUtils.log(time);
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									Date date = format.parse(time);
									// 选择的时间最多可早于服务器时间5分钟
									if (date.getTime() - serverdate >= -5 * 60 * 1000) {
										// Example: with serverdate at 10:00:00, a pick of 09:56:00
										// gives -240000 ms and is accepted; 09:54:00 gives
										// -360000, below -300000, and falls to the else branch.
										LogUtils.log("date.getTime() - serverdate ＝＝＝＝ "
												+ (date.getTime() - serverdate));
										start_time.setText(time);
									} else {
										Tools.Toast(
												"请假申请只能从当前时间之后开始", false);
										// Only the hint is reset, so a start time accepted earlier
										// stays as the field's text.
										start_time.setHint(getString(R.string.ask_for_leave_start_time));
									}
								} catch (Exception e) {
									// A text that does not match the pattern is only printed, and
									// start_time is left as it was.
									e.printStackTrace();
								}
							}
						}
					});

			break;
		case R.id.end_time_txt:
			// The end check below parses start_time's text as its reference, so there must be a
			// start time before the end picker opens.
			if (TextUtils.isEmpty(start_time.getText().toString())) {
				Tools.Toast("请先选择开始时间", false);
				break;
			}
			PickTimer.showTimeNewPicker(AskForLeaveActivity.this,
					new PickTimer.TimePicker() {
						@Override
						public void pickTime(String time) {
							if (time != null) {
								try {
									SimpleDateFormat format = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									Date endtime = format.parse(time);

									Date startTime = format.parse(start_time
											.getText().toString());
									// 结束时间应该至少晚于开始时间1小时
									if (endtime.getTime() - startTime.getTime() >= 1 * 60 * 60 * 1000L) {
										// Example: start 10:00:00 and end 11:00:00 give exactly
										// 3600000 ms and pass; an end of 10:59:00 gives 3540000
										// and is refused.
										end_time.setText(time);
									} else {
										Tools.Toast(
												"结束时间应该晚于开始时间至少1小时", false);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		case R.id.ask_for_leave_reason:
			// The wheel index stored in select maps 0 to the shijia text and 1 to the bingjia
			// text, and getLeaveType later turns that text into the numeric type.
			final String[] items = new String[2];
			items[0] = getResources().getString(R.string.shijia);
			items[1] = getResources().getString(R.string.bingjia);
			final View view = View.inflate(this, R.layout.layout_actionsheet_common, null);
			// The sheet is built anew on every tap; the wheel starts at the last select value, so
			// reopening it shows the previous choice.
			final Dialog dialog = UIManager.getActionSpSheet(this, view, Gravity.BOTTOM);
			view.findViewById(R.id.action_sheet_done).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					// Both this button and the dismiss listener write items[select]. The cancel
					// button removes the dismiss listener first, so cancel leaves the field as it was.
					leave_reason.setText(items[select]);
					dialog.dismiss();
				}
			});
			initWheel(view, items, select);
			dialog.show();
			// Registered after show so that any dismissal not routed through the cancel button
			// still writes the current wheel item into leave_reason.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					leave_reason.setText(items[select]);
					dialog.dismiss();
				}
			});
			// Wires the cancel button, which detaches the dismiss listener above before closing
			// the sheet.
			dismissDateDialog(view, dialog);
			break;
		}
	}
	
	/**
	 * Wheel index shared by initWheel, changedListener and both paths that write leave_reason; it
	 * keeps its value between sheet openings and starts at 0.
	 */
	private int select;
	/**
	 * The parameter shadows the field. -1 is mapped to 0, and the index is written back at the end
	 * so the done button reads a valid item even if the wheel never moves.
	 */
	private void initWheel(View view, String[] items, int select) {
		int index = select;
		if (-1 == index) {
			index = 0;
		} 
		AbstractWheel mWheel = (AbstractWheel) view.findViewById(R.id.wheel);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, items);
		adapter.setTextSize(19);
		adapter.setTextColor(getResources().getColor(R.color.color_2e2e2e));
		Typeface type = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		adapter.setTextTypeface(type);
		mWheel.setViewAdapter(adapter);
		mWheel.setCurrentItem(index);
		// changedListener keeps select in step with scrolling; both callbacks of the scroll
		// listener do nothing.
		mWheel.addChangingListener(changedListener);
		mWheel.addScrollingListener(scrolledListener);
		mWheel.setVisibleItems(3);
		// Three rows are visible and the wheel does not wrap, so the two-item list stops at its
		// ends.
		mWheel.setCyclic(false);
		mWheel.setInterpolator(new AnticipateOvershootInterpolator());
		this.select = index;
	}

	/**
	 * 滚轮选中项改变时记录选中位置
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// The done button and the dismiss listener read this value to choose the label.
			select = newValue;
		}
	};
	/**
	 * Wheel scrolled listener
	 */
	private OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(AbstractWheel wheel) {
		}

		@Override
		public void onScrollingFinished(AbstractWheel wheel) {
		}
	};

	/**
	 * 点击取消时隐藏对话框
	 * 
	 * @param view
	 * @param dateDialog
	 */
	private void dismissDateDialog(View view, final Dialog dateDialog) {
		view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.setOnDismissListener(null);
				dateDialog.dismiss();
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
		
		// Emoji check
		if (Tools.containsEmoji(reasonString)) {
			Tools.Toast(getResources().getString(R.string.edit_is_not_teshu), false);
			return;
		}
		// Checks run in a fixed order (reason, start, end, then type), and only the first missing
		// field is reported per tap.
		if (TextUtils.isEmpty(reasonString)) {
			Tools.Toast(getString(R.string.reason_is_not_null), false);
		} else if (TextUtils.isEmpty(st_timeString)) {
			Tools.Toast(getString(R.string.please_choose_start_tiem), false);
		} else if (TextUtils.isEmpty(end_timeString)) {
			Tools.Toast(getString(R.string.please_choose_end_time), false);
		} else if (TextUtils.isEmpty(leave_reason_type)) {
			Tools.Toast(getString(R.string.please_choose_leave_type), false);
		} else {
			// 结束时间应该至少晚于起始时间至少1h
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date endTime = format.parse(end_timeString);
				Date startTime = format.parse(st_timeString);
				// Repeats the picker's one-hour rule because the start time can be re-picked after
				// the end time was chosen, and the start picker does not look at the end.
				if (endTime.getTime() - startTime.getTime() < 1 * 60 * 60 * 1000L) {
					Tools.Toast("结束时间应该晚于开始时间至少1小时", false);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			RequestListener listener = new RequestListener() {
				@Override
				public void successBack(Object object) {
					// Both callbacks close the progress dialog opened right after startRequest
					// below.
					UIUtil.dismissProgressDialog();
					Tools.Toast(getResources().getString(R.string.ask_leave_success), false);
					// RESULT_OK tells the launching screen the application was accepted.
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void failBack(Object object) {
					UIUtil.dismissProgressDialog();
				}
			};
			LeaveApplyRequest request = new LeaveApplyRequest(this, listener);
			// 提交的时间只到分
			request.setEnd(end_timeString.substring(0, 16));
			request.setStart(st_timeString.substring(0, 16));
			// 0是病假，1是事假
			request.setLeaveType(getLeaveType(leave_reason_type));
			request.setReason(reasonString);
			request.startRequest();
			UIUtil.showProgressDialog(this);
			// Logs the "application_for_leave" analytics event for each request sent.
			MobclickAgent.onEvent(this, "application_for_leave");
		}
	}

	/**
	 * 0是病假 1是事假
	 * 
	 * @param leavetype 请假类别文字
	 * @return 0病假，1事假
	 */
	private int getLeaveType(String leavetype) {
		// Returns 0 only when the text equals the bingjia string and differs from the shijia
		// string; the shijia label, an empty string or any other text yields 1.
		if (!leavetype.equals(getResources().getString(R.string.shijia))
				&& leavetype.equals(getResources().getString(R.string.bingjia))) {
			return 0;
		}
		return 1;
	}
}
