/*
 * Read-only reply exposing a TokenProvisionResponse and an enrollment ID; SerializedName pins both
 * JSON keys, so renaming the fields keeps the wire format.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

public final class ProvisionResponse2 {
    @SerializedName("provisionedTokenResponse")
    private TokenProvisionResponse provisionedTokenResponse;
    @SerializedName("vPanEnrollmentID")
    private String vPanEnrollmentID;

    public String getVPanEnrollmentID() {
        return vPanEnrollmentID;
    }

    public TokenProvisionResponse getProvisionedTokenResponse() {
        return provisionedTokenResponse;
    }
}
