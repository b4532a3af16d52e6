/*
 * Gson-mapped location and message strings, read from JSON keys of the same names; only the
 * message is exposed.
 */
package com.pelvinex.android.vdca.app.error;

import com.google.gson.annotations.SerializedName;

/**
 * Error message and corresponding location.
 */
public final class ErrorMessage2 {
    @SerializedName("location")
    private String location;
    @SerializedName("message")
    private String message;

    @SerializedName("message")
    public String getMessage() {
        return message;
    }
}
