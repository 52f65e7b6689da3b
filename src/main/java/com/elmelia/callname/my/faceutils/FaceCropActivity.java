package com.elmelia.callname.my.faceutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * The crop step of FaceUtil.cropPicture, without a screen: cuts the centred square out of the
 * picture at extra "path", saves it to FaceUtil.getImagePath and returns that path under "path".
 * A picture that cannot be read gives RESULT_CANCELED.
 */
public class FaceCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
		} else {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			FaceUtil.saveBitmapToFile(this, square);
			setResult(RESULT_OK, new Intent().putExtra("path", FaceUtil.getImagePath(this)));
		}
		finish();
	}
}
