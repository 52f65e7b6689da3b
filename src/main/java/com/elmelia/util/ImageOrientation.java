package com.elmelia.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a camera photo is turned, from its EXIF orientation.
 */
public class ImageOrientation {

	/**
	 * @return 0, 90, 180 or 270 degrees; 0 when the file has no readable orientation
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
