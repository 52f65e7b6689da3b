package com.solrotec.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrotec.utils.Tools;
import com.solrotec.view.UIUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of every request. onStartTaskPost posts the form map on a worker thread and reads the
 * envelope {"ResponseCode", "ResponseMessage", "Response"}: it sets responseCode, calls
 * parserData with the "Response" object and requestParserFinishedOnAysncTask there, then on the
 * main thread calls handleCode and, only when that returns false, requestSuccess. An I/O or
 * parse error calls requestFailed on the main thread. Nothing is delivered inside the call to
 * onStartTaskPost itself.
 */
public class RequestBase {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "request");
					t.setDaemon(true);
					return t;
				}
			});

	/** ResponseCode of the last answer; set before parserData is called. */
	protected int responseCode;

	/** Shows the progress dialog while the request runs (only when the context is an Activity). */
	protected boolean isShowProgressdialog = true;

	/** Whether the user may cancel the progress dialog. */
	protected boolean isCancelDialog = true;

	private volatile boolean canceled = false;
	private RequestCallback callback;
	private volatile RequestConnection connection;

	public RequestBase() {
	}

	public void onStartTaskPost(Context context, final RequestCallback callback,
			final String url, final Map<String, String> params) {
		this.callback = callback;
		canceled = false;
		final Handler main = new Handler(Looper.getMainLooper());
		final boolean dialog = isShowProgressdialog && context instanceof Activity;
		if (dialog) {
			UIUtil.showProgressDialog(context);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					connection = new RequestConnection();
					String text = connection.doPost(url, formBody(params));
					connection = null;
					if (canceled) {
						if (dialog) {
							main.post(new Runnable() {
								@Override
								public void run() {
									UIUtil.dismissProgressDialog();
								}
							});
						}
						return;
					}
					JSONObject envelope = new JSONObject(text);
					final int code = envelope.optInt("ResponseCode");
					final String message = envelope.optString("ResponseMessage");
					responseCode = code;
					JSONObject response = envelope.optJSONObject("Response");
					if (response == null) {
						response = new JSONObject();
					}
					final Object result = callback.parserData(response);
					callback.requestParserFinishedOnAysncTask(result);
					main.post(new Runnable() {
						@Override
						public void run() {
							if (dialog) {
								UIUtil.dismissProgressDialog();
							}
							if (canceled) {
								return;
							}
							if (!callback.handleCode(code, message)) {
								callback.requestSuccess(result);
							}
						}
					});
				} catch (final Exception e) {
					connection = null;
					Tools.log("request failed " + url + " : " + e);
					// the network exceptions carry a message for the user; anything else is a bad answer
					final String message = e.getClass().getName().startsWith("com.solrotec.exception.")
							? e.getMessage() : "数据解析失败";
					main.post(new Runnable() {
						@Override
						public void run() {
							if (dialog) {
								UIUtil.dismissProgressDialog();
							}
							if (!canceled) {
								callback.requestFailed(message);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Downloads url into the file dest on the calling thread.
	 */
	public void onStartSyncTaskGetFile(String url, String dest) throws Exception {
		canceled = false;
		connection = new RequestConnection();
		try {
			connection.getFile(url, dest);
		} finally {
			connection = null;
		}
	}

	/**
	 * Tells the request it was cancelled and drops whatever answer comes later.
	 */
	public void cancleRequest() {
		canceled = true;
		RequestConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		if (callback != null) {
			callback.requestCancel();
		}
	}

	private static String formBody(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
