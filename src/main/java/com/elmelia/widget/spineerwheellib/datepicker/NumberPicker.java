/*
 * Draws its own vertical strip of numbers with no child views: mRowNumber rows centred on
 * mCurrent, numbers outside lower to upper left blank, and the flag text beside the middle number.
 * setCurrentNumber and the boundary setters clamp silently, while changeTo, used by touch, clamps,
 * redraws, plays the click sound and then calls the listener. Drags move one number per row height
 * and taps jump to the tapped row.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elmelia.callname.R;

/**
 * 数字选择器：竖直显示 rowNumber 行数字，中间一行是当前数字，其右边是单位文字（flag）。
 * The range comes from the XML attributes wnp_lower/wnp_upper (or setLowerBoundary /
 * setUpperBoundary); a custom text array replaces the numbers lower..upper by its entries.
 * Dragging moves one number per row height (up = larger), a tap on a row selects it.
 */
public class NumberPicker extends View {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private int mLower;
	private int mUpper;
	private int mCurrent;
	private String mFlagText;
	private String[] mCustomTextArray;
	private int mRowNumber = 3;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Sound mSound;
	private OnValueChangeListener mListener;
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mScrolling;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelNumberPicker);
		// Missing attributes fall back to the range 0 to 100 and no flag.
		mLower = a.getInt(R.styleable.WheelNumberPicker_wnp_lower, 0);
		mUpper = a.getInt(R.styleable.WheelNumberPicker_wnp_upper, 100);
		mFlagText = a.getString(R.styleable.WheelNumberPicker_wnp_flag);
		a.recycle();
		mCurrent = mLower;
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(sp(18));
		mFlagPaint.setColor(Color.BLACK);
		mFlagPaint.setTextSize(sp(14));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the number without telling the listener; values outside the range are clamped.
	 */
	public void setCurrentNumber(int number) {
		// With bounds 1 to 28, 31 becomes 28 and 0 becomes 1.
		mCurrent = Math.max(mLower, Math.min(mUpper, number));
		invalidate();
	}

	public int getCurrentNumber() {
		return mCurrent;
	}

	public void setLowerBoundary(int lower) {
		// Re-clamps the current number to the new bound without telling the listener.
		mLower = lower;
		setCurrentNumber(mCurrent);
	}

	public void setUpperBoundary(int upper) {
		mUpper = upper;
		setCurrentNumber(mCurrent);
	}

	public void setFlagText(String flagText) {
		mFlagText = flagText;
		requestLayout();
		invalidate();
	}

	/**
	 * texts[i] is shown for the number lower + i.
	 */
	public void setCustomTextArray(String[] texts) {
		// Numbers with no entry fall back to digits, via textOf.
		mCustomTextArray = texts;
		requestLayout();
		invalidate();
	}

	public NumberPicker setSoundEffect(Sound sound) {
		mSound = sound;
		return this;
	}

	public NumberPicker setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
		requestLayout();
		invalidate();
		return this;
	}

	/**
	 * In sp.
	 */
	public NumberPicker setTextSize(float textSize) {
		mTextPaint.setTextSize(sp(textSize));
		requestLayout();
		invalidate();
		return this;
	}

	/**
	 * In sp.
	 */
	public NumberPicker setFlagTextSize(float textSize) {
		mFlagPaint.setTextSize(sp(textSize));
		requestLayout();
		invalidate();
		return this;
	}

	public NumberPicker setTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
		return this;
	}

	public NumberPicker setFlagTextColor(int color) {
		mFlagPaint.setColor(color);
		invalidate();
		return this;
	}

	public NumberPicker setBackground(int color) {
		setBackgroundColor(color);
		return this;
	}

	private String textOf(int number) {
		int index = number - mLower;
		if (mCustomTextArray != null && index >= 0 && index < mCustomTextArray.length) {
			return mCustomTextArray[index];
		}
		// Pads 0 to 9 with one zero, e.g. 5 gives 05; negatives and numbers from 10 up stay as
		// they are.
		return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
	}

	private float rowHeight() {
		// Preferred row height for measuring only; drawing and touch divide the actual height by
		// the row count.
		return mTextPaint.getTextSize() * 2;
	}

	private float flagWidth() {
		return mFlagText == null ? 0 : mFlagPaint.measureText(mFlagText);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = Math.max(mTextPaint.measureText(textOf(mLower)), mTextPaint.measureText(textOf(mUpper)));
		if (mCustomTextArray != null) {
			for (String text : mCustomTextArray) {
				textWidth = Math.max(textWidth, mTextPaint.measureText(text));
			}
		}
		// Widest label plus the flag width on both sides, so the number stays centred, plus one
		// text size of margin.
		int width = (int) (textWidth + 2 * flagWidth() + mTextPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = (int) (rowHeight() * mRowNumber) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (float) getHeight() / mRowNumber;
		int center = mRowNumber / 2;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Moves the baseline so the text's vertical middle sits on the row centre.
		float baselineOffset = -(fm.ascent + fm.descent) / 2;
		int color = mTextPaint.getColor();
		for (int row = 0; row < mRowNumber; row++) {
			int number = mCurrent + row - center;
			if (number < mLower || number > mUpper) {
				continue;
			}
			// Middle row keeps the colour's alpha, others get 2/5 of it, e.g. 255 becomes 102; the
			// colour saved above is restored after the loop.
			mTextPaint.setAlpha(row == center ? Color.alpha(color) : Color.alpha(color) * 2 / 5);
			String text = textOf(number);
			float y = rowHeight * row + rowHeight / 2 + baselineOffset;
			canvas.drawText(text, x, y, mTextPaint);
			if (row == center && mFlagText != null) {
				// Flag starts a quarter text size past the right edge of the middle number.
				canvas.drawText(mFlagText, x + mTextPaint.measureText(text) / 2 + mTextPaint.getTextSize() / 4, y, mFlagPaint);
			}
		}
		mTextPaint.setColor(color);
	}

	private void changeTo(int number) {
		// At a bound the clamp gives the same number, so dragging past the end neither redraws nor
		// calls the listener.
		number = Math.max(mLower, Math.min(mUpper, number));
		if (number == mCurrent) {
			return;
		}
		int old = mCurrent;
		mCurrent = number;
		invalidate();
		// Plays only when a Sound is set and this view's sound-effects flag is on.
		if (mSound != null && isSoundEffectsEnabled()) {
			mSound.playSoundEffect();
		}
		if (mListener != null) {
			mListener.onValueChange(this, old, number);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		float rowHeight = (float) getHeight() / mRowNumber;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mScrolling = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop, the gesture stays a drag until the next down.
			if (Math.abs(y - mDownY) > mTouchSlop) {
				mScrolling = true;
			}
			if (mScrolling && rowHeight > 0) {
				// Each full row height moved up raises the number by one; with 50 px rows, 120 px
				// up gives +2 with 20 px left in mLastY.
				while (mLastY - y >= rowHeight) {
					changeTo(mCurrent + 1);
					mLastY -= rowHeight;
				}
				while (y - mLastY >= rowHeight) {
					changeTo(mCurrent - 1);
					mLastY += rowHeight;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mScrolling && rowHeight > 0) {
				// With 3 rows of 50 px, a tap at y 130 is row 2, one below the middle, so the
				// number goes up by 1.
				changeTo(mCurrent + (int) (y / rowHeight) - mRowNumber / 2);
				performClick();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
