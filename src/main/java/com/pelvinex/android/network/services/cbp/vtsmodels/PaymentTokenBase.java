/*
 * Abstract base holding token fields shared by HceTokenInfo and TokenInfo2; tokenStatus is the
 * only field with a getter.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public abstract class PaymentTokenBase {
    private ExpiryDate expirationDate;

    private String tokenReferenceID;
    private String paymentAccountReference;
    private String last4;

    private String tokenStatus;
    private String tokenRequestorID;

    public String getTokenStatus() {
        return tokenStatus;
    }
}
