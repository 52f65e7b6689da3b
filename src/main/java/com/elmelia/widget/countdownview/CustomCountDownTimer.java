/*
 * Counts down against SystemClock.elapsedRealtime on a main-looper Handler. start fixes the end
 * time and posts mTick. mTick reports the milliseconds left and posts itself again until time runs
 * out, then sets mStopped and calls onFinish once. stop sets the flag and removes the pending
 * tick, so either one ends the chain.
 */
package com.elmelia.widget.countdownview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时器：start 后每隔 countDownInterval 毫秒在主线程回调 onTick(剩余毫秒)，到时回调 onFinish；
 * stop 可随时停止。
 */
public abstract class CustomCountDownTimer {

	private final long mMillisInFuture;
	private final long mCountDownInterval;
	private long mStopTimeInFuture;
	private boolean mStopped = true;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mStopped) {
				return;
			}
			// Time left is measured against the fixed end time rather than by counting ticks, so
			// late ticks do not add up to a drift.
			long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				mStopped = true;
				onFinish();
			} else {
				onTick(millisLeft);
				// The last wait is cut to the time left. With a 5000 ms interval and 1200 ms left,
				// it waits 1200 ms and the next run finishes.
				mHandler.postDelayed(this, Math.min(mCountDownInterval, millisLeft));
			}
		}
	};

	public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountDownInterval = countDownInterval;
	}

	public void start() {
		mStopped = false;
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		// Removing any pending tick before posting means a restart never runs two chains at once.
		mHandler.removeCallbacks(mTick);
		mHandler.post(mTick);
	}

	public void stop() {
		mStopped = true;
		mHandler.removeCallbacks(mTick);
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
