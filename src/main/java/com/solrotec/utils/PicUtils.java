package com.solrotec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrotec.net.RequestConnection;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pictures and files from the web.
 */
public class PicUtils {

	/** Downloads and decodes the picture at url; null when that fails. */
	public static Bitmap getbitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads webPath into the cache folder under the file's own name and returns the local
	 * path; null when that fails.
	 */
	public static String getWebFile(String webPath) {
		String name = webPath.substring(webPath.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		if (name.length() == 0) {
			name = Tools.getMD5Str(webPath);
		}
		return download(webPath, name);
	}

	/**
	 * Downloads webPath into the cache folder under a name hashed from the address (so the
	 * address cannot be read from it) and returns the local path; null when that fails.
	 */
	public static String getEncryWebFile(String webPath) {
		return download(webPath, Tools.getMD5Str(webPath));
	}

	private static String download(String webPath, String name) {
		File file = new File(AsynFileLoad.CACHE_DIR, name);
		try {
			new RequestConnection().getFile(webPath, file.getPath());
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}
}
