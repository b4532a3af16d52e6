/*
 * Groups two PublicKeyCert values with four string fields and declares no methods.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class EmvKeyData {
    private PublicKeyCert tokenBinPubKeyCert;
    private PublicKeyCert iccPubKeyCert;
    private String appFileLocator;
    private String caPubKeyIndex;
    private String appProfile;
    private String enciccPrivateKey;
}
