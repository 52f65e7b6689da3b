package com.solrotec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera and picture helpers.
 */
public class PhotoUtil {

	/** A file name for a new photo, from the time: "IMG_yyyyMMdd_HHmmss.jpg". */
	public static String createDefaultName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())
				+ ".jpg";
	}

	/**
	 * Opens the camera; the photo is written to dir/name and the result comes back to activity
	 * with requestCode.
	 */
	public static void takePhotoCustomerPath(Activity activity, String dir, String name, int requestCode) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(folder, name)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Decodes the picture at uri, scaled down (by powers of two) until it fits maxWidth x
	 * maxHeight.
	 */
	public static Bitmap getPathBitmap(Context context, Uri uri, int maxWidth, int maxHeight)
			throws FileNotFoundException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(context, uri, opts);
		int sample = 1;
		while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return decode(context, uri, opts);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts)
			throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
