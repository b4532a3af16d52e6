/*
 * Holds one PublicKeyCert; OdaDataContainer nests it under the JSON name ODAData.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class IccKeyData {
    private PublicKeyCert iccPubKeyCert;
}
