package com.solrotec.utils;

import android.content.Context;

/**
 * Image loader of the topic screen. The screen only makes one and keeps it; it loads nothing
 * through it.
 */
public class ImageDownLoader {

	private Context context;

	public ImageDownLoader(Context context) {
		this.context = context;
	}
}
