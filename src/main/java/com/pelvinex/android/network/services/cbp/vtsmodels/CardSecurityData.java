package com.pelvinex.android.network.services.cbp.vtsmodels;

/**
 * Card security data I.e. CVV / Service Code
 */
public class CardSecurityData {
    private String cvv;
    private String svcCode;
}
