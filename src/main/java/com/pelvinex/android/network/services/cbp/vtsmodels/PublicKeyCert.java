/*
 * Certificate, exponent and expiry holder; remainder defaults to an empty string rather than null.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class PublicKeyCert {
    private String remainder = "";
    private String certificate;
    private String exponent;
    private ExpiryDate expirationDate;
}
