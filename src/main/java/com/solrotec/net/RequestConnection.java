/*
 * Each exchange first passes open, which checks connectivity and records the connection so
 * disconnect, called from another thread, can break it. The status must be 200 before any body is
 * read; read then copies the body and always disconnects and clears the record. Timeouts become
 * NetworkTimeoutException, other failures before reading become NetworkConnectException, and
 * failures while reading become NetworkForceCloseException.
 */
package com.solrotec.net;

import com.solrotec.app.MobileApp;
import com.solrotec.exception.NetworkConnectException;
import com.solrotec.exception.NetworkForceCloseException;
import com.solrotec.exception.NetworkNotException;
import com.solrotec.exception.NetworkTimeoutException;
import com.solrotec.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One HTTP exchange over java.net.HttpURLConnection. doPost sends an urlencoded UTF-8 form body
 * and returns the answer as text; getFile writes a GET answer to a file. Failures come out as
 * the four com.solrotec.exception network exceptions.
 */
public class RequestConnection {

	/**
	 * Milliseconds: 15 seconds to connect; the read limit is 30 seconds for each blocking read,
	 * not for the whole body.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Volatile because disconnect runs on a different thread from the exchange it breaks.
	 */
	private volatile HttpURLConnection connection;

	/**
	 * Posts body ("key=value&...", already urlencoded) to url and returns the answer text.
	 */
	public String doPost(String url, String body) throws NetworkConnectException,
			NetworkNotException, NetworkTimeoutException, NetworkForceCloseException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// A null body is sent as an empty form of length 0.
			byte[] data = (body == null ? "" : body).getBytes("UTF-8");
			// Sets the exact Content-Length; "a=1&b=2" is 7 bytes.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Sends the request and waits for the status; any status but 200 raises an IOException
			// that becomes NetworkConnectException, and the timeout catch must stay first because
			// SocketTimeoutException is an IOException.
			checkStatus(conn);
		} catch (SocketTimeoutException e) {
			conn.disconnect();
			throw new NetworkTimeoutException();
		} catch (IOException e) {
			conn.disconnect();
			throw new NetworkConnectException();
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		read(conn, buffer);
		try {
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			throw new NetworkForceCloseException();
		}
	}

	/**
	 * Fetches url with GET and writes the answer to the file dest.
	 */
	public void getFile(String url, String dest) throws NetworkConnectException,
			NetworkNotException, NetworkTimeoutException, NetworkForceCloseException {
		HttpURLConnection conn = open(url);
		try {
			checkStatus(conn);
		} catch (SocketTimeoutException e) {
			conn.disconnect();
			throw new NetworkTimeoutException();
		} catch (IOException e) {
			conn.disconnect();
			throw new NetworkConnectException();
		}
		FileOutputStream out;
		try {
			// Parent folders are created first so a dest in a new cache folder can be written.
			java.io.File file = new java.io.File(dest);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
		} catch (IOException e) {
			conn.disconnect();
			throw new NetworkConnectException(e.getMessage());
		}
		// The file is closed even when reading fails; a close error is only printed.
		try {
			read(conn, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Breaks off the exchange that is running, if any. */
	public void disconnect() {
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws NetworkNotException, NetworkConnectException {
		// The check is skipped while MobileApp.globalContext is still null, and the connection is
		// then tried anyway.
		if (MobileApp.globalContext != null && !NetUtil.isNetworkAvailable(MobileApp.globalContext)) {
			throw new NetworkNotException();
		}
		try {
			// openConnection does not connect yet; a malformed address raises an IOException here
			// and becomes NetworkConnectException with its message.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			connection = conn;
			return conn;
		} catch (IOException e) {
			throw new NetworkConnectException(e.getMessage());
		}
	}

	private void checkStatus(HttpURLConnection conn) throws IOException {
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + status);
		}
	}

	private void read(HttpURLConnection conn, OutputStream out) throws NetworkTimeoutException,
			NetworkForceCloseException {
		try {
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
		} catch (SocketTimeoutException e) {
			throw new NetworkTimeoutException();
		} catch (IOException e) {
			throw new NetworkForceCloseException();
		} finally {
			// Runs on success and failure alike, so a finished exchange leaves nothing for
			// disconnect to break.
			conn.disconnect();
			connection = null;
		}
	}
}
