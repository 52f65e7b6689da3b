/*
 * Downloads remote files to local paths on a background thread and reports each path through a
 * callback. Each instance starts its own worker thread, which takes Tasks from taskQueue, fetches
 * them with PicUtils, records the web-to-local mapping in a map shared by all instances, and posts
 * the Task to a Handler that runs its callback and those of queued duplicates. A load call returns
 * the local path at once when the map already has it.
 */
package com.solrotec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步加载，获取文件
 */
public class AsynFileLoad {

	public final static String CACHE_DIR = Environment.getExternalStorageDirectory() + "/MLB/cache";
	private final static String TAG = AsynFileLoad.class.getSimpleName();

	/**
	 * Static, so every instance answers from it; it is created by the first constructor and not
	 * cleared anywhere in this class.
	 */
	private static Map<String, String> caches;
	private List<Task> taskQueue;
	/**
	 * Holds requests whose path was already in taskQueue; the handler answers them with the first
	 * request's localPath and then drops them.
	 */
	private List<Task> waittingQueue;
	private volatile boolean isRunning = false;

	public AsynFileLoad() {
		if (caches == null) {
			caches = Collections.synchronizedMap(new HashMap<String, String>());
		}
		taskQueue = Collections.synchronizedList(new ArrayList<Task>());
		waittingQueue = new ArrayList<Task>();
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * Stops the loader right after queueing; the worker still finishes the download, since its
	 * loop also continues while taskQueue is not empty.
	 */
	public static void setImageView(final ImageView imageView, String headurl) {
		AsynFileLoad af = new AsynFileLoad();
		if (headurl != null && !"".equals(headurl)) {
			String path = af.loadFileAsyn(headurl, new FileCallback() {
				@Override
				public void loadImage(String webPath, String localPath) {
					// 暂不判断是否是传的同一个imageview
					if (localPath != null) {
						Bitmap b = BitmapFactory.decodeFile(localPath);
						if (b != null) {
							imageView.setImageBitmap(b);
						}
					}
				}
			}, false);
			if (path != null) {
				Bitmap b = BitmapFactory.decodeFile(path);
				if (b != null) {
					imageView.setImageBitmap(b);
				}
			}
		}
		af.stopAsynLoader();
	}

	public void stopAsynLoader() {
		isRunning = false;
		synchronized (runnable) {
			runnable.notify();
		}
	}

	/**
	 * 根据图片完成路径，获取图片
	 * 
	 * @param path
	 * @param fileCallback
	 * @param isforce
	 */
	public String loadFileAsyn(String path, FileCallback fileCallback, boolean isforce) {
		String s = null;
		if (path != null && !"".equals(path)) {
			// isforce queues the path again even when the cache has it, and null is returned then,
			// so the caller gets the path only through the callback.
			if (!caches.containsKey(path) || isforce) {
				Task task = new Task();
				task.webPath = path;
				task.isEncry = false;
				task.callback = fileCallback;
				// Task equality is by webPath only, so a second request for a path still waiting
				// in taskQueue is parked instead of downloaded twice; a path the worker has
				// already removed from the queue is queued again.
				if (!taskQueue.contains(task)) {
					taskQueue.add(task);
					synchronized (runnable) {
						runnable.notify();
					}
				} else {
					waittingQueue.add(task);
				}
			} else {
				s = caches.get(path);
			}
		}
		return s;
	}

	public String loadEncryFileAsyn(String path, FileCallback fileCallback) {
		String s = null;
		if (path != null && !"".equals(path)) {
			if (!caches.containsKey(path)) {
				Task task = new Task();
				task.webPath = path;
				task.isEncry = true;
				task.callback = fileCallback;
				if (!taskQueue.contains(task)) {
					taskQueue.add(task);
					synchronized (runnable) {
						runnable.notify();
					}
				} else {
					waittingQueue.add(task);
				}
			} else {
				s = caches.get(path);
			}
		}
		return s;
	}

	public interface FileCallback {
		public void loadImage(String webPath, String localPath);
	}

	class Task {
		String webPath = "";

		String localPath = "";

		boolean isEncry;
		FileCallback callback;

		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.webPath.equals(webPath);
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the loader, so callbacks run on that
	 * thread and not on the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			if (task.callback != null) {
				task.callback.loadImage(task.webPath, task.localPath);
			}
			if (waittingQueue.size() != 0) {
				for (int i = 0; i < waittingQueue.size(); i++) {
					Task t = waittingQueue.get(i);
					if (t.equals(task)) {
						if (t.callback != null) {
							t.callback.loadImage(t.webPath, task.localPath);
						}
						waittingQueue.remove(i);
						i--;
					}
				}
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (isRunning || taskQueue.size() > 0) {
				while (taskQueue.size() > 0) {
					Task task = taskQueue.remove(0);
					try {
						if (task.isEncry) {
							task.localPath = PicUtils.getEncryWebFile(task.webPath);
						} else {
							task.localPath = PicUtils.getWebFile(task.webPath);
						}

						// When the download yields null, nothing is cached or posted, so no
						// callback runs for this path.
						if (task.localPath != null) {
							caches.put(task.webPath, task.localPath);

							if (handler != null) {
								Message msg = handler.obtainMessage();
								msg.obj = task;
								handler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "error to load image" + task.webPath);
					}
				}
				// Inside the Runnable, this is the same monitor that the load methods notify.
				// isRunning and the queue are checked under this monitor before waiting.
				synchronized (this) {
					try {
						if (isRunning && taskQueue.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
}
