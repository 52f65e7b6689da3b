package com.elmelia.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.elmelia.bean.app.topic.FileBean;
import com.elmelia.callname.R;
import com.solrotec.utils.Base64;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;
import com.solrotec.view.UIUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Attachments of topics, replies and notices: picking a document, uploading it, downloading an
 * attachment (its local path is then stored under its url, see SpUtils.getString) and opening it.
 */
public class FileUtils {

	/** Request code of the document chooser; the screens handle its result under 258. */
	public static final int FILE_SELECT_CODE = 258;

	private static final String[] TEXT_TYPES = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt" };
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface Upload {
		void onProgress(long currentSize, long totalSize);

		void onSuccess();

		void onFailure();
	}

	public static void showFileChooser(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_SELECT_CODE);
	}

	/**
	 * A readable path of the picked file: a file uri's own path, or for a content uri a copy in the
	 * cache directory under the file's name. null when it cannot be read.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		File copy = new File(context.getCacheDir(), new File(name).getName());
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			copy(in, new FileOutputStream(copy));
			return copy.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Whether the file is a document: Word, Excel, PowerPoint, PDF or text. */
	public static boolean isText(String path) {
		String ext = getExtension(path);
		for (String type : TEXT_TYPES) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** The icon of the file's kind, by its name's extension. */
	public static int getFileType(String name) {
		String ext = getExtension(name);
		if (ext.startsWith("doc")) {
			return R.drawable.file_type_word;
		} else if (ext.startsWith("xls")) {
			return R.drawable.file_type_excel;
		} else if (ext.startsWith("ppt")) {
			return R.drawable.file_type_ppt;
		} else if (ext.equals("pdf")) {
			return R.drawable.file_type_pdf;
		} else if (ext.equals("txt")) {
			return R.drawable.file_type_txt;
		}
		return R.drawable.file_type_other;
	}

	/** A size in bytes as text, e.g. 1536 gives "1.50KB". */
	public static String getPrintSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Opens the downloaded file at path with an app that views its type. A file that is gone
	 * drops the path stored under url.
	 *
	 * @return false when the file is gone or no app opens it
	 */
	public static boolean openFile(String url, String path) {
		File file = new File(path);
		if (!file.exists()) {
			ToolsPreferences.removeByKey(url);
			return false;
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
		try {
			Context context = RequestHeader.mContext;
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, type == null ? "*/*" : type);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		} catch (IllegalArgumentException e) {
			// The file lies outside the directories the FileProvider shares.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Downloads the attachment at url as fileName, stores its local path under url and opens it.
	 * The loading dialog shows meanwhile.
	 */
	public static void downLoadFile(final Context context, final String url, final String fileName) {
		UIUtil.showProgressDialog(context);
		// The cache directories are the ones the app's FileProvider shares (res/xml/file_paths).
		File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(cache, "download");
		dir.mkdirs();
		final File dest = new File(dir, new File(fileName).getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						copy(conn.getInputStream(), new FileOutputStream(dest));
						ok = true;
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final boolean success = ok;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						UIUtil.dismissProgressDialog();
						if (success) {
							ToolsPreferences.setPreferences(url, dest.getPath());
							AppMethods.showToast("下载完成");
							openFile(url, dest.getPath());
						} else {
							AppMethods.showToast("下载失败");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Uploads the file with the System_Up_Pic command, as the pictures are sent (UpLoadPic), with
	 * its name added. The returned bean holds the name and printed size at once, the url once the
	 * upload succeeded, and the running call for cancelling it. The callbacks come on a worker
	 * thread.
	 */
	public static FileBean uploadFile(String path, final Upload upload) {
		final File file = new File(path);
		final FileBean bean = new FileBean();
		bean.setFile_name(file.getName());
		bean.setFile_size(getPrintSize(file.length()));
		String form;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(new FileInputStream(file), out);
			byte[] bytes = out.toByteArray();
			upload.onProgress(0, bytes.length);
			JSONObject param = new JSONObject();
			param.put("Source_PlatForm", 2);
			param.put("userKey", ToolsPreferences.getPreferences("userKey", ""));
			param.put("file_name", file.getName());
			param.put("filedata", Base64.getDoubleBase64(bytes));
			JSONObject request = new JSONObject();
			request.put("CommType", "function");
			request.put("Comm", "System_Up_Pic");
			request.put("Param", param);
			form = Base64.getDoubleBase64(request.toString());
		} catch (Exception e) {
			e.printStackTrace();
			upload.onFailure();
			return bean;
		}
		final long total = file.length();
		Request request = new Request.Builder().url(Tools.getApiAddress())
				.post(new FormEncodingBuilder().add("interface", form).build()).build();
		Call call = client.newCall(request);
		bean.setTask(call);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				upload.onFailure();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String url = "";
				try {
					JSONObject reply = new JSONObject(response.body().string());
					// Like UpLoadPic: a one-character state means the file was stored.
					String state = reply.optString("state");
					if (state != null && state.length() == 1) {
						url = reply.optString("imgUrl");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (url.length() > 0) {
					bean.setFile_url(url);
					upload.onProgress(total, total);
					upload.onSuccess();
				} else {
					upload.onFailure();
				}
			}
		});
		return bean;
	}

	private static String getExtension(String name) {
		if (name == null || name.lastIndexOf('.') < 0) {
			return "";
		}
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
