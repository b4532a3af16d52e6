/*
 * Carries status, message and reason strings plus detail entries, exposing the first three through
 * getters.
 */
package com.pelvinex.android.vdca.app.error;

public class ErrorInfo {
    private String status;
    private String message;
    private String reason;
    private ErrorDetail[] details;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getReason() { return reason; }
}
