package com.solrotec.view;

import android.content.Context;

import com.elmelia.mgr.SignOperateMgr;

/**
 * The shared loading dialog (one at a time, not cancellable, with the animated loading picture).
 * It is SignOperateMgr's progress dialog, shown without a text.
 */
public class UIUtil {

	public static void showProgressDialog(Context ctx) {
		SignOperateMgr.showProgressDialog(ctx, null);
	}

	public static void dismissProgressDialog() {
		SignOperateMgr.dismissProgressDialog();
	}

	public static void dismissProgressDialog(Context ctx) {
		SignOperateMgr.dismissProgressDialog();
	}
}
