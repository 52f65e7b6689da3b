/*
 * Shows images in ImageView or ZoomImageView widgets, taken from a memory cache, a file cache on
 * storage, or the network. displayImage checks the in-memory LruCache, shows the placeholder, and
 * starts a MyAsyncTask; the task reads the MD5-named cache file or downloads it through
 * RequestBase, stores the Bitmap in the memory cache, and sets it on the view in onPostExecute.
 * Started tasks are kept in asyncTasks so cancelLoader can cancel them.
 */
package com.solrotec.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solrotec.app.MobileApp;
import com.solrotec.net.RequestBase;
import com.solrotec.view.picBrowser.ZoomImageView;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 专门用来显示圖片.
 * 
 */
public class ImageLoader {

	// 定义一个简单的内存缓存类
	public class LruCache<K, V> {

		private final HashMap<K, Entry<K, V>> mWeakMap = new HashMap<K, Entry<K, V>>();
		private ReferenceQueue<V> mQueue = new ReferenceQueue<V>();

		/**
		 * Access-ordered map of strong references: get moves a key to the newest end and
		 * removeEldestEntry drops the least recently used key once size exceeds capacity, so with
		 * capacity 10 the eleventh distinct key evicts the oldest untouched one.
		 */
		private final HashMap<K, V> mLruMap;

		@SuppressWarnings("serial")
		public LruCache(final int capacity) {
			mLruMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
					return size() > capacity;
				}
			};
		}

		/**
		 * The garbage collector enqueues entries whose Bitmap it collected; removing their keys
		 * keeps mWeakMap free of dead references.
		 */
		private void cleanUpWeakMap() {
			Entry<K, V> entry = (Entry<K, V>) mQueue.poll();
			while (entry != null) {
				mWeakMap.remove(entry.mKey);
				entry = (Entry<K, V>) mQueue.poll();
			}
		}

		public synchronized V put(K key, V value) {
			cleanUpWeakMap();
			mLruMap.put(key, value);
			Entry<K, V> entry = mWeakMap.put(key, new Entry<K, V>(key, value, mQueue));
			return entry == null ? null : entry.get();
		}

		public synchronized V get(K key) {
			cleanUpWeakMap();
			// Falls back to the weak map, so a value evicted from the LRU map but still referenced
			// elsewhere is returned.
			V value = mLruMap.get(key);
			if (value == null) {
				Entry<K, V> entry = mWeakMap.get(key);
				value = (entry == null ? null : entry.get());
			}
			return value;
		}

		public synchronized void clear() {
			mLruMap.clear();
			mWeakMap.clear();
			// A fresh queue, so references cleared after clear() are not polled against the new
			// maps.
			mQueue = new ReferenceQueue<V>();
		}

	}

	private static class Entry<K, V> extends WeakReference<V> {
		K mKey;

		public Entry(K key, V value, ReferenceQueue<V> queue) {
			super(value, queue);
			mKey = key;
		}
	}

	class MyAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageView;
		private ZoomImageView zoomImageView;

		private RequestBase fileRequest = null;
		private String url;
		/**
		 * Copies isBg at construction; the ZoomImageView constructor copies it too, but
		 * onPostExecute uses it only for an ImageView.
		 */
		private final boolean isBackground = isBg;

		public MyAsyncTask(ImageView imageView, String url) {
			super();
			this.imageView = imageView;
			this.url = url;
		}

		public MyAsyncTask(ZoomImageView imageView, String url) {
			super();
			zoomImageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;

			if (url.toLowerCase(Locale.ENGLISH).contains("http://")
					|| url.toLowerCase(Locale.ENGLISH).contains("https://")) {
				// 本地文件路径
				String localPath = Tools.getRootPath() + AppConstant.imageCachePath;

				// 本地文件名
				String localFile = Tools.getMD5Str(url);

				// 缓冲文件名
				String tempFile = localFile + AppConstant.tempFileExtension;

				// 判断是否已存在
				if (!ToolsFile.isFileExit(localPath, localFile)) {
					// Without a finished cache file, a leftover temp file is deleted before the
					// download writes to the same name.
					File temp = new File(localPath, tempFile);
					if (temp != null && temp.exists()) {
						temp.delete();
					}
				} else {
					// 从缓存目录获取图片
					bm = Tools.readBitmapFormPath(localPath + localFile);
				}

				// 网络请求获取图片数据
				if (bm == null) {
					try {
						fileRequest = new RequestBase();
						fileRequest.onStartSyncTaskGetFile(url, localPath + tempFile);

						// The temp file gets the MD5 name only when the task was not cancelled, so
						// a cancelled download never becomes the file the existence check reads.
						if (!isCancelled()) // 任务未取消
						{
							File temp = new File(localPath, tempFile);
							if (temp != null && temp.exists()) {
								File newFile = new File(localPath, localFile);
								temp.renameTo(newFile);
							}

							// 取得Bitmap数据
							bm = Tools.readBitmapFormPath(localPath + localFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// 直接加载本地资源
				bm = Tools.readBitmapFormPath(url);
			}

			// A null Bitmap is stored too; get returns null for it, so a later displayImage for
			// that url starts a new task.
			cache.put(url, bm);
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				if (result != null) {
					if (imageView != null) {
						setViewBitmap(imageView, result, isBackground);
					} else if (zoomImageView != null) {
						zoomImageView.setImage(result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void cancleTask() {
			// Only a RUNNING task is cancelled and its RequestBase stopped; a task still PENDING
			// is left to run.
			if (getStatus() == AsyncTask.Status.RUNNING) {
				cancel(true);

				// 取消请求文件
				if (fileRequest != null) {
					fileRequest.cancleRequest();
					fileRequest = null;
				}
			}
		}
	}

	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10); // 内存缓存对象

	private List<MyAsyncTask> asyncTasks = null; // 异步加载资源任务
	/**
	 * Set on every displayImage call. Each task copies the value when it is created, so
	 * onPostExecute uses the value from the call that started the task.
	 */
	private boolean isBg = false;

	/**
	 * Unlike the ImageView overload, this neither reads the memory cache nor sets isBg; every call
	 * starts a new task.
	 */
	public void displayImage(String url, final ZoomImageView imageView) {

		try {
			if (asyncTasks == null) {
				asyncTasks = new ArrayList<MyAsyncTask>();
			}

			// 异步加载可用资源
			MyAsyncTask myAsyncTask = new MyAsyncTask(imageView, url);
			myAsyncTask.execute();
			asyncTasks.add(myAsyncTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始加载图片
	 * 
	 * @param url 图片资源标识
	 * @param imageView 显示图片的对象
	 * @param loadingResid 正在读取中显示的默认图片
	 * @param isbackground 是否为背景图
	 */
	public void displayImage(String url, final ImageView imageView, int loadingResid,
			boolean isbackground) {

		isBg = isbackground;

		Bitmap bitmap = cache.get(url);

		if (bitmap != null) { // 已加载到内存，直接显示
			setViewBitmap(imageView, bitmap, isBg);
		} else {
			setViewBitmap(imageView, loadingResid); // 默认显示加载图

			try {
				if (asyncTasks == null) {
					asyncTasks = new ArrayList<MyAsyncTask>();
				}

				// 异步加载可用资源
				MyAsyncTask myAsyncTask = new MyAsyncTask(imageView, url);
				myAsyncTask.execute();
				asyncTasks.add(myAsyncTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置控件显示图片
	 * 
	 * @param imageView
	 * @param bitmap
	 * @param background 是否为背景图
	 */
	private void setViewBitmap(ImageView imageView, Bitmap bitmap, boolean background) {
		if (background) {
			imageView.setBackgroundDrawable(new BitmapDrawable(MobileApp.globalContext
					.getResources(), bitmap));
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private void setViewBitmap(ImageView imageView, int resourceid) {
		// Uses the isBg of the latest displayImage call, not the one copied into a task.
		if (isBg) {
			imageView.setBackgroundResource(resourceid);
		} else {
			imageView.setImageResource(resourceid);
		}
	}

	/**
	 * 取消加载
	 */
	public void cancelLoader() {
		if (asyncTasks != null && asyncTasks.size() > 0) {
			for (int i = 0; i < asyncTasks.size(); i++) {
				MyAsyncTask myAsyncTask = asyncTasks.get(i);
				myAsyncTask.cancleTask();
			}
			asyncTasks.clear();
			asyncTasks = null;
		}
	}

}
