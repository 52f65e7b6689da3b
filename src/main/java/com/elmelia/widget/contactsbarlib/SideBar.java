/*
 * A vertical letter index. The height is split into equal slots, one per letter; onDraw centres
 * each letter in its slot and highlights mChoose. onTouchEvent maps the finger's y to a slot. When
 * the touched slot changes, it tells the listener and shows the letter in the optional text view.
 * Lifting or cancelling clears the choice and hides that view.
 */
package com.elmelia.widget.contactsbarlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 右侧字母索引条：竖排显示字母，手指按到哪个字母就回调哪个，并在提示框（setTextView）里显示它。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private String[] mLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Index of the highlighted letter, or -1 while no finger is down.
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener mListener;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	/**
	 * The text view that shows the touched letter while the finger is down.
	 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces the letters shown.
	 */
	public void setIndexText(List<String> letters) {
		mLetters = letters.toArray(new String[letters.size()]);
		// The old index may point past the new array, so the choice is reset.
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLetters.length == 0) {
			return;
		}
		// Height of one slot. For example, 27 letters in 540 px give 20 px each, with letter i
		// centred at 20 * i + 10.
		float slot = (float) getHeight() / mLetters.length;
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#1E88E5") : Color.DKGRAY);
			canvas.drawText(mLetters[i], getWidth() / 2f, slot * i + slot / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same slot maths as onDraw. With y = 215 in 540 px and 27 letters, the index is
		// (int) 10.75 = 10, which is "K". A finger dragged past the bottom gives an index of
		// length or more, which is ignored below.
		int index = mLetters.length == 0 ? -1 : (int) (event.getY() / getHeight() * mLetters.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			// Every event is consumed, so the moves and the final ACTION_UP of a drag keep coming
			// to this view.
			return true;
		default:
			// The listener fires only when the slot changes, so moving within one letter does not
			// repeat the callback.
			if (index != mChoose && index >= 0 && index < mLetters.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(mLetters[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(mLetters[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			return true;
		}
	}
}
