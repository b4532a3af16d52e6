package com.pelvinex.android.vdca.digitalissuance.network;

import java.io.Serializable;

/**
 * An error as shown to the user: the message and the error code (detail) behind it.
 */
public class ErrorInfo implements Serializable {

    private final String message;
    private final String errorCode;

    public ErrorInfo(String message, String errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getDetailMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return errorCode;
    }
}
