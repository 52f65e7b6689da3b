package com.elmelia.widget.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时显示："mm:ss"，满一小时时为 "HH:mm:ss"。The time is pushed in by a timer (updateShow).
 */
public class CountdownView extends TextView {

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		allShowZero();
	}

	/**
	 * Shows the time left; negative values show zero.
	 */
	public void updateShow(long millisUntilFinished) {
		long seconds = Math.max(0, millisUntilFinished) / 1000;
		long hours = seconds / 3600;
		long minutes = seconds / 60 % 60;
		seconds = seconds % 60;
		if (hours > 0) {
			setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
		} else {
			setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
		}
	}

	public void allShowZero() {
		updateShow(0);
	}
}
