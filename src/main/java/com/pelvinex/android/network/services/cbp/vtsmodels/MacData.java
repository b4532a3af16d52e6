/*
 * Holds one mac string; EncryptedPayload uses it as its signature.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class MacData {
    private String mac;
}
