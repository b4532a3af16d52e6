package com.pelvinex.android.vdca.digitalissuance.network;

import com.google.gson.annotations.SerializedName;

/**
 * Error body in the flat form: status, code and message at the top level.
 */
public class VmcpDpsError {

    @SerializedName("status")
    private String status;
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
