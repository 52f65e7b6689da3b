package com.elmelia.widget.spineerwheellib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的操作面板
 */
public class UIManager {

	/**
	 * Builds (but does not show) a dialog holding view, as wide as the screen and placed by
	 * gravity (e.g. Gravity.BOTTOM). A touch outside closes it.
	 */
	public static Dialog getActionSpSheet(Activity activity, View view, int gravity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(gravity);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
