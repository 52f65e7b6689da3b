package com.elmelia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Toast-like dialogs that stay until the caller dismisses them.
 */
public class ToastUtils {

	/** Type of showToastDialogNoClose that shows a spinning progress beside the text. */
	public static final int TYPE_LOADING = 1;

	/**
	 * Shows a small dialog with the message that does not close by itself.
	 *
	 * @param type       TYPE_LOADING adds a progress spinner; any other type shows the text only
	 * @param cancelable whether back or a touch outside closes it
	 * @return the shown dialog, for the caller to dismiss
	 */
	public static Dialog showToastDialogNoClose(Context context, String message, int type, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		int padding = AlUtils.dp2px(16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		if (type == TYPE_LOADING) {
			layout.addView(new ProgressBar(context));
		}
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setPadding(padding, 0, 0, 0);
		layout.addView(textView);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return dialog;
	}
}
