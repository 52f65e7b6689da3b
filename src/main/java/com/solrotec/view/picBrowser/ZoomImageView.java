package com.solrotec.view.picBrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows one picture fitted to the view; it can be zoomed with two fingers or a double tap and
 * moved with one finger, and a single tap is reported to the OnSingleClickListener.
 */
public class ZoomImageView extends View {

	public interface OnSingleClickListener {
		void onClick();
	}

	private static final float MAX_SCALE = 4f;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private float fitScale = 1f;
	private float scale = 1f;
	private OnSingleClickListener onSingleClickListener;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleClickListener != null) {
					onSingleClickListener.onClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					fitToView();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					invalidate();
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnSingleClickListener(OnSingleClickListener listener) {
		this.onSingleClickListener = listener;
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitToView();
	}

	/**
	 * Drops the picture; the view shows nothing until setImage is called again.
	 */
	public void destoryImage() {
		bitmap = null;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	/**
	 * Scales the picture to fit inside the view and centres it.
	 */
	private void fitToView() {
		matrix.reset();
		scale = 1f;
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			matrix.postScale(fitScale, fitScale);
			matrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2f,
					(getHeight() - bitmap.getHeight() * fitScale) / 2f);
		}
		invalidate();
	}

	/**
	 * Zooms by factor around (px, py), kept between the fitted size and MAX_SCALE times it.
	 */
	private void zoom(float factor, float px, float py) {
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, px, py);
		if (scale == 1f) {
			fitToView();
		} else {
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the finger moves the picture instead of turning the pager's page.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}
}
