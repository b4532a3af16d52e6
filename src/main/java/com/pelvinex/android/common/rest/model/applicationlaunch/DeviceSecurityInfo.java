/*
 * Carries device security values as public fields, which Gson maps to and from the JSON keys in
 * its annotations.
 */
package com.pelvinex.android.common.rest.model.applicationlaunch;

import com.google.gson.annotations.SerializedName;
import com.pelvinex.android.vdca.app.crypto5.SBoxTable;

public final class DeviceSecurityInfo {
    @SerializedName("deviceSecureLevel")
    public int deviceSecureLevel;

    /**
     * Gson fills each SBoxTable element from the matching item of the JSON array.
     */
    @SerializedName("nonceSBoxDetails")
    public SBoxTable[] nonceSBoxDetails;
    @SerializedName("encryptedMontonicCounter")
    public String encryptedMontonicCounter;
    @SerializedName("deviceIDFlag")
    public String deviceIDFlag;
    @SerializedName("staticDeviceId")
    public String staticDeviceId;
    @SerializedName("lludhn")
    public String lludhn;
}
