/*
 * Combines a token ID, HceTokenInfo and a payment instrument; only tokenInfo is readable.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class TokenDetails {

    private String vProvisionedTokenID;
    private HceTokenInfo tokenInfo;
    private PaymentInstrument2 paymentInstrument;

    public HceTokenInfo getTokenInfo() {
        return tokenInfo;
    }
}
