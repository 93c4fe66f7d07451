package com.norsalia.users.exception;

/**
 * The server answered with a resultcode that is not a success; the message is its resultdesc.
 */
public class InterfaceFailException extends Exception {

    private final String errorCode;

    public InterfaceFailException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
