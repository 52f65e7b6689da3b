package com.solrotec.exception;

/**
 * Thrown by RequestConnection when the device has no network connection.
 */
public class NetworkNotException extends Exception {

	public NetworkNotException() {
		super("网络不可用，请检查网络设置");
	}

	public NetworkNotException(String message) {
		super(message);
	}
}
