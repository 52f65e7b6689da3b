package com.solrotec.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmaps drawn by the app.
 */
public class BitmapUtils {

	private static final int SIZE = 120;
	private static final int[] COLORS = { 0xff4289c8, 0xff00c921, 0xffff9600, 0xfff79c59, 0xff82dd64 };

	/**
	 * The stand-in head picture of a user without one: a round coloured disc with the last
	 * character of the name (or two, for names of three or more) in white.
	 */
	public static Bitmap createDefaultUserBitmap(String name) {
		if (name == null) {
			name = "";
		}
		String text = name.length() >= 3 ? name.substring(name.length() - 2)
				: name.length() > 0 ? name.substring(name.length() - 1) : "";
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(COLORS[Math.abs(name.hashCode()) % COLORS.length]);
		canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(text.length() > 1 ? SIZE / 3f : SIZE / 2f);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, (SIZE - bounds.width()) / 2f - bounds.left,
				(SIZE + bounds.height()) / 2f - bounds.bottom, paint);
		return bitmap;
	}
}
