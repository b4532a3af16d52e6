/*
 * Pairs a TokenInfo2 with encryption metadata; only the token info is readable.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public final class EncryptedTokenInfo {

    private TokenInfo2 tokenInfo;
    private String encryptionMetaData;


    public TokenInfo2 getTokenInfo() {
        return tokenInfo;
    }
}
