/*
 * Draws a two-state switch and flips it on every tap. The click listener inverts mOn, asks for a
 * redraw and then reports the new state to the listener. onDraw paints from mOn alone. mOn is
 * written only in that listener, so the switch starts off and changes only by taps.
 */
package com.elmelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：圆角底条加白色圆钮，开为绿色、钮在右。A tap toggles it and tells the listener.
 */
public class ShSwitchView extends View {

	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private boolean mOn;
	private OnSwitchStateChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ShSwitchView(Context context) {
		this(context, null);
	}

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOn = !mOn;
				invalidate();
				if (mListener != null) {
					mListener.onSwitchStateChange(mOn);
				}
			}
		});
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50x30 dp. resolveSize gives way to an exact size or a smaller limit set by the
		// layout.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		mRect.set(0, 0, getWidth(), height);
		mPaint.setColor(mOn ? Color.parseColor("#4CD964") : Color.LTGRAY);
		// A corner radius of half the height turns both ends into full semicircles.
		canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob is 2 px smaller than half the height, leaving a thin rim of track around it.
		// Its centre sits half a height in from the left end when off and from the right end when
		// on.
		float knob = height / 2 - 2;
		canvas.drawCircle(mOn ? getWidth() - height / 2 : height / 2, height / 2, knob, mPaint);
	}
}
