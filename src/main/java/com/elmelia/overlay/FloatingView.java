package com.elmelia.overlay;

import android.content.Context;
import android.widget.ImageView;

import com.elmelia.callname.R;

/**
 * The floating message button. It lights up while the chat window (FloatView) shows new messages
 * and dims when they are cleared.
 */
public class FloatingView extends ImageView {

	public FloatingView(Context context) {
		super(context);
		setImageResource(R.drawable.float_button);
		showLightButton(false);
	}

	public void showLightButton(boolean light) {
		setSelected(light);
		setAlpha(light ? 1f : 0.5f);
	}
}
