/*
 * Draws a ring cut into colored arcs whose sweeps are proportional to the values in data, with the
 * arv text in red at the center. setData stores the values, recomputes their sum in max and
 * requests a redraw. onDraw converts the dp sizes to pixels, draws thin circles at the band's
 * inner and outer edges, and sweeps one arc per value in the color at the same index.
 */
package com.solrotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {
	private Paint paint;
	private Paint textPaint;
	private Paint arvPaint;
	private int ringW = 30;
	private int ringR = 45;
	private float centerX, centerY;
	private final Context context;
	private float fontHeight = 0;
	private int[] colors = { 0xFFF28D5C, 0xFF5EC2CB, 0xFF93AABA, 0xFFFE827D,
			0xFF79BDA1 };
	private int[] data = { 1, 0, 0, 0, 0 };
	/**
	 * Sum of data, used as the divisor for each arc's share; setData never leaves it at 0.
	 */
	private int max = data[0] + data[1] + data[2] + data[3] + data[4];
	private String arv = "";
	private String[] titles = { "1~2", "3~4", "5~6", "7~8", "9~10" };
	private String[] valuesText = { "", "", "", "", "" };

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * dp与pix之间的转换
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, so 45 dp at density 1.5 is
		// 67.5 and becomes 68.
		return (int) (dpValue * scale + 0.5f);
	}

	private void init() {
		paint = new Paint();
		/* 去锯齿 */
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint();
		textPaint.setTextSize(30.0f);// 设置字体大小
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.BLACK);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		fontHeight = fm.descent - fm.ascent;

		arvPaint = new Paint();
		arvPaint.setTextSize(50.0f);// 设置字体大小
		arvPaint.setStyle(Paint.Style.FILL);
		arvPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		int or = dip2px(context, ringR);
		int ow = dip2px(context, ringW);
		// The stroke is centered on the oval, so radius or + ow/2 puts the band between or and or
		// + ow, matching the two edge circles; 45 and 30 dp at density 2 give a band from 90 to
		// 150 px.
		int r = or + ow / 2;
		RectF oval = new RectF(centerX - r, centerY - r, centerX + r, centerY
				+ r);
		paint.setColor(0x9BA7BECE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(centerX, centerY, or, paint);
		paint.setColor(0xFFD4E1E9);
		paint.setStrokeWidth(ow);
		float start = 0;
		for (int i = 0; i < data.length; i++) {
			paint.setColor(colors[i]);
			textPaint.setColor(colors[i]);
			// the last segment closes the ring
			if (i == data.length - 1) {
				canvas.drawArc(oval, start, 360 - start, false, paint);
			} else {
				canvas.drawArc(oval, start, data[i] * 360 / max, false,
						paint);
			}
			// Integer division truncates each share, so the last arc takes 360 minus the running
			// start instead; for data {1, 2, 4} the arcs are 51, 102 and 207 degrees.
			start += (float) (data[i] * 360 / max);
		}
		arvPaint.setColor(Color.RED);
		String arvStr = arv + "";
		float dis = arvPaint.measureText(arvStr);
		canvas.drawText(arvStr, centerX - dis / 2, centerY + fontHeight / 2,
				arvPaint);
		paint.setColor(0x9BA7BECE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(centerX, centerY, or + ow, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2;
		centerY = h / 2;
		postInvalidate();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int[] getData() {
		return data;
	}

	public void setData(int[] data, String arv) {
		this.data = data;
		max = 0;
		for (int i = 0; i < data.length; i++) {
			max += data[i];
		}
		if (max == 0) {
			max = 1;
			// With an all-zero total the ring becomes one value of 10 with max 1, which onDraw
			// draws as a single full circle in the first color, and the previous arv text is kept.
			this.data = new int[] { 10 };
		} else {
			this.arv = arv;
		}
		postInvalidate();
	}

	public void setColor(int[] color) {
		colors = color;
		postInvalidate();
	}

	public void setRingRW(int R, int W) {
		ringR = R;
		ringW = W;
		postInvalidate();
	}

}
