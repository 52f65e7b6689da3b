package com.solrotec.exception;

/**
 * Thrown by RequestConnection when connecting or reading times out.
 */
public class NetworkTimeoutException extends Exception {

	public NetworkTimeoutException() {
		super("网络连接超时");
	}

	public NetworkTimeoutException(String message) {
		super(message);
	}
}
