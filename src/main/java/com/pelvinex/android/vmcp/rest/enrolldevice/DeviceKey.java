/*
 * Holds a device key as three private strings that Gson maps to the JSON names keyFormat, keyUsage
 * and keyValue; no accessors are declared.
 */
package com.pelvinex.android.vmcp.rest.enrolldevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceKey {

    @Expose
    @SerializedName("keyFormat")
    private String keyFormat;

    @Expose
    @SerializedName("keyUsage")
    private String keyUsage;

    @Expose
    @SerializedName("keyValue")
    private String keyValue;

}
