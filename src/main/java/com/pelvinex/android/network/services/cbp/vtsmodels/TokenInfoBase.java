/*
 * Base holding a TokenInfo2; EncryptedPayload extends it.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class TokenInfoBase {

    private TokenInfo2 tokenInfo;
}
