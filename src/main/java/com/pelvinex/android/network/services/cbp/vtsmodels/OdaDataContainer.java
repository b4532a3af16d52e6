/*
 * Binds the JSON key ODAData to an IccKeyData field through SerializedName.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

public final class OdaDataContainer {
    @SerializedName("ODAData")
    private IccKeyData oDAData;
}
