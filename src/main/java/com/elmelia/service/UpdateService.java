/*
 * Downloads an installer APK from the url in the start intent, or from the static down_url, and
 * then opens the system installer. onStartCommand picks the url and the target file and starts a
 * worker thread. The worker runs download and posts the outcome to the main-thread handler, which
 * installs or shows a failure toast and stops this start of the service.
 */
package com.elmelia.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.elmelia.callname.R;
import com.elmelia.callname.photomanager.TakePhotoActivity;
import com.solrotec.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extras：app_name、down_url），下载完成后打开安装界面
 */
public class UpdateService extends Service {

	/** 新版本下载地址 */
	public static String down_url;

	/**
	 * Bound to the main looper, so install, the toasts and stopSelf run on the main thread after
	 * the worker thread ends.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Stores the url that is used when a start intent has no down_url.
	 */
	public static void setLoadingUrl(String url) {
		down_url = url;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Handles a null intent; a null url makes download fail and shows the failure toast.
		String url = intent == null ? null : intent.getStringExtra("down_url");
		if (url == null) {
			url = down_url;
		}
		String appName = intent == null ? null : intent.getStringExtra("app_name");
		if (appName == null) {
			appName = getString(R.string.app_name);
		}
		// Falls back to internal cache when the external cache directory is unavailable.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The file is named after the app, so a new download overwrites the previous one.
		final File apk = new File(dir, appName + ".apk");
		final String downUrl = url;
		Tools.Toast(getString(R.string.update_downloading), false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network transfer runs off the main thread.
				final boolean ok = download(downUrl, apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							install(apk);
						} else {
							Tools.Toast(getString(R.string.update_download_failed), false);
						}
						// Stops the service only if no later start request has arrived since this
						// one.
						stopSelf(startId);
					}
				});
			}
		}).start();
		// If the process is killed, the service is not restarted to resume the download.
		return START_NOT_STICKY;
	}

	private boolean download(String url, File target) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 fails before the target file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed and the connection is dropped on success, early return and
			// failure alike.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void install(File apk) {
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, TakePhotoActivity.FILE_PROVIDER_AUTHORITY, apk);
		} else {
			uri = Uri.fromFile(apk);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// A service has no task of its own, so NEW_TASK is required; the grant lets the installer
		// read the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
