package com.solrotec.exception;

/**
 * Thrown by RequestConnection when the server cannot be reached (refused, unknown host, bad HTTP status).
 */
public class NetworkConnectException extends Exception {

	public NetworkConnectException() {
		super("网络连接失败");
	}

	public NetworkConnectException(String message) {
		super(message);
	}
}
