package com.elmelia.callname.my.faceutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Face photo helpers: crop a taken photo to the face picture, read and apply its rotation, and
 * keep the face picture in one file.
 */
public class FaceUtil {
	/** The crop result comes back to the caller's onActivityResult with this request code. */
	public static final int REQUEST_CROP_IMAGE = 3;

	/**
	 * Crops the photo at path to a centred square (FaceCropActivity). The cropped file's path comes
	 * back in the result's "path" extra, under request code 3.
	 */
	public static void cropPicture(Activity activity, String path) {
		Intent intent = new Intent(activity, FaceCropActivity.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/** The file the face picture is kept in. */
	public static String getImagePath(Context context) {
		return new File(context.getCacheDir(), "face_picture.jpg").getAbsolutePath();
	}

	/** Writes bmp as a JPEG to getImagePath. */
	public static void saveBitmapToFile(Context context, Bitmap bmp) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getImagePath(context));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The clockwise rotation (0, 90, 180 or 270) the picture's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** The bitmap turned clockwise by angle degrees. */
	public static Bitmap rotateImage(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
