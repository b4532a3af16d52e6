package com.pelvinex.android.vdca.app.payment;

import com.google.gson.annotations.SerializedName;

/** Status returned for a payment update. */
public class AliasLookupState {

    @SerializedName("responseStatus")
    private String responseStatus;

    @SerializedName("responseCode")
    private String responseCode;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
