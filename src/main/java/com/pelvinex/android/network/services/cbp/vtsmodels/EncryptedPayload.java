/*
 * Extends TokenInfoBase with a tvl list, a MacData signature and encryption metadata; of these,
 * only the metadata can be set from outside.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EncryptedPayload extends TokenInfoBase {
    @SerializedName("tvl")
    private List<String> tvls;

    private String encryptionMetaData;
    private MacData signature;

    public void setEncryptionMetaData(String encryptionMetaData) {
        this.encryptionMetaData = encryptionMetaData;
    }
}
