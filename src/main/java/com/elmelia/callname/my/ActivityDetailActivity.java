/*
 * Shows one points-redemption activity for the commodity and community named in the launching
 * intent, counts down to its start or end, and submits the exchange. requestData fetches the
 * detail and hands it to handleData, which fills the views, restarts the one-second countdown on
 * MyHandler and, for a not-started or running activity, calls requestJudge to learn whether the
 * user may exchange. handleData, the judge callback and the handler share mTime, mTotalTime,
 * status and is. The handler enables the button when the countdown crosses the start. Confirming
 * the exchange runs requestConvert after a random delay of 100–999 ms.
 */
package com.elmelia.callname.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.bean.user.IntegralActivityDetailTwo;
import com.elmelia.bean.user.IntegralDetailConvert;
import com.elmelia.bean.user.IntegralDetailJudge;
import com.elmelia.callname.R;
import com.elmelia.request.user.GetIntegralActivityConvertRequest;
import com.elmelia.request.user.GetIntegralActivityDetailRequest;
import com.elmelia.request.user.GetIntegralActivityJudgeRequest;
import com.elmelia.util.NoDoubleClickListener;
import com.squareup.picasso.Picasso;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.Tools;
import com.solrotec.view.BaseActivity;
import com.solrotec.view.MyAlertDialog;
import com.solrotec.view.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ActivityDetailActivity extends BaseActivity{
	
	private TextView mIntroductionTv;//activity name
	private TextView mNameTv;//commodity name
	private TextView mCreditsTv;
	private View mTimeV;
	private TextView mTimeTv;
	private TextView mTimeHintTv;
	private TextView mCountTv;
	private TextView mClickTv;
	private TextView mClickHintTv;
	private ImageView mIconIv;
	
	private String pk_item_code;//商品code
	private String pk_community_id;//小区id
	private String commodity_source;//商品来源
	private String exchange_credits;//兑换需要的积分
	private String introduce;//活动介绍
	
	private MyHandler mHandler = new MyHandler(this);
	
	private long mTime = 0;//倒计时剩余秒数
	/**
	 * Loaded into mTime when the start countdown reaches zero, and added to a negative start
	 * distance for an activity that is already running.
	 */
	private long mTotalTime = 0;//活动总时间
	/**
	 * Cleared on each load and set only by a passing judge result; the handler reads it to decide
	 * whether to enable the button once the start countdown ends.
	 */
	private boolean is = false;//是否具备兑换资格
	/**
	 * Stays -1 until a detail loads; the handler moves it from 0 to 1 when the start countdown
	 * runs out.
	 */
	private int status = -1;//活动状态
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContentView(R.layout.activity_intergral_activity_detail);
		setPageTitle("积分抢兑");
		setLeftBackground(R.drawable.zjt);
		setRightText("活动介绍");
	}

	@Override
	public void initView() {
		mIntroductionTv = (TextView) findViewById(R.id.integral_activity_detail_introduction);
		mNameTv = (TextView) findViewById(R.id.integral_activity_detail_name);
		mCreditsTv = (TextView) findViewById(R.id.integral_activity_detail_credits);
		mTimeV = findViewById(R.id.integral_activity_detail_time_layout);
		mTimeTv = (TextView) findViewById(R.id.integral_activity_detail_time);
		mTimeHintTv = (TextView) findViewById(R.id.integral_activity_detail_time_hint);
		mCountTv = (TextView) findViewById(R.id.integral_activity_detail_count);
		mClickTv = (TextView) findViewById(R.id.integral_activity_detail_click);
		mClickHintTv = (TextView) findViewById(R.id.integral_activity_detail_click_hint);
		mIconIv = (ImageView) findViewById(R.id.integral_activity_detail_pic);
		
		mClickTv.setOnClickListener(mListener);
		mIconIv.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(ActivityDetailActivity.this, IntegralCommodityActivity.class);
				intent.putExtra("pk_community_id", pk_community_id);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void initData() {
		Intent intent = this.getIntent();
		pk_item_code = intent.getStringExtra("pk_item_code");
		pk_community_id = intent.getStringExtra("pk_community_id");
		commodity_source = intent.getStringExtra("commodity_source");
		
		// requestData sends nothing unless all three extras read here are non-empty.
		this.requestData();
	}
	
	/**
	 * 兑换
	 */
	private void requestConvert() {
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				UIUtil.dismissProgressDialog();
				
				IntegralDetailConvert bean = (IntegralDetailConvert)object;
				// A non-numeric type drops into the catch, so the screen stays open with the
				// progress dialog already dismissed.
				try {
					int type = Integer.parseInt(bean.getType());
					
					Intent intent = new Intent(ActivityDetailActivity.this, ConvertDetailActivity.class);
					intent.putExtra("type", type);
					// Only type 1 forwards the item, community and source ids to the next screen.
					if (type == 1) {
						intent.putExtra("pk_item_code", pk_item_code);
						intent.putExtra("pk_community_id", pk_community_id);
						intent.putExtra("commodity_source", commodity_source);
					}
					startActivity(intent);
					
					// Finishing after the start removes this screen from the back stack.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		
		GetIntegralActivityConvertRequest request = new GetIntegralActivityConvertRequest(this, listener);
		request.setCommodity_source(commodity_source);
		request.setPk_community_id(pk_community_id);
		request.setPk_item_code(pk_item_code);
		// exchange_credits holds the value from the last detail response handled by handleData.
		request.setExchange_credits(exchange_credits);
		request.startRequest();
	}
	
	/**
	 * Asks for confirmation first; only the right-hand button goes on to submit the exchange.
	 */
	private NoDoubleClickListener mListener = new NoDoubleClickListener() {
		
		@Override
		public void onNoDoubleClick(View v) {
			final MyAlertDialog ad = new MyAlertDialog(ActivityDetailActivity.this);
			ad.setMessage("是否确认兑换");
			ad.setLeftButton("否", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
			ad.setRightButton("是", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ad.dismiss();
					
					UIUtil.showProgressDialog(ActivityDetailActivity.this);
					
					// The label is used only as a view to post the delayed call on; it is null
					// only before initView has run.
					if (mIntroductionTv == null) {
						Tools.Toast("未知错误,请重试。", false);
					} else {
						mIntroductionTv.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								requestConvert();
							}
						}, getRandom());
					}
				}
			});
		}
		
		
	};
	
	
	/**
	 * Math.random is in [0,1), so the product truncates to 0..899 and the result is 100..999 ms;
	 * for example, 0.5 gives 450 and then 550.
	 */
	private int getRandom() {
		int n = (int)(Math.random() * 900);
		n += 100;
		return n;
	}

	private void requestData() {
		// The progress dialog is shown only when the request will really be sent.
		if (!TextUtils.isEmpty(pk_item_code) && !TextUtils.isEmpty(pk_community_id) && !TextUtils.isEmpty(commodity_source)) {
			UIUtil.showProgressDialog(this);
		} else {
			Tools.Toast("参数错误,请返回重试。", false);
			return;
		}
		
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				// Success does not dismiss the progress dialog; handleData does that for the
				// closed branches, and requestJudge's callback does it for the open ones.
				IntegralActivityDetailTwo bean = (IntegralActivityDetailTwo)object;
				try {
					handleData(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		GetIntegralActivityDetailRequest request = new GetIntegralActivityDetailRequest(this, listener);
		request.setCommodity_source(commodity_source);
		request.setPk_community_id(pk_community_id);
		request.setPk_item_code(pk_item_code);
		request.startRequest();
	}
	
	private void requestJudge() {
		UIUtil.showProgressDialog(this);
		
		RequestListener listener = new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				IntegralDetailJudge bean = (IntegralDetailJudge)object;
				
				// This local shadows the activity's status field, which is why the passing case
				// reads ActivityDetailActivity.this.status.
				int status = Integer.parseInt(bean.getExchange_status());
				
				switch (status) {
				case 0://	权限不足
					mClickTv.setText("您的权限不足");
					mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
					mClickTv.setClickable(false);
					break;
				case 1://	积分不足
					mClickTv.setText("您的积分不足");
					mClickHintTv.setText("您的积分不足，请继续努力积攒积分。");
					mClickHintTv.setVisibility(View.VISIBLE);
					mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
					mClickTv.setClickable(false);
					break;
				case 2://	出勤率不达标
					mClickTv.setText("您的出勤率不达标");
					// Both values are parsed as doubles, so attendance "85" and rate "90" show as
					// 85.0% and 90.0%.
					double d1 = Double.parseDouble(bean.getAttendance());
					double d2 = Double.parseDouble(bean.getRate());
					mClickHintTv.setText("您的到课率为" + d1 + "%，低于要求的" + d2 + "%，不能参加此次抢兑活动");
					mClickHintTv.setVisibility(View.VISIBLE);
					mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
					mClickTv.setClickable(false);
					break;
				case 3://	通过
					is = true;
					// With activity status 0 the button reads not started and stays disabled until
					// the handler enables it at the start; with status 1 it is enabled at once.
					setClickStatus(ActivityDetailActivity.this.status);
					break;
				default:
					break;
				}
				
				UIUtil.dismissProgressDialog();
			}
			
			@Override
			public void failBack(Object object) {
				UIUtil.dismissProgressDialog();
			}
		};
		GetIntegralActivityJudgeRequest request = new GetIntegralActivityJudgeRequest(this, listener);
		request.setCommodity_source(commodity_source);
		request.setPk_community_id(pk_community_id);
		request.setPk_item_code(pk_item_code);
		request.startRequest();
	}
	
	private void handleData(IntegralActivityDetailTwo bean) {
		introduce = bean.getActivity_introduction();//活动详细介绍
		
		mIntroductionTv.setText(bean.getActivity_name());
		mNameTv.setText(bean.getCommodity_name());
		exchange_credits = bean.getExchange_credits();
		mCreditsTv.setText(String.format("%s积分", exchange_credits));
		mCountTv.setText("总数量: " + bean.getRemaining_quantity() + " 个");
		
		// mTime counts seconds; a start distance of zero or less means the activity has already
		// started, so it is clamped to 0 here.
		mTime = Long.parseLong(bean.getDistance_from_start());
		mTotalTime = Long.parseLong(bean.getActivity_continued_time());
		if (mTime <= 0)
			mTime = 0;
		is = false;
		
		// Clearing pending ticks first stops a reload from running two countdown chains at once.
		mHandler.removeCallbacksAndMessages(null);
		// The tick is queued on the handler rather than run inline.
		mHandler.sendEmptyMessage(1);
		
		// Paused and finished states are checked before stock and a prior exchange, while status 0
		// takes priority over all of them.
		status = Integer.parseInt(bean.getActivity_status());
		int count = Integer.parseInt(bean.getRemaining_quantity());
		int exchange = Integer.parseInt(bean.getIsExchanged());
		
		//0	未开始
		if (status == 0) {
			mTimeV.setVisibility(View.VISIBLE);
			mTimeHintTv.setText("距开始抢兑 : ");
			requestJudge();
		}
		//2	暂停
		else if (status == 2){
			mTimeV.setVisibility(View.GONE);
			setClickStatus("活动已暂停");
			UIUtil.dismissProgressDialog();
		}
		//3	已完成
		else if (status == 3) {
			mTimeV.setVisibility(View.GONE);
			setClickStatus("活动已结束");
			UIUtil.dismissProgressDialog();
		}
		
		//无库存
		else if (count == 0) {
			mTimeV.setVisibility(View.GONE);
			setClickStatus("活动已结束");
			UIUtil.dismissProgressDialog();
		}
		//已兑换过
		else if (exchange == 0) {
			mTimeV.setVisibility(View.GONE);
			setClickStatus("您已兑换过");
			UIUtil.dismissProgressDialog();
		}
		//可抢兑
		else if (status == 1) {
			// A running activity counts down to its end: a total of 3600 with a distance of -600
			// leaves 3000 seconds.
			mTimeV.setVisibility(View.VISIBLE);
			mTimeHintTv.setText("距结束仅剩 : ");
			// Already running: count down the time left until the end instead.
			if (mTime == 0)
				mTime = Math.max(0, mTotalTime + Long.parseLong(bean.getDistance_from_start()));
			requestJudge();
		}
		
		// The picture is loaded whatever branch was taken above.
		setPic(bean.getLogo_picture_url());
	}
	
	/**
	 * Only the exact text "兑换" enables the button; every other text greys it out.
	 */
	private void setClickStatus(String text) {
		mClickTv.setText(text);
		if ("兑换".equals(text)) {
			mClickTv.setBackgroundResource(R.drawable.bg_common_click_green);
			mClickTv.setClickable(true);
		} else {
			mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
			mClickTv.setClickable(false);
		}
	}
	
	/**
	 * Status values other than 0 and 1 leave the button unchanged.
	 */
	private void setClickStatus(int status) {
		switch (status) {
		case 0://活动未开始
			mClickTv.setText("活动未开始");
			mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
			mClickTv.setClickable(false);
			break;
		case 1://可兑换
			mClickTv.setText("兑换");
			mClickTv.setBackgroundResource(R.drawable.bg_common_click_green);
			mClickTv.setClickable(true);
			break;
		default:
			break;
		}
	}
	
	private void setPic(String urls) {
		if (!TextUtils.isEmpty(urls)) {
			// Only the first of the comma-separated URLs is shown.
			String[] strings = urls.split(",");
			Picasso.with(this).load(strings[0]).into(mIconIv);
		}
	}
	
	@Override
	public void leftTitleButtonClick(View leftButton) {
		finish();
	}
	
	@Override
	public void rightTitleButtonClick(View rightButton) {
		// introduce is set by handleData, so nothing opens before a detail has loaded.
		if (!TextUtils.isEmpty(introduce)) {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setCancelable(true);
			// The dialog is shown before its window content is replaced, because an AlertDialog
			// installs its default layout when shown and would otherwise override the custom one.
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.alert_dialog_activity_detail);
			TextView message = (TextView) window.findViewById(R.id.alert_message);
			message.setText(introduce);
			window.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {//确定
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages ends the countdown chain, since each tick schedules the next
		// one.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
	private static class MyHandler extends Handler {
    	/**
    	 * The weak reference keeps queued tick messages from holding the activity in memory.
    	 */
    	WeakReference<ActivityDetailActivity> mActivity;
		MyHandler(ActivityDetailActivity mActivity) {
        	this.mActivity = new WeakReference<>(mActivity);
        }
		
		@Override
		public void handleMessage(Message msg) {
			ActivityDetailActivity mAct = mActivity.get();
			//每秒倒计时
			if (msg.what == 1 && mAct.mTime != 0) {
				mAct.mTime--;
				
				// Splitting 90061 seconds gives d=1, dd=3661, h=1, hh=61, m=1 and s=1.
				int d = (int) (mAct.mTime / (60 * 60 * 24));
				int dd = (int) (mAct.mTime % (60 * 60 * 24));
				int h = dd / (60 * 60);
				int hh = dd % (60 * 60);
				int m = hh / 60;
				int s = hh % 60;
				
				// The string is built before the switch below, so the tick that reaches zero
				// displays all zeros for that second.
				String string = String.format(Locale.getDefault(), "%d 天 %d 时 %d 分 %d 秒", d, h, m, s);
				// The start countdown has ended, so the same display now counts down the
				// activity's full duration.
				if (mAct.mTime == 0 && mAct.status == 0) {
					mAct.mTimeHintTv.setText("距结束仅剩 : ");
					//活动开始，切换为距结束倒计时
					mAct.mTime = mAct.mTotalTime;
					mAct.status = 1;
					if (mAct.is) {
						mAct.mClickTv.setText("兑换");
						mAct.mClickTv.setBackgroundResource(R.drawable.bg_common_click_green);
						mAct.mClickTv.setClickable(true);
					}
				} else if (mAct.mTime == 0 && mAct.status == 1) {
					// The end countdown has ended, so the timer and hint are hidden and the button
					// is disabled.
					mAct.mTimeV.setVisibility(View.GONE);
					mAct.mClickHintTv.setVisibility(View.GONE);
					mAct.mClickTv.setText("活动已结束");
					mAct.mClickTv.setBackgroundResource(R.drawable.bg_btn_common_gray);
					mAct.mClickTv.setClickable(false);
				}

				mAct.mTimeTv.setText(string);
				// Even the tick that reaches zero reschedules, but the next tick sees mTime at 0
				// and sends nothing further.
				mAct.mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
    }
}
