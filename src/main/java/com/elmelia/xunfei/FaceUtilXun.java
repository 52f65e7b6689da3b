package com.elmelia.xunfei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Face photo helper for the iflytek face check: crops a taken photo to a square face picture.
 */
public class FaceUtilXun {
	/** The crop result comes back to the caller's onActivityResult with this request code. */
	public static final int REQUEST_CROP_IMAGE = 3;

	/**
	 * Opens the system crop screen on the picture at uri; the cropped bitmap comes back in the
	 * result's "data" extra.
	 */
	public static void cropPicture(Activity activity, Uri uri) {
		Intent innerIntent = new Intent("com.android.camera.action.CROP");
		innerIntent.setDataAndType(uri, "image/*");
		innerIntent.putExtra("crop", "true");
		innerIntent.putExtra("aspectX", 1);
		innerIntent.putExtra("aspectY", 1);
		innerIntent.putExtra("outputX", 320);
		innerIntent.putExtra("outputY", 320);
		innerIntent.putExtra("return-data", true);
		innerIntent.putExtra("scale", true);
		activity.startActivityForResult(innerIntent, REQUEST_CROP_IMAGE);
	}
}
