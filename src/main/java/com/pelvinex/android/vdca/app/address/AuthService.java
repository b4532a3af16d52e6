package com.pelvinex.android.vdca.app.address;

/**
 * Cardholder verification used for a payment.
 */
public final class AuthService {

    public enum VerificationMethod {
        CDCVM_METHOD_MANUAL
    }

    private AuthService() {
    }
}
