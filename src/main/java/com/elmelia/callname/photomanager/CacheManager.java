/*
 * Resolves one image directory under the app cache and empties it. Paths from getImgDir already
 * end with the separator, so callers such as TakePhotoActivity.newImagePath append a file name
 * directly.
 */
package com.elmelia.callname.photomanager;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存目录：拍照、裁剪和从相册复制的图片都放在这里
 */
public class CacheManager {

	private static final String IMG_DIR_NAME = "img";

	/**
	 * 图片缓存目录，以 "/" 结尾；外部缓存不可用时用内部缓存
	 */
	public static String getImgDir(Context context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, IMG_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 清除图片缓存
	 */
	public static void chearImgCache(Context context) {
		// Only plain files are deleted, and subdirectories are left in place; listFiles gives null
		// if the directory cannot be listed.
		File[] files = new File(getImgDir(context)).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
