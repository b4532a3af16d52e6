/*
 * Plain holder for status, code, info, message and severity; nothing in the class sets them, and
 * only status, code and message have getters.
 */
package com.pelvinex.android.vdca.app.error;

public class ErrorStatus {

    private String status;

    private String code;

    private String info;

    private String message;

    private String severity;

    public String getCode() {
        return this.code;
    }

    public String getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

}
