package com.pelvinex.android.vdca.digitalissuance.network;

import com.google.gson.annotations.SerializedName;

/**
 * Error body whose details (status and code) are nested under "error".
 */
public class VmcpError {

    @SerializedName("error")
    private VmcpDpsError error;

    public VmcpDpsError getError() {
        return error;
    }
}
