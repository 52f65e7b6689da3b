package com.elmelia.widget.smoothcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 圆形勾选框：a check box that a tap toggles. It takes no focus, so the list row around it still
 * gets its item clicks.
 */
public class SmoothCheckBox extends CheckBox {

	public SmoothCheckBox(Context context) {
		this(context, null);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}
}
