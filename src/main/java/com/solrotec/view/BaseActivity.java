package com.solrotec.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elmelia.callname.R;
import com.elmelia.callname.TitleActivity;
import com.solrotec.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

/**
 * Base of the app's screens: the title-bar screen of TitleActivity, plus the avatar helpers the
 * screens and adapters share and a plain screen opener.
 */
public abstract class BaseActivity extends TitleActivity {

	/**
	 * Loads the picture at url into the view; an empty url leaves the view as it is.
	 */
	public static void setImageView(Context context, ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Picasso.with(context).load(url).placeholder(R.drawable.default_avatar)
				.error(R.drawable.default_avatar).into(imageView);
	}

	/**
	 * Shows an avatar drawn from the user name, for users without a picture; a null bitmap leaves
	 * the view as it is.
	 */
	public static void setImageByName(Context context, ImageView imageView, String name) {
		Picasso.with(imageView.getContext()).cancelRequest(imageView);
		Bitmap bitmap = BitmapUtils.createDefaultUserBitmap(name);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	public void gototActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
