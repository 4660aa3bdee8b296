package com.leo.afbaselibrary.nets.exceptions;

/**
 * A request answered with a status other than 200 (or a result the caller rejects); the message is
 * what the user is shown.
 */
public class ResultException extends RuntimeException {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
