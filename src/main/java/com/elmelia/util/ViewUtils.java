package com.elmelia.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewUtils {

	public static final int LEFT = 1;
	public static final int TOP = 2;
	public static final int RIGHT = 3;
	public static final int BOTTOM = 4;

	/**
	 * Puts the drawable beside the text at position (LEFT, TOP, RIGHT or BOTTOM), sized scale times
	 * its own size, and clears the other sides.
	 */
	public static void setTextViewDrawable(TextView textView, int drawableId, int position, float scale) {
		Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableId);
		if (drawable != null) {
			// A drawable without a size of its own (a plain shape) takes the text's height.
			int textSize = (int) textView.getTextSize();
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : textSize;
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : textSize;
			drawable.setBounds(0, 0, (int) (width * scale), (int) (height * scale));
		}
		textView.setCompoundDrawables(position == LEFT ? drawable : null, position == TOP ? drawable : null,
				position == RIGHT ? drawable : null, position == BOTTOM ? drawable : null);
	}
}
