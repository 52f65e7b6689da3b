/*
 * Stand-in backend (not part of the app): an error answer.
 */
package com.elmelia.backend;

/** Thrown by a handler: answered as {"ResponseCode": code, "ResponseMessage": message, "Response": {}}. */
public class BackendError extends RuntimeException {

    public static final int FAIL = 0;
    public static final int BAD_REQUEST = -1;

    public final int code;

    public BackendError(int code, String message) {
        super(message);
        this.code = code;
    }
}
