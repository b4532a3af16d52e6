package com.pelvinex.android.vdca.digitalissuance.network;

import com.google.gson.annotations.SerializedName;

/**
 * Error body whose details (code and message) are nested under "error".
 */
public class VmcpArmError {

    @SerializedName("error")
    private VmcpDpsError error;

    public VmcpDpsError getError() {
        return error;
    }
}
