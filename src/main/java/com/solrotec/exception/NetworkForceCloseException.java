package com.solrotec.exception;

/**
 * Thrown by RequestConnection when the connection breaks while the answer is being read.
 */
public class NetworkForceCloseException extends Exception {

	public NetworkForceCloseException() {
		super("网络连接被中断");
	}

	public NetworkForceCloseException(String message) {
		super(message);
	}
}
