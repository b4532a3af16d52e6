/*
 * Request envelope: each instance builds a fresh DeviceInfo2 at construction and carries the given
 * VtsSecurityContext, serialized as deviceInfo and vtsSecurityContext.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

public final class VtsRequest {
    @SerializedName("deviceInfo")
    private DeviceInfo2 deviceInfo = new DeviceInfo2();
    @SerializedName("vtsSecurityContext")
    private VtsSecurityContext vtsSecurityContext;

    public VtsRequest(VtsSecurityContext vtsSecurityContext) {
        this.vtsSecurityContext = vtsSecurityContext;
    }
}
