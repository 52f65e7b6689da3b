/*
 * Takes a photo or picks gallery images, writes every result as a file in the image cache
 * directory, and returns the file paths to the caller. In single mode it can first crop the
 * picture to a 300-pixel square. currentPath carries the camera or crop output file from the
 * launch to onActivityResult, and it is saved if the activity is recreated. A cancelled camera,
 * gallery or crop step leaves the chooser open.
 */
package com.elmelia.callname.photomanager;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.elmelia.callname.R;
import com.solrotec.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照或从相册选图。
 * 参数：is_choose_many 多选（默认单张），need_crop 单张时裁剪成正方形，
 * choose_many_current_count 已选张数（最多共 MAX_COUNT 张）。
 * 结果：单张模式用 getsingleDataPath 读；多选模式拍照用 getDataPath、相册用 getDataPathArr 读。
 */
public class TakePhotoActivity extends FragmentActivity implements View.OnClickListener {

	public static final int MAX_COUNT = 9;
	/**
	 * Must match the authority of the app's FileProvider, or getUriForFile throws.
	 */
	public static final String FILE_PROVIDER_AUTHORITY = "com.elmelia.callname.fileprovider";

	private static final String SINGLE_DATA_PATH = "single_data_path";
	private static final String DATA_PATH = "data_path";
	private static final String DATA_PATH_ARR = "data_path_arr";
	private static final String STATE_CURRENT_PATH = "current_path";

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final int REQUEST_CROP = 3;

	private boolean isChooseMany;
	private boolean needCrop;
	private int currentCount;
	/** 拍照或裁剪输出的文件 */
	private String currentPath;

	/** 单张模式的图片路径 */
	public static String getsingleDataPath(Intent data) {
		return data == null ? null : data.getStringExtra(SINGLE_DATA_PATH);
	}

	/** 多选模式下拍照的图片路径 */
	public static String getDataPath(Intent data) {
		return data == null ? null : data.getStringExtra(DATA_PATH);
	}

	/** 多选模式下从相册选的图片路径 */
	public static ArrayList<String> getDataPathArr(Intent data) {
		return data == null ? null : data.getStringArrayListExtra(DATA_PATH_ARR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		isChooseMany = getIntent().getBooleanExtra("is_choose_many", false);
		needCrop = getIntent().getBooleanExtra("need_crop", false);
		// The number of photos the caller already holds; it lowers how many gallery items may
		// still be added.
		currentCount = getIntent().getIntExtra("choose_many_current_count", 0);
		// Restored because the camera or cropper may run while this activity is destroyed; without
		// it, the returned file would have no known path.
		if (savedInstanceState != null) {
			currentPath = savedInstanceState.getString(STATE_CURRENT_PATH);
		}
		findViewById(R.id.take_photo_camera).setOnClickListener(this);
		findViewById(R.id.take_photo_album).setOnClickListener(this);
		findViewById(R.id.take_photo_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CURRENT_PATH, currentPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_camera:
			takePhoto();
			break;
		case R.id.take_photo_album:
			chooseFromAlbum();
			break;
		default:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private void takePhoto() {
		// Each shot gets a freshly named file.
		currentPath = newImagePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// From Android 7 on, a file URI in an intent fails, so uriForFile gives a FileProvider
		// content URI there; the flags let the camera app write to it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(currentPath));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startForResult(intent, REQUEST_CAMERA);
	}

	private void chooseFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (isChooseMany) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		startForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Asks a system crop activity for a 1:1 crop scaled to 300 by 300, written to a new file whose
	 * path is kept in currentPath.
	 */
	private void crop(String sourcePath) {
		currentPath = newImagePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriForFile(sourcePath), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(currentPath));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Checked before launching, because starting an intent that no app handles throws
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) == null) {
			// 没有裁剪程序时直接用原图
			currentPath = sourcePath;
			// The flag makes no difference here: crop runs only in single mode, and there deliver
			// uses single_data_path whatever the flag says.
			deliver(sourcePath, true);
			return;
		}
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * The camera or gallery may be unavailable; a failed launch only shows a toast and keeps the
	 * chooser open.
	 */
	private void startForResult(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Tools.Toast(getString(R.string.take_photo_unavailable), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return; // 取消后留在选择页
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// Cropping happens only in single mode; in many mode the photo is returned as it was
			// taken.
			if (!isChooseMany && needCrop) {
				crop(currentPath);
			} else {
				deliver(currentPath, true);
			}
			break;
		case REQUEST_ALBUM:
			// Gallery content URIs are copied into cache files, so the caller receives file paths
			// rather than URIs.
			ArrayList<String> paths = copyPicked(data);
			if (paths.isEmpty()) {
				Tools.Toast(getString(R.string.take_photo_read_error), false);
			} else if (isChooseMany) {
				Intent result = new Intent();
				result.putStringArrayListExtra(DATA_PATH_ARR, paths);
				setResult(RESULT_OK, result);
				finish();
			} else if (needCrop) {
				crop(paths.get(0));
			} else {
				deliver(paths.get(0), false);
			}
			break;
		case REQUEST_CROP:
			// The cropper wrote to currentPath, which crop set before launching.
			deliver(currentPath, false);
			break;
		}
	}

	/**
	 * 返回一张图片：单张模式放在 single_data_path；多选模式拍照的放在 data_path
	 */
	private void deliver(String path, boolean fromCamera) {
		Intent result = new Intent();
		if (isChooseMany) {
			if (fromCamera) {
				result.putExtra(DATA_PATH, path);
			} else {
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(path);
				result.putStringArrayListExtra(DATA_PATH_ARR, paths);
			}
		} else {
			result.putExtra(SINGLE_DATA_PATH, path);
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * 把相册返回的图片复制到缓存目录；多选时最多复制到共 MAX_COUNT 张
	 */
	private ArrayList<String> copyPicked(Intent data) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (data != null) {
			// Several picks arrive as ClipData, while a single pick may set only getData, so both
			// are read.
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					uris.add(clipData.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
		}
		// Example: in many mode with currentCount 7, the limit is 9 - 7 = 2. With currentCount 10
		// it clamps to 0, so nothing is copied and the empty list leads to the read-error toast.
		// Single mode always allows 1.
		int limit = isChooseMany ? Math.max(MAX_COUNT - currentCount, 0) : 1;
		if (uris.size() > limit) {
			Tools.Toast(getString(R.string.take_photo_max, MAX_COUNT), false);
		}
		ArrayList<String> paths = new ArrayList<String>();
		// The loop stops once limit copies have succeeded; a failed copy does not count, so a
		// later URI can take its place.
		for (int i = 0; i < uris.size() && paths.size() < limit; i++) {
			String path = newImagePath();
			if (copy(uris.get(i), path)) {
				paths.add(path);
			}
		}
		return paths;
	}

	private boolean copy(Uri uri, String path) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null, and that is treated as a failed copy.
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(path);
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
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String newImagePath() {
		// Named from System.nanoTime so that successive calls, such as the copies made in one
		// loop, get different file names.
		return CacheManager.getImgDir(this) + "IMG_" + System.nanoTime() + ".jpg";
	}

	private Uri uriForFile(String path) {
		File file = new File(path);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
		}
		return Uri.fromFile(file);
	}

	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_CANCELED and returns no paths.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
