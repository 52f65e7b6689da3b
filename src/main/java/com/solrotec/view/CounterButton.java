/*
 * Button that counts down once per second from totalTime and reports the start, each tick and the
 * finish to an OnTickListener while staying disabled. A java.util.Timer fires on its own thread
 * and posts MSG_TICK to a Handler on the main looper, so timerWorking and every listener callback
 * run on the UI thread. startTimerTask does nothing while a countdown runs; stopTimerTask, reached
 * at zero, on detach or by the caller, resets the count, re-enables the button and tears down
 * timer, task and handler.
 */
package com.solrotec.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class CounterButton extends Button {

	/**
	 * 更新计数Msg
	 */
	private final int MSG_TICK = 1000;
	/**
	 * 默认总时间为60秒
	 */
	private final int DEFAULT_TIME = 60;
	/**
	 * 循环间隔时间
	 */
	private final long PERIOD_TIME = 1000;

	/**
	 * 计时器
	 */
	private Handler mHandler = null;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * 设置总时间
	 */
	private int totalTime = DEFAULT_TIME;
	/**
	 * 当前时间
	 */
	private int curentTime = totalTime;
	/**
	 * 监听器
	 */
	private OnTickListener onTickListener = null;
	/**
	 * 是否可以点击
	 */
	private boolean isClickble = true;
	/**
	 * 是否结束
	 */
	private boolean isFinished = true;

	/**
	 * @param context
	 */
	public CounterButton(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CounterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开启计时器
	 */
	public void startTimerTask() {
		if (isClickble && isFinished) {
			initTimer();

			isClickble = false;

			isFinished = false;

			this.setEnabled(false);

			if (onTickListener != null) {
				onTickListener.onTimerStart(curentTime);
			}
		}
	}

	/**
	 * 初始化计时器
	 */
	private void initTimer() {
		mTimer = new Timer();
		// A fresh Handler per start; the local copy lets the TimerTask post to it even after
		// destroyTimer sets mHandler to null.
		final Handler handler = mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TICK:
					// Drops ticks posted by a handler that is no longer current, e.g. one the
					// timer thread sent just after stopTimerTask ran.
					if (this == mHandler) {
						timerWorking();
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_TICK);
			}
		};
		// Delay 0 makes the first tick immediate: with totalTime 60, onTimerStart(60) is followed
		// at once by onTicking(59), and onTicking(0) arrives about 59 seconds later and stops the
		// count.
		mTimer.schedule(mTimerTask, 0, PERIOD_TIME);
	}

	/**
	 * 定时程序
	 */
	private void timerWorking() {
		curentTime = --curentTime;
		if (onTickListener != null && curentTime >= 0) {
			onTickListener.onTicking(curentTime);
		}
		if (curentTime <= 0) {
			stopTimerTask();
		}
	}

	public void stopTimerTask() {
		if (!isFinished) {
			curentTime = totalTime;

			this.setEnabled(true);

			isClickble = true;

			if (onTickListener != null) {
				onTickListener.onTimerFinish();
			}
			// Set only after onTimerFinish, so a startTimerTask call made inside that callback is
			// ignored.
			isFinished = true;

			destroyTimer();
		}
	}

	/**
	 * 销毁计时器
	 */
	private void destroyTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mHandler != null) {
			mHandler.removeMessages(MSG_TICK);
			mHandler = null;
		}
	}

	/**
	 * 设置总时间
	 * 
	 * @param totalTime
	 */
	public void setTotalTime(int totalTime) {
		// curentTime is reloaded from totalTime here when no countdown runs, and in stopTimerTask.
		// A new total therefore takes effect from the next countdown, not the current one.
		if (totalTime <= 0) {
			throw new IllegalStateException("Time can not be less than or equal to 0");
		} else {
			this.totalTime = totalTime;
			if (isFinished) {
				curentTime = totalTime;
			}
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param onTickListener
	 */
	public void setOnTickListener(OnTickListener onTickListener) {
		this.onTickListener = onTickListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		stopTimerTask();
	}

	public interface OnTickListener {

		void onTicking(int curentTime);

		void onTimerStart(int curentTime);

		void onTimerFinish();
	}
}
